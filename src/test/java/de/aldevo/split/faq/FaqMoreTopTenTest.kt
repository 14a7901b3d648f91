package de.aldevo.split.faq

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.modules.faq.ui.topic.TopicFragment
import org.junit.Assert.assertEquals
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
// The server keeps its reads for the whole class: the ranking test, which adds reads, runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class FaqMoreTopTenTest : FaqMoreHarness() {

    private fun shownPage(main: MainActivity) = titles(currentPage(main, R.id.container_topten)?.view)

    private fun openTopTen(main: MainActivity) {
        menu(main, 2)
        waitUntil(message = "top ten") { main.findViewById<ViewPager>(R.id.container_topten)?.adapter != null && shownPage(main).isNotEmpty() }
    }

    @Test
    fun topTenAndSearchOfferRetryWhileTheServerIsDown() {
        val main = openFaq()
        server.stop()
        menu(main, 1)
        main.findViewById<EditText>(R.id.edt_search).apply { setText("bin") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        retryOnceServerIsBack(main)
        waitUntil(message = "search after retry") { titles(main.findViewById(R.id.container_search)) == listOf(A1, A4) }

        server.stop()
        menu(main, 2)
        retryOnceServerIsBack(main)
        waitUntil(message = "top ten after retry") { shownPage(main) == listOf(A1, A4, A2) }
    }

    @Test
    fun topTenListsTodayThisMonthAndOverallByReads() {
        val main = openFaq()
        openTopTen(main)
        assertEquals(listOf("Today", "This month", "Overall"), texts(main.findViewById<View>(R.id.list_tab)))
        // reads seeded on the server: today 1:3 4:2 2:1; month 1:9 2:5 4:5 3:2 5:1; overall 1:29 2:17 3:10 4:10 5:4
        assertEquals(listOf(A1, A4, A2), shownPage(main))
        pickTab(main, 1)
        assertEquals(1, main.findViewById<ViewPager>(R.id.container_topten).currentItem)
        assertEquals(listOf(A1, A2, A4, A3, A5), shownPage(main))
        pickTab(main, 2)
        assertEquals(listOf(A1, A2, A3, A4, A5), shownPage(main))
        // a row opens that article
        currentPage(main, R.id.container_topten)!!.requireView().findViewById<RecyclerView>(R.id.recyclerview).getChildAt(4).performClick()
        assertEquals(5, startedBy(main).getIntExtra("article_id", 0))
        // leaving the tab takes its pages along
        menu(main, 0)
        assertEquals(listOf(TopicFragment::class.java), main.supportFragmentManager.fragments.map { it.javaClass })
    }

    @Test
    fun topTenListsArrivingWithoutItsViewWaitForTheNextView() {
        // an exception in a result callback reaches the thread's handler, which ends the app on a device
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        val main = openFaq()
        menu(main, 2)
        val topTen = main.supportFragmentManager.findFragmentByTag("Top10")!!
        // the view goes (as on a back stack) before the lists arrive, the fragment stays attached
        main.supportFragmentManager.beginTransaction().detach(topTen).commitNow()
        settle(1500)
        main.supportFragmentManager.beginTransaction().attach(topTen).commitNow()
        waitUntil(message = "top ten") { shownPage(main).isNotEmpty() }
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), crashes)
        assertEquals(listOf(A1, A4, A2), shownPage(main))
    }

    @Test
    fun topTenRankingFollowsNewReadsOnTheNextVisit() {
        val main = openFaq()
        openTopTen(main)
        assertEquals(listOf(A1, A4, A2), shownPage(main))
        // article 2 is read three more times today (each opening marks it read): 4 reads, ahead of article 1's 3
        repeat(3) { openArticle(2, A2); settle(200) }
        openTopTen(main)
        assertEquals(listOf(A2, A1, A4), shownPage(main))
    }
}
