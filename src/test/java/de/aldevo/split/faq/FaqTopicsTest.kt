/*
 * Walks the FAQ topics screen from its paged grid of root categories to the list layout, a
 * pull-to-refresh, the hand-off to a sub-topic and back to module selection. The swipe is fed as
 * raw MotionEvents through dispatchTouchEvent. The refresh callback is then invoked through
 * reflection, because the spinner animation that would call it does not end here. Rows are read
 * only after a wait or settle, so titles, counts and indicator text come from bound views.
 */
package de.aldevo.split.faq

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.aldevo.split.AppHarness
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.common.widgets.CustomSwipeToRefresh
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity
import de.aldevo.split.modules.faq.datasource.models.categories.Category
import de.aldevo.split.modules.faq.ui.topic.SubTopicActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FaqTopicsTest : AppHarness() {

    @Before
    fun faq() = prefs.selectFaq()

    @Test
    fun topicsShowRootCategoriesAsPagerOrListAndOpenSubTopic() {
        val main = launch(MainActivity::class.java).get()
        val grid = main.findViewById<RecyclerView>(R.id.grid_topic)
        waitUntil(message = "root categories") { grid.adapter?.itemCount == 2 }
        // Each row reads "title | info", and the info gives the topic and article counts.
        assertEquals(listOf("Packaging | 1 Topic / 2 Articles", "Paper | 1 Topic / 1 Article"), rowTitlesAndInfo(grid))
        // The indicator reads current page over page count.
        assertEquals("1 / 2", main.findViewById<TextView>(R.id.txt_indicator).text.toString())
        grid.smoothScrollToPosition(1)
        // smoothScrollToPosition does not finish at once, so the test waits for the indicator to
        // read 2 / 2.
        waitUntil(message = "second page") { main.findViewById<TextView>(R.id.txt_indicator).text.toString() == "2 / 2" }

        main.findViewById<View>(R.id.btn_switch).performClick()
        val list = main.findViewById<RecyclerView>(R.id.list_topic)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, grid.visibility)
        // The indicator belongs to the paged grid and hides with it.
        assertEquals(View.GONE, main.findViewById<View>(R.id.txt_indicator).visibility)
        assertEquals(2, list.adapter!!.itemCount)

        // pull to refresh asks again and stops the refresh indicator when the result is in
        val swipe = main.findViewById<CustomSwipeToRefresh>(R.id.swipe_refresh)
        // One downTime t ties the events into one gesture. Each move comes 20 ms later and 60 px
        // lower than the one before.
        val t = SystemClock.uptimeMillis()
        val x = swipe.width / 2f
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100f, 0))
        (1..10).forEach { swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + it * 20, MotionEvent.ACTION_MOVE, x, 100f + it * 60, 0)) }
        // Releasing at 700 after 220 ms ends the pull, and the isRefreshing check shows it went
        // past the trigger.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 700f, 0))
        assertTrue(swipe.isRefreshing)
        // Robolectric draws no frames, so the spinner's animation never ends: its end calls the
        // registered refresh listener, which is done here
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil(message = "refresh done") { !swipe.isRefreshing }

        // Lets the list rows rebind after the refresh before a row is tapped.
        settle(50)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // startedBy returns the intent the tap started; position 1 of the list is Paper.
        val sub = startedBy(main)
        assertEquals(SubTopicActivity::class.java.name, sub.component!!.className)
        assertEquals("Paper", sub.getParcelableExtra<Category>("category")!!.name)

        main.findViewById<View>(R.id.btn_back).performClick()
        // Back starts module selection and also finishes main, so both the intent and isFinishing
        // are checked.
        assertEquals(ModuleSelectionActivity::class.java.name, startedBy(main).component!!.className)
        assertTrue(main.isFinishing)
    }
}
