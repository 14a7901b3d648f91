/*
 * Drives the FAQ topics sort panel under Robolectric and checks the order of the two root
 * categories and of a sub-topic's two articles after each choice. Every choice goes through sort,
 * which opens the panel, checks a radio button, may tap an arrow label, confirms with OK and then
 * settles. The chosen case is read back from prefs. The first test also checks that the choice
 * persists into a fresh MainActivity. The second checks that a change made on the sub-topic screen
 * reaches the topics screen when it resumes.
 */
package de.aldevo.split.faq

import android.app.Activity
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import de.aldevo.split.AppHarness
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.common.extensions.getCurrentSortingCase
import de.aldevo.split.modules.faq.datasource.models.categories.Category
import de.aldevo.split.modules.faq.ui.topic.ArticleFragment
import de.aldevo.split.modules.faq.ui.topic.SubTopicActivity
import de.aldevo.split.modules.faq.viewmodels.FAQViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The harness base class supplies prefs, launch and the wait and row helpers used below.
 */
@RunWith(RobolectricTestRunner::class)
class FaqSortingTest : AppHarness() {

    /**
     * Runs before each test, so both tests start with the FAQ module selected and expect exactly
     * two root categories.
     */
    @Before
    fun faq() = prefs.selectFaq()

    /**
     * Launches a fresh MainActivity, waits for both root categories and settles so the first rows
     * are laid out before titles are read. The first test calls it twice, and the second launch
     * shows what the stored choice restores.
     */
    private fun openTopics(): MainActivity {
        val main = launch(MainActivity::class.java).get()
        // A null adapter compares unequal to 2, so the wait also covers the time before the
        // adapter is set.
        waitUntil(message = "root categories") { main.findViewById<RecyclerView>(R.id.grid_topic).adapter?.itemCount == 2 }
        settle(50)
        return main
    }

    /**
     * Titles of the grid rows in display order, compared against each expected sort.
     */
    private fun topics(main: MainActivity) = rowTitles(main.findViewById(R.id.grid_topic))

    /**
     * Reads an arrow label such as txt_a_z, whose trailing arrow shows the current direction.
     */
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Opens the panel with [sortButton], picks [choice] (optionally flipping its arrow) and presses OK. */
    private fun sort(a: Activity, sortButton: Int, choice: Int, flipArrow: Int? = null) {
        a.findViewById<View>(sortButton).performClick()
        // Setting isChecked marks the radio button without a tap. The choice only counts once OK
        // is pressed, as the closed-panel step in the first test shows.
        a.findViewById<RadioButton>(choice).isChecked = true
        // Tapping the arrow label flips it, for example from ↓ to ↑, and that reverses the
        // resulting order.
        if (flipArrow != null) a.findViewById<View>(flipArrow).performClick()
        a.findViewById<View>(R.id.btn_ok).performClick()
        // Lets the resorted rows bind before the caller reads them.
        settle(50)
    }

