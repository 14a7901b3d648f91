/*
 * Checks a sub-lesson card's badge and its action buttons as the exam stack moves through three
 * states, with LearnFontMetrics as the Paint shadow so badge text can be drawn. Each state is
 * written to prefs with addNewExamStack or updateExamStack. A fresh lessons tab is then opened
 * through lesson1, and its cards show the stored stack. opens taps a control and returns the
 * started class together with the lesson id it carries.
 */
package de.aldevo.split.learning

import android.app.Activity
import android.view.View
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.common.extensions.addNewExamStack
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.common.extensions.updateExamStack
import de.aldevo.split.modules.learning.datasource.models.Test.ExamStacks
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.ui.lessons.SubLessonActivity
import de.aldevo.split.modules.learning.ui.lessons.exam.CardTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LearnFontMetrics::class])
class LearnLessonBadgesTest : LearnSteps() {

    /** The sub-lessons of lesson 1 on a fresh lessons tab. */
    private fun lesson1(): MainActivity {
        val main = lessonsTab()
        openCard(main, 0, "Lesson 1.1")
        return main
    }

    /**
     * Returns class name and lesson id as a pair, so one assertEquals checks both; the id is null
     * if the extra is missing.
     */
    private fun opens(main: Activity, id: Int): Pair<String, Long?> {
        main.findViewById<View>(id).performClick()
        val intent = startedBy(main)
        return intent.component!!.className to intent.getParcelableExtra<LearnLesson>("APP_INTENT_KEY_LESSON")?.id
    }

    @Test
    fun subLessonBadgeAndActionsFollowItsTestState() {
        selectLearn()
        chooseAvatar(0)
        start(profileScreen(chooseLevel(1)))
        // After choosing level 1, the current sub-lesson has id 11, which every opens check
        // expects.
        val sub = prefs.loadUserProfile()!!.currentSubLesson!!

        // test under way: questions done / total, continue the test or read the articles
        prefs.addNewExamStack(ExamStacks(sub, 1, "t", 2, 4))
        // Reopened after each prefs change, so the card shows the newly stored stack.
        var main = lesson1()
        assertNull("a locked sub-lesson has no badge", badge(card(main, 1)))
        // With 2 of 4 questions done, the first card shows the yellow badge.
        assertEquals("yellow", badge(card(main, 0)))
        assertEquals("Continue test of lesson 1", text(main, R.id.txt_start_lesson))
        assertEquals("Read articles", text(main, R.id.txt_sub_action))
        assertEquals(CardTestActivity::class.java.name to 11L, opens(main, R.id.txt_start_lesson))
        assertEquals(SubLessonActivity::class.java.name to 11L, opens(main, R.id.layout_sub_action))

        // failed: red mark, redo opens the sub-lesson
        prefs.updateExamStack(ExamStacks(sub, 2, null, 0, 4))
        main = lesson1()
        assertEquals("failed", badge(card(main, 0)))
        assertEquals("Redo lesson 1", text(main, R.id.txt_start_lesson))
        // After a failed test, the secondary action is hidden.
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.layout_sub_action).visibility)
        assertEquals(SubLessonActivity::class.java.name to 11L, opens(main, R.id.txt_start_lesson))

        // passed: green check, the articles stay readable
        prefs.updateExamStack(ExamStacks(sub, 3, null, 0, 4))
        main = lesson1()
        // A passed stack shows the check badge, and the start action still opens the sub-lesson.
        assertEquals("check", badge(card(main, 0)))
        assertEquals("Read articles only", text(main, R.id.txt_start_lesson))
        assertEquals(SubLessonActivity::class.java.name to 11L, opens(main, R.id.txt_start_lesson))
    }
}
