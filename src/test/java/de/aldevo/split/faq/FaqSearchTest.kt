/*
 * Tests the search tab of the FAQ main screen using AppHarness directly instead of FaqMoreHarness.
 * It covers results and the empty message, close clearing the field and then collapsing to the
 * recent searches, and rerunning a recent search. It also checks the ten-entry, newest-first,
 * duplicate-free history kept in the preferences, and that a newer search overrides a slower one.
 * Results are read through the ArticleFragment that holds the list.
 */
package de.aldevo.split.faq

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import de.aldevo.split.AppHarness
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.modules.faq.ui.search.extensions.addNewSearchKeyword
import de.aldevo.split.modules.faq.ui.topic.ArticleFragment
import de.aldevo.split.modules.faq.ui.topic.TopicFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FaqSearchTest : AppHarness() {

    @Before
    fun faq() = prefs.selectFaq()

    /**
     * Menu entry 1 is the search tab; the short settle lets the tab switch finish.
     */
    private fun searchTab(): MainActivity {
        val main = launch(MainActivity::class.java).get()
        main.findViewById<LinearLayout>(R.id.layout_menu).getChildAt(1).performClick()
        settle(50)
        return main
    }

    private fun search(main: MainActivity, terms: String) {
        val field = main.findViewById<EditText>(R.id.edt_search)
        field.requestFocus()
        field.setText(terms)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A spinner back at GONE is taken as the sign that the search has ended.
        waitUntil(message = "search $terms") { main.findViewById<View>(R.id.spinner).visibility == View.GONE }
        settle(50)
    }

    /**
     * Result lists live as ArticleFragments in the child managers of the top-level fragments.
     */
    private fun resultFragments(main: MainActivity) =
        main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ArticleFragment>()

    /**
     * Null when there is no result fragment or more than one, which lets tests tell "no list"
     * apart from an empty list.
     */
    private fun results(main: MainActivity): List<String>? =
        resultFragments(main).singleOrNull()
            ?.view?.findViewById<RecyclerView>(R.id.recyclerview)?.let { rowTitles(it) }

    /**
     * Reads the adapter's items rather than its row views, so entries off screen count too.
     */
    private fun recent(main: MainActivity): List<String> {
        val list = main.findViewById<ListView>(R.id.list_recent_search)
        return (0 until list.adapter.count).map { list.adapter.getItem(it) as String }
    }

    @Test
    fun searchShowsResultsOrEmptyMessageAndCloseClearsThenShowsRecentSearches() {
        val main = searchTab()
        // With no history yet, the recent searches stay hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.container_recent_search).visibility)
        search(main, "bin")
        assertEquals(listOf("What goes in the yellow bin?", "What belongs in the paper bin?"), results(main))
        val list = resultFragments(main).single().requireView()
        // rows binds every adapter row; row 1 is "What belongs in the paper bin?", article 4.
        rows(list.findViewById(R.id.recyclerview))[1].performClick()
        assertEquals(4, startedBy(main).getIntExtra("article_id", 0))

        // close with text clears the field and the results
        main.findViewById<View>(R.id.btn_close).performClick()
        settle(50)
        assertEquals("", main.findViewById<EditText>(R.id.edt_search).text.toString())
        assertNull(results(main))

        search(main, "glass")
        // "glass" matches nothing, so the empty message shows and no result list exists.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.container_empty_result).visibility)
        assertNull(results(main))

        // close on the empty field collapses the search and shows the recent searches, newest first
        main.findViewById<View>(R.id.btn_close).performClick()
        main.findViewById<View>(R.id.btn_close).performClick()
        waitUntil(message = "recent searches") { main.findViewById<View>(R.id.container_recent_search).visibility == View.VISIBLE }
        assertEquals(listOf("glass", "bin"), recent(main))
        // Showing the recent searches hides the empty message again, as INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.container_empty_result).visibility)

        // a tap on a recent search runs it again
        val recentList = main.findViewById<ListView>(R.id.list_recent_search)
        // Item 1 of the history is "bin", since "glass" was searched last.
        recentList.performItemClick(recentList.adapter.getView(1, null, recentList), 1, 1)
        waitUntil(message = "rerun") { results(main) != null && main.findViewById<View>(R.id.spinner).visibility == View.GONE }
        assertEquals("bin", main.findViewById<EditText>(R.id.edt_search).text.toString())
        assertEquals(listOf("What goes in the yellow bin?", "What belongs in the paper bin?"), results(main))
        // leaving the tab takes the results along
        main.findViewById<LinearLayout>(R.id.layout_menu).getChildAt(0).performClick()
        settle(50)
        assertEquals(listOf(TopicFragment::class.java), main.supportFragmentManager.fragments.map { it.javaClass })
    }

    @Test
    fun recentSearchesKeepTheLastTenNewestFirstWithoutDuplicates() {
        (1..12).forEach { prefs.addNewSearchKeyword("term $it") }
        prefs.addNewSearchKeyword("term 5")
        val main = searchTab()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.container_recent_search).visibility)
        // "term 5" moves to the front instead of appearing twice, and only ten entries remain, so
        // "term 2" and "term 1" are gone.
        assertEquals(listOf("term 5", "term 12", "term 11", "term 10", "term 9", "term 8", "term 7", "term 6", "term 4", "term 3"), recent(main))

        // Running a stored term moves it to the front again: "term 11" now leads "term 5" and
        // "term 12", and the list still holds ten entries.
        search(main, "term 11")
        main.findViewById<View>(R.id.btn_close).performClick()
        main.findViewById<View>(R.id.btn_close).performClick()
        waitUntil(message = "recent searches") { main.findViewById<View>(R.id.container_recent_search).visibility == View.VISIBLE }
        assertEquals(listOf("term 11", "term 5", "term 12", "term 10"), recent(main).take(4))
        assertEquals(10, recent(main).size)
    }

    @Test
    fun aNewSearchDropsTheResultsOfTheOneStillRunning() {
        val main = searchTab()
        val field = main.findViewById<EditText>(R.id.edt_search)
        field.setText("bin")
        // "bin" is started without waiting for it, so it is still running when "glass" is
        // searched.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        search(main, "glass")
        // The extra time lets any late "bin" result arrive; the empty "glass" state must still be
        // what is shown.
        settle(800)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.container_empty_result).visibility)
        assertNull(results(main))
    }
}
