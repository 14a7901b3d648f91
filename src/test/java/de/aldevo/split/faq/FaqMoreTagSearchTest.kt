/*
 * Follows a tag from an article to a tag search and back. The chips of article 1 name its tags,
 * and tapping "Plastic" starts a SearchTagActivity with that tag, which fills the search field and
 * lists A1 and A2. Picking A2 finishes the search, and its result, handed back to the detail
 * screen, loads article 2 with its own chips.
 */
package de.aldevo.split.faq

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import de.aldevo.split.R
import de.aldevo.split.modules.faq.ui.search.ui.SearchTagActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class FaqMoreTagSearchTest : FaqMoreHarness() {

    /**
     * Depth-first over the view tree in child order, so chips come back in layout order.
     */
    private fun chips(view: View): List<Chip> = when (view) {
        is Chip -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { chips(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun tagChipSearchesTheTagAndThePickedResultIsLoaded() {
        openFaq()
        val detail = openArticle(1, A1)
        val detailChips = chips(detail.window.decorView)
        assertEquals(listOf("Plastic", "Packaging"), detailChips.map { it.text.toString() })

        // Chip 0 is "Plastic"; the tap only records the intent, which is checked and then launched
        // by hand.
        detailChips[0].performClick()
        val request = startedBy(detail)
        assertEquals("Plastic", request.getStringExtra("search_tag"))
        val search = launch(SearchTagActivity::class.java, request).get()
        val results = { titles(search.supportFragmentManager.findFragmentById(R.id.container_search)?.view) }
        waitUntil(message = "tag results") { results().isNotEmpty() }
        assertEquals("Plastic", search.findViewById<EditText>(R.id.edt_search).text.toString())
        // Only A1 and A2 carry the "Plastic" tag in the results.
        assertEquals(listOf(A1, A2), results())

        // Row 1 is A2; tapping it must finish the search with a result.
        search.findViewById<RecyclerView>(R.id.recyclerview).getChildAt(1).performClick()
        assertTrue(search.isFinishing)
        // Robolectric does not deliver results between activities on its own, so the search's
        // result code and intent are passed to the detail screen for the same request.
        shadowOf(detail).receiveResult(request, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        waitUntil(message = "picked article") { detail.findViewById<TextView>(R.id.txt_headline).text.toString() == A2 }
        // The chips now belong to article 2, which carries "Deposit" and "Plastic".
        assertEquals(listOf("Deposit", "Plastic"), chips(detail.window.decorView).map { it.text.toString() })
    }
}
