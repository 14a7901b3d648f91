/*
 * Checks the level choice on the lessons tab for a new learner: the top-lesson cards, a card's
 * content popup, and the start button that stores the chosen lesson in the profile. Moving to card
 * 1 changes the start label. The start tap writes the lesson, its current sub-lesson, the
 * sub-lesson list and all lessons into prefs, then hands on to LearningProfileActivity.
 */
package de.aldevo.split.learning

import android.view.View
import android.widget.TextView
import de.aldevo.split.R
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.modules.learning.ui.profile.LearningProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LearnChooseLevelTest : LearnSteps() {

    @Test
    fun levelChoiceShowsTopLessonsInfoPopupAndStoresTheChosenLesson() {
        selectLearn()
        chooseAvatar(0)
        val main = lessonsTab()
        val start = main.findViewById<TextView>(R.id.txt_start_lesson)
        // Three top-level lessons make three pager cards.
        assertEquals(3, pager(main).adapter!!.itemCount)
        val first = cards(main)[0]
        assertEquals(listOf("Lesson 1", "Sorting basics"), texts(first).take(2))
        // No status badge yet, and the profile button stays invisible before a lesson is chosen.
        assertEquals(View.GONE, first.findViewById<View>(R.id.fab_lesson_status).visibility)
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.btn_profile).visibility)
        assertEquals("Start with lesson 1", start.text.toString())

        first.findViewById<View>(R.id.btn_show_content).performClick()
        // getLatestDialog returns the last dialog shown, here the content popup.
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)
        assertEquals(listOf("Lesson 1", "Sorting basics", "The yellow bin and the deposit system."),
            texts(popup.window!!.decorView).take(3))
        popup.findViewById<View>(R.id.btn_close).performClick()
        assertFalse(popup.isShowing)

        // Bringing the second card forward makes the start label follow it.
        card(main, 1)
        assertEquals("Start with lesson 2", start.text.toString())
        start.performClick()

        val profile = prefs.loadUserProfile()!!
        assertEquals(2L, profile.currentLesson!!.id)
        // Lesson 2's sub-lessons are 21 and 22, and the first, 21, becomes the current one.
        assertEquals(21L, profile.currentSubLesson!!.id)
        assertEquals(listOf(21L, 22L), profile.subLessons!!.map { it.id })
        assertEquals(listOf(1L, 2L, 3L), profile.allLesson!!.map { it.id })
        assertEquals("USER_PROFILE_STATE_BEGIN", profile.state)
        assertEquals(LearningProfileActivity::class.java.name, startedBy(main).component!!.className)
        assertTrue(main.isFinishing)
    }
}
