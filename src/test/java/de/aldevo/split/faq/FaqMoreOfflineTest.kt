/*
 * Checks that the FAQ works from its local cache. The first case uses the app online once to fill
 * the cache, then offline expects two topics, article 4 with its content, and a "bin" search
 * returning A1 and A4. The second writes a topic and an article with null lists straight into the
 * DAO and expects both to open offline.
 */
package de.aldevo.split.faq

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import de.aldevo.split.R
import de.aldevo.split.modules.faq.datasource.models.articles.Article
import de.aldevo.split.modules.faq.datasource.models.categories.Category
import de.aldevo.split.modules.faq.datasource.repository.FAQRepositoryImpl
import de.aldevo.split.modules.faq.viewmodels.FAQViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class FaqMoreOfflineTest : FaqMoreHarness() {

    @Test
    fun offlineTopicsArticlesAndSearchComeFromTheCache() {
        // This online run exists only to fill the cache; its activity is not used again.
        openFaq()                       // online use fills the cache
        setOnline(false)
        val main = openFaq()            // waits for the topics, now read from the cache
        assertEquals(2, main.findViewById<RecyclerView>(R.id.grid_topic).adapter!!.itemCount)

        val detail = openArticle(4, A4)
        // The message argument prints every text of the screen when the check fails.
        assertTrue(texts(detail).toString(), texts(detail).containsAll(listOf("Paper", "Checklist")))

        menu(main, 1)
        val field = main.findViewById<EditText>(R.id.edt_search)
        field.setText("bin")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Walks from the Search fragment to the page in container_search; any missing step yields
        // an empty list, so the wait keeps polling.
        val results = { titles(main.supportFragmentManager.findFragmentByTag("Search")?.childFragmentManager?.findFragmentById(R.id.container_search)?.view) }
        waitUntil(message = "offline results") { results().isNotEmpty() }
        // "bin" occurs in the titles of A1 and A4 only, in that order.
        assertEquals(listOf(A1, A4), results())
    }

    @Test
    fun rowsCachedWithoutListsStillLoadOffline() {
        // a topic and an article that arrived with no children, tags, blocks or attachments
        val dao = (FAQViewModel().repository as FAQRepositoryImpl).faqDao
        // The inserts run on their own thread, and join makes the rows exist before the screen is
        // launched.
        Thread {
            dao.insertCategory(Category(9, 1, -1, null, "Glass", "", "", null, null, null))
            dao.insertArticle(Article().apply { id = 9; instance_id = 1; parent_id = 9; title = "Green glass"; tags = null; blocks = null; attachments = null; categories = null })
        }.apply { start(); join() }
        setOnline(false)
        val main = openFaq(waitForTopics = false)
        // Offline, the topic can only have come from the rows inserted above.
        waitUntil(message = "cached topic") { "Glass" in texts(main) }
        openArticle(9, "Green glass")
    }
}
