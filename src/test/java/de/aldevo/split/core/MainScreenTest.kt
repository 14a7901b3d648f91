/*
 * Robolectric tests of the main screen for each module slug. Before launching, open() stores an
 * instance and slug and turns the first-time tutorial off, then checks that the app state was
 * switched to the main activity. For the faq slug, the five-entry menu bar swaps the fragment in
 * the container and highlights its tab by alpha. For learn, the bar is hidden and only the lessons
 * fragment shows.
 */
package de.aldevo.split.core

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import de.aldevo.split.AppHarness
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.common.extensions.getCurrentAppState
import de.aldevo.split.common.extensions.setCurrentModuleColor
import de.aldevo.split.common.extensions.setCurrentSelectedInstance
import de.aldevo.split.common.extensions.setCurrentSelectedSlug
import de.aldevo.split.common.extensions.setDeviceToken
import de.aldevo.split.common.extensions.setFirstTimeTutorial
import de.aldevo.split.common.extensions.updateUserProfile
import de.aldevo.split.core.datasource.model.Instance
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity
import de.aldevo.split.modules.faq.ui.latest.LatestFragment
import de.aldevo.split.modules.faq.ui.profile.ProfileFragment
import de.aldevo.split.modules.faq.ui.search.ui.SearchFragment
import de.aldevo.split.modules.faq.ui.topic.TopicFragment
import de.aldevo.split.modules.faq.ui.topten.ToptenFragment
import de.aldevo.split.modules.learning.datasource.models.User.UserProfile
import de.aldevo.split.modules.learning.ui.lessons.LessonsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppHarness() {

    private fun open(slug: String): MainActivity {
        prefs.setCurrentSelectedInstance(Instance(1, "English", "Germany"))
        prefs.setCurrentSelectedSlug(slug)
        prefs.setFirstTimeTutorial(false)
        val main = launch(MainActivity::class.java).get()
        settle(200)
        // Checked in every open, so each test also covers the stored app state.
        assertEquals("APP_STATE_MAIN_ACTIVITY", prefs.getCurrentAppState())
        return main
    }

    private fun shown(main: MainActivity): Fragment = main.supportFragmentManager.findFragmentById(R.id.container)!!

    /**
     * One alpha per tab in bar order: 1 marks the active tab and 0.25 the others.
     */
    private fun alphas(bar: LinearLayout) = (0 until bar.childCount).map { bar.getChildAt(it).alpha }

    /** Job 5 (faq): five tabs switch fragments and highlight; back goes to Topic, then to module selection. */
    @Test
    fun faqTabsAndBack() {
        val main = open("faq")
        val bar = main.findViewById<LinearLayout>(R.id.layout_menu)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(5, bar.childCount)
        assertTrue(shown(main) is TopicFragment)
        assertEquals(listOf(1f, .25f, .25f, .25f, .25f), alphas(bar))

        val tabs = listOf(SearchFragment::class.java, ToptenFragment::class.java, LatestFragment::class.java, ProfileFragment::class.java)
        for ((i, type) in tabs.withIndex()) {
            // Child 0 is the Topic tab already shown, so tab i of the list is child i + 1; for
            // example, i = 3 clicks child 4 and expects ProfileFragment.
            bar.getChildAt(i + 1).performClick()
            settle(100)
            assertEquals(type, shown(main).javaClass)
            assertEquals(1f, alphas(bar)[i + 1])
            // Exactly four dimmed entries proves the previous tab lost its highlight.
            assertEquals(4, alphas(bar).count { it == .25f })
        }

        // The first back returns from the last tab to Topic and keeps the activity; the second
        // leaves for module selection and finishes it.
        main.onBackPressed()
        settle(100)
        assertTrue("back from a tab to Topic", shown(main) is TopicFragment)
        assertEquals(listOf(1f, .25f, .25f, .25f, .25f), alphas(bar))
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertEquals(ModuleSelectionActivity::class.java.name, startedBy(main).component!!.className)
        assertTrue(main.isFinishing)
    }

    /** Job 5 (learn): the lessons tab alone, with the bar hidden. */
    @Test
    fun learnShowsLessonsOnly() {
        // The learn slug is opened with a device token and an active profile already stored.
        prefs.setDeviceToken("device-main")
        prefs.updateUserProfile(UserProfile(true, 0, 0, null, null, null, null, null, null, false))
        val main = open("learn")
        assertEquals(View.GONE, main.findViewById<View>(R.id.layout_menu).visibility)
        assertTrue(shown(main) is LessonsFragment)
        assertEquals("Lesson", shown(main).tag)
    }

    /** Job 5 (faq): a malformed module color gives the topics the fallback placeholder color. */
    @Test
    fun malformedModuleColorFallsBack() {
        // Five hex digits instead of six, so the color string is malformed.
        prefs.setCurrentModuleColor("#1E88E")
        val main = open("faq")
        val grid = main.findViewById<RecyclerView>(R.id.grid_topic)
        // Topics load over the network, so the grid fills only later.
        waitUntil(message = "topics") { grid.childCount > 0 }
        val thumb = grid.getChildAt(0).findViewById<View>(R.id.img_thumb)
        // The first thumbnail's background must be the dark_gray resource color, not one parsed
        // from the stored string.
        assertEquals(ContextCompat.getColor(main, R.color.dark_gray), (thumb.background as ColorDrawable).color)
    }
}
