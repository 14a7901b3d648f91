package de.aldevo.split.faq

import androidx.viewpager.widget.ViewPager
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class FaqMoreTopTenOrderTest : FaqMoreHarness() {

    private fun shownPage(main: MainActivity) = titles(currentPage(main, R.id.container_topten)?.view)

    private fun openTopTen(main: MainActivity) {
        menu(main, 2)
        waitUntil(message = "top ten") { main.findViewById<ViewPager>(R.id.container_topten)?.adapter != null && shownPage(main).isNotEmpty() }
    }

    @Test
    fun rankingFollowsNewReadsOnTheNextVisit() {
        val main = openFaq()
        openTopTen(main)
        assertEquals(listOf(A1, A4, A2), shownPage(main))
        // article 2 is read three more times today (each opening marks it read): 4 reads, ahead of article 1's 3
        repeat(3) { openArticle(2, A2); settle(200) }
        openTopTen(main)
        assertEquals(listOf(A2, A1, A4), shownPage(main))
    }
}
