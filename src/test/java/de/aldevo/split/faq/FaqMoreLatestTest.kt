/*
 * Checks the latest tab of the FAQ main screen: its rows come newest update first, each row shows
 * its date, a tap starts the article, and leaving the tab removes its fragment. A second case
 * starts offline so nothing is cached, goes online, and expects the server list with no snackbar.
 * Each test drives the screen through the harness steps openFaq, menu and titles, in that order.
 */
package de.aldevo.split.faq

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.modules.faq.ui.topic.TopicFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class FaqMoreLatestTest : FaqMoreHarness() {

    /**
     * Reads the rows under container_latest, which gives an empty list until the tab exists, so it
     * can be polled right after the menu tap.
     */
    private fun latest(main: MainActivity) = titles(main.findViewById(R.id.container_latest))

    @Test
    fun latestListsPublishedArticlesNewestFirst() {
        val main = openFaq()
        menu(main, 3)
        waitUntil(message = "latest") { latest(main).isNotEmpty() }
        // newest update first: 20.03., 01.03., 20.02., 15.02., 25.01.2019
        assertEquals(listOf(A1, A3, A4, A2, A5), latest(main))
        val rows = main.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals("20.03.2019", rows.getChildAt(0).findViewById<TextView>(R.id.txt_info_2).text.toString())
        // Row 1 is A3, so the started intent must carry article_id 3; the default 0 would mean the
        // extra is missing.
        rows.getChildAt(1).performClick()
        assertEquals(3, startedBy(main).getIntExtra("article_id", 0))
        // leaving the tab takes the list along
        menu(main, 0)
        // After the switch to topics, TopicFragment must be the only fragment left in the
        // activity's manager.
        assertEquals(listOf(TopicFragment::class.java), main.supportFragmentManager.fragments.map { it.javaClass })
    }

    @Test
    fun latestShowsTheServerListWhenNothingIsCachedYet() {
        // the topics were not cached: the first start was offline
        setOnline(false)
        // Waiting for the topics would never end offline, so the screen is only launched and given
        // time to settle.
        val main = openFaq(waitForTopics = false)
        settle(600)
        setOnline(true)
        menu(main, 3)
        // The wait ends on either rows or the snackbar, so a failed load is reported by the next
        // assertion instead of a timeout.
        waitUntil(message = "latest") { latest(main).isNotEmpty() || snackbarShown(main) }
        assertFalse(snackbarShown(main))
        assertEquals(listOf(A1, A3, A4, A2, A5), latest(main))
    }
}