    @Test
    fun topicsPanelSortsByOrderAzAndLatestWithArrowsAndKeepsTheChoice() {
        val main = openTopics()
        main.findViewById<View>(R.id.btn_sort).performClick()
        settle(50)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.layout_sub).visibility)
        // Order is checked by default while no case is stored.
        assertTrue(main.findViewById<RadioButton>(R.id.btn_order).isChecked)
        assertEquals("A–Z ↓", text(main, R.id.txt_a_z))
        assertEquals("Latest update ↓", text(main, R.id.txt_latest))

        // a tap beside the panel closes it without applying the choice
        main.findViewById<RadioButton>(R.id.btn_az).isChecked = true
        main.findViewById<View>(R.id.layout_sub).performClick()
        waitUntil(message = "panel closed") { main.findViewById<View>(R.id.layout_sub).visibility == View.GONE }
        // Null means no case was written, so the unconfirmed A-Z pick left prefs untouched.
        assertNull(prefs.getCurrentSortingCase())

        // A-Z, arrow down: ascending; the arrow flips to up: descending
        sort(main, R.id.btn_sort, R.id.btn_az)
        // Ascending A–Z puts Packaging before Paper because the words differ at the third letter,
        // where c comes before p.
        assertEquals(listOf("Packaging", "Paper"), topics(main))
        // The stored case is the exact key string that getCurrentSortingCase returns.
        assertEquals("EVENT_KEY_SORT_BY_AZ", prefs.getCurrentSortingCase())
        sort(main, R.id.btn_sort, R.id.btn_az, flipArrow = R.id.txt_a_z)
        assertEquals("A–Z ↑", text(main, R.id.txt_a_z))
        assertEquals(listOf("Paper", "Packaging"), topics(main))
        // Tapping the first row of the reversed grid starts the sub-topic for Paper, so taps
        // follow the sorted order rather than the server's order.
        rows(main.findViewById(R.id.grid_topic))[0].performClick()
        assertEquals("Paper", startedBy(main).getParcelableExtra<Category>("category")!!.name)

        // latest update, arrow down: newest first; up: oldest first; picking it unchecks A-Z
        sort(main, R.id.btn_sort, R.id.btn_latest)
        assertTrue(!main.findViewById<RadioButton>(R.id.btn_az).isChecked)
        // Newest first gives Packaging, Paper, so in the server data Packaging has the later
        // update.
        assertEquals(listOf("Packaging", "Paper"), topics(main))
        sort(main, R.id.btn_sort, R.id.btn_latest, flipArrow = R.id.txt_latest)
        assertEquals("Latest update ↑", text(main, R.id.txt_latest))
        assertEquals(listOf("Paper", "Packaging"), topics(main))

        // the choice and its arrow are kept for the next start, in the list layout too
        val again = openTopics()
        assertTrue(again.findViewById<RadioButton>(R.id.btn_latest).isChecked)
        assertEquals("Latest update ↑", text(again, R.id.txt_latest))
        assertEquals(listOf("Paper", "Packaging"), topics(again))
        // btn_switch swaps the grid for list_topic, and the list is read instead of the grid.
        again.findViewById<View>(R.id.btn_switch).performClick()
        assertEquals(listOf("Paper", "Packaging"), rowTitles(again.findViewById(R.id.list_topic)))

        // order returns to the server's order and forgets the case
        sort(again, R.id.btn_sort, R.id.btn_order)
        assertNull(prefs.getCurrentSortingCase())
        // Back in server order, Packaging comes first again, as it did before any sort.
        assertEquals(listOf("Packaging", "Paper"), rowTitles(again.findViewById(R.id.list_topic)))
    }

    @Test
    fun subTopicSortsItsArticlesAndTopicsFollowOnReturn() {
        // Keeps the controller so MainActivity can be stopped while the sub-topic is open and
        // resumed afterwards.
        val controller = launch(MainActivity::class.java)
        val main = controller.get()
        waitUntil(message = "root categories") { main.findViewById<RecyclerView>(R.id.grid_topic).adapter?.itemCount == 2 }
        settle(50)
        // The first grid row is Packaging, because no case is stored yet.
        main.findViewById<RecyclerView>(R.id.grid_topic).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val sub = follow(main) as SubTopicActivity
        // Stops MainActivity as it would be once covered, so the later start and resume run its
        // resume path.
        controller.pause().stop()
        val model = ViewModelProviders.of(sub).get(FAQViewModel::class.java)
        // The sub-topic builds its pages from the view model's categoryResult, so articles are
        // read only after it is set.
        waitUntil(message = "category") { model.categoryResult.value != null }
        settle(50)
        // A lambda, so each call rereads the ArticleFragment's recycler after the latest sort
        // instead of keeping one snapshot.
        val articles = { rowTitles(sub.supportFragmentManager.fragments.single { it is ArticleFragment }.requireView().findViewById(R.id.recyclerview)) }
        val yellow = "What goes in the yellow bin?"
        val deposit = "Returning deposit bottles"
        assertEquals(listOf(yellow, deposit), articles())

        sort(sub, R.id.btn_sort, R.id.btn_az)
        // A–Z ascending puts "Returning…" before "What…" because R comes before W.
        assertEquals(listOf(deposit, yellow), articles())
        sort(sub, R.id.btn_sort, R.id.btn_az, flipArrow = R.id.txt_a_z)
        assertEquals(listOf(yellow, deposit), articles())
        sort(sub, R.id.btn_sort, R.id.btn_latest)
        // Newest first keeps the yellow-bin article first, and the flipped arrow then reverses the
        // pair.
        assertEquals(listOf(yellow, deposit), articles())
        sort(sub, R.id.btn_sort, R.id.btn_latest, flipArrow = R.id.txt_latest)
        assertEquals(listOf(deposit, yellow), articles())

        // back on the topics screen the changed choice (latest, oldest first) is applied on resume
        controller.start().resume()
        settle(50)
        assertEquals(listOf("Paper", "Packaging"), topics(main))
        assertTrue(main.findViewById<RadioButton>(R.id.btn_latest).isChecked)
    }
}
