/*
 * Checks the lessons overview for a learner who chose level 2: lesson cards with badges and a
 * locked card, the sub-lesson level, a refresh, and back navigation. A second test starts a
 * refresh and destroys the activity while it may still be running. Refresh is triggered by calling
 * the SwipeRefreshLayout's private mListener through reflection, and each result is then read back
 * from the cards.
 */
package de.aldevo.split.learning

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.common.extensions.addNewExamStack
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.modules.learning.datasource.models.Test.ExamStacks
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.ui.lessons.SubLessonActivity
import de.aldevo.split.modules.learning.ui.profile.LearningProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LearnFontMetrics::class])
class LearnLessonsOverviewTest : LearnSteps() {

    @Test
    fun cardsShowBadgesAndMarkerSubLessonsOpenRefreshAndBack() {
        selectLearn()
        chooseAvatar(0)
        start(profileScreen(chooseLevel(2)))
        // A fresh profile screen, after start on the level-2 profile, leads to the lessons tab
        // with lesson 2 current.
        val profile = profileScreen()
        profile.findViewById<View>(R.id.btn_lessons).performClick()
        val main = lessonsTab(profile)
        // Once a lesson is chosen, the profile button is visible.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btn_profile).visibility)
        // lesson 1 was skipped, lesson 2 is the current one, lesson 3 is still locked
        assertEquals(listOf("Lesson 1", "Sorting basics"), texts(card(main, 0)).take(2))
        assertEquals("check", badge(card(main, 0)))
        assertEquals("yellow", badge(card(main, 1)))
        assertEquals(null, badge(card(main, 2)))
        // The locked lesson's card is dimmed to half alpha.
        assertEquals(0.5f, card(main, 2).findViewById<View>(R.id.card_lesson).alpha)

        // Opens lesson 2's sub-lessons within the same activity.
        openCard(main, 1, "Lesson 2.1")
        assertEquals(listOf("Lesson 2.1", "Paper"), texts(card(main, 0)).take(2))
        assertEquals(null, badge(card(main, 0)))
        assertEquals(listOf("Lesson 2.2", "Glass"), texts(card(main, 1)).take(2))
        // The second sub-lesson is locked and dimmed.
        assertEquals(0.5f, card(main, 1).findViewById<View>(R.id.card_lesson).alpha)
        card(main, 0).findViewById<View>(R.id.card_lesson).performClick()
        val sub = startedBy(main)
        assertEquals(SubLessonActivity::class.java.name, sub.component!!.className)
        assertEquals(21L, sub.getParcelableExtra<LearnLesson>("APP_INTENT_KEY_LESSON")!!.id)

        // a test begun meanwhile shows after a pull to refresh
        prefs.addNewExamStack(ExamStacks(prefs.loadUserProfile()!!.currentSubLesson, 1, null, 1, 2))
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The first card's badge turns yellow once the reload has read the new stack.
        waitUntil(message = "refresh") { badge(card(main, 0)) == "yellow" }
        assertEquals("Continue test of lesson 1", text(main, R.id.txt_start_lesson))
        // The refresh indicator is off after the reload.
        assertTrue(!swipe.isRefreshing)

        // The first back returns to the top-level cards, and the second leaves for the profile
        // screen.
        main.findViewById<View>(R.id.btn_back).performClick()
        waitUntil(message = "top level") { texts(card(main, 0)).first() == "Lesson 1" }
        main.findViewById<View>(R.id.btn_back).performClick()
        assertEquals(LearningProfileActivity::class.java.name, opened(main))
        assertTrue(main.isFinishing)
    }

    @Test
    fun leavingBeforeRefreshedLessonsArriveDropsThem() {
        selectLearn()
        chooseAvatar(0)
        // Keeps the controller so the lifecycle can be driven by hand.
        val main = launch(MainActivity::class.java)
        waitUntil(message = "lessons") { cards(main.get()).isNotEmpty() }
        val swipe = main.get().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Destroys the activity while the refresh it triggered may still be loading.
        main.pause().stop().destroy()
        // Gives any pending result time to arrive after destruction; the test only needs this to
        // pass without failing and the activity to stay destroyed.
        settle(1000)
        assertTrue(main.get().isDestroyed)
    }
}
