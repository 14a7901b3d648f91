/*
 * Covers FAQ screens that run without a network. One case opens an article offline, sees the
 * connection snackbar, reconnects and taps its action until the article loads. The other first
 * fills the latest and top ten lists online, records them, then opens a second main screen offline
 * and expects the same lists.
 */
package de.aldevo.split.faq

import android.content.Intent
import android.view.View
import android.widget.TextView
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.modules.faq.ui.article_detail.ArticleDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class FaqMoreOfflineFallbackTest : FaqMoreHarness() {

    private fun latest(main: MainActivity) = titles(main.findViewById(R.id.container_latest))

    /**
     * Empty when the top ten pager or its current page is not there yet, which keeps the polling
     * below simple.
     */
    private fun topTen(main: MainActivity) = titles(currentPage(main, R.id.container_topten)?.view)

    @Test
    fun uncachedArticleOfflineOffersRetryThatLoadsItOnline() {
        setOnline(false)
        // Only prepares the FAQ state and main screen; it does not wait for topics, which cannot
        // load offline.
        openFaq(waitForTopics = false)
        val detail = launch(ArticleDetailActivity::class.java,
            Intent(app, ArticleDetailActivity::class.java).putExtra("article_id", 2)).get()
        waitUntil(message = "snackbar") { snackbarShown(detail) }
        setOnline(true)
        // snackbar_action is the Material snackbar's action button; it is tapped only after going
        // online so the retry can reach the server.
        detail.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        waitUntil(message = "article after retry") { detail.findViewById<TextView>(R.id.txt_headline).text.toString() == A2 }
    }

    @Test
    fun latestAndTopTenFallBackToTheCacheOffline() {
        val online = openFaq()
        menu(online, 3)
        waitUntil(message = "latest") { latest(online).isNotEmpty() }
        val latestOnline = latest(online)
        menu(online, 2)
        waitUntil(message = "top ten") { topTen(online).isNotEmpty() }
        val topTenOnline = topTen(online)

        setOnline(false)
        val main = openFaq()
        menu(main, 3)
        // Stops on rows or on the snackbar, so a missing cache fails the equality check rather
        // than timing out.
        waitUntil(message = "latest") { latest(main).isNotEmpty() || snackbarShown(main) }
        assertEquals(latestOnline, latest(main))
        menu(main, 2)
        waitUntil(message = "top ten") { topTen(main).isNotEmpty() || snackbarShown(main) }
        assertEquals(topTenOnline, topTen(main))
    }
}
