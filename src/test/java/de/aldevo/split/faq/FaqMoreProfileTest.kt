/*
 * Exercises the profile tab of the FAQ main screen. It checks the three tabs, the zero counts and
 * the empty messages, then reads two articles and marks one as favourite. After that it expects
 * the new counts, the summed reading time, and count taps that open the matching pager page. A
 * second case detaches and reattaches the profile fragment and expects the same tabs, and expects
 * leaving to remove it.
 */
package de.aldevo.split.faq

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.common.extensions.getUserReadingTime
import de.aldevo.split.modules.faq.ui.topic.TopicFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class FaqMoreProfileTest : FaqMoreHarness() {

    private fun openProfile(main: MainActivity) {
        menu(main, 4)
        // The favourite count view appears only once the profile view is built, so its presence
        // marks the tab as ready.
        waitUntil(message = "profile") { main.findViewById<TextView>(R.id.txt_fav_count) != null }
    }

    private fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id).text.toString()

    /**
     * The view of the page the profile pager shows, or null before the pager exists.
     */
    private fun page(main: MainActivity) = currentPage(main, R.id.container_profile)?.view

    @Test
    fun profileShowsCountsReadingTimeAndBothLists() {
        val main = openFaq()
        openProfile(main)
        assertEquals(listOf("Overview", "Favourites", "Read"), texts(main.findViewById<View>(R.id.list_tab)))
        // A fresh profile shows zero favourites, zero reads and zero seconds of reading time.
        assertEquals(listOf("0", "0", "Total reading time: 0s"),
            listOf(text(main, R.id.txt_fav_count), text(main, R.id.txt_read_count), text(main, R.id.txt_reading_time)))
        pickTab(main, 1)
        assertEquals(listOf("You have no favourite articles yet."), texts(page(main)!!))
        pickTab(main, 2)
        assertEquals(listOf("You haven't read any articles yet."), texts(page(main)!!))

        // reading article 1 (2 min) and article 3 (45 s), and favouring article 1
        val first = openArticle(1, A1)
        // Opening article 1 adds its 120 seconds (2 min) to the stored reading time.
        waitUntil(message = "article 1 read") { prefs.getUserReadingTime() == 120L }
        first.findViewById<View>(R.id.btn_fav).performClick()
        waitUntil(message = "favourite") { first.mIsFav == 1 }
        openArticle(3, A3)
        // 120 s from article 1 plus 45 s from article 3 gives 165 s.
        waitUntil(message = "article 3 read") { prefs.getUserReadingTime() == 165L }

        openProfile(main)
        // One favourite, two read articles, and 165 s shown as "2 m 45 s".
        assertEquals(listOf("1", "2", "Total reading time: 2 m 45 s"),
            listOf(text(main, R.id.txt_fav_count), text(main, R.id.txt_read_count), text(main, R.id.txt_reading_time)))
        // Tapping the favourite count moves the pager to page 1, the Favourites tab.
        main.findViewById<View>(R.id.txt_fav_count).performClick()
        settle(300)
        assertEquals(1, main.findViewById<ViewPager>(R.id.container_profile).currentItem)
        assertEquals(listOf(A1), titles(page(main)))
        // Tapping the read count moves it to page 2, which lists both read articles in the order
        // they were read.
        main.findViewById<View>(R.id.txt_read_count).performClick()
        settle(300)
        assertEquals(2, main.findViewById<ViewPager>(R.id.container_profile).currentItem)
        assertEquals(listOf(A1, A3), titles(page(main)))
    }

    @Test
    fun profileViewBuiltAgainKeepsItsThreeTabsAndLeavingTakesThePagesAlong() {
        val main = openFaq()
        openProfile(main)
        val profile = main.supportFragmentManager.findFragmentByTag("Profile")!!
        // Detach destroys the fragment's view but keeps the fragment, and commitNow applies it at
        // once so attach rebuilds the view right away.
        main.supportFragmentManager.beginTransaction().detach(profile).commitNow()
        main.supportFragmentManager.beginTransaction().attach(profile).commitNow()
        // The settle after the wait lets the tab strip finish binding before its texts are
        // compared.
        waitUntil(message = "profile again") { texts(main.findViewById<View>(R.id.list_tab)).isNotEmpty() }
        settle(100)
        assertEquals(listOf("Overview", "Favourites", "Read"), texts(main.findViewById<View>(R.id.list_tab)))
        menu(main, 0)
        assertEquals(listOf(TopicFragment::class.java), main.supportFragmentManager.fragments.map { it.javaClass })
    }
}
