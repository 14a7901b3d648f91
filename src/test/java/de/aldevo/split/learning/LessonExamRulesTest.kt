/*
 * Checks the exam rules around a sub-lesson's card test. A failed attempt closes the exam and
 * requires the failed article to be read again, and a retry gets a new token. Passing the last
 * sub-lesson of a lesson passes that lesson, opens the next one and returns to the profile. Exam
 * state comes from the stacks the app stores, and lesson state from the server through
 * LessonFlow.fetch.
 */
package de.aldevo.split.learning

import android.view.View
import android.widget.TextView
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.common.extensions.loadCurrentExamStacks
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.ui.profile.LearningProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LessonExamRulesTest : LessonFlow() {

    @Test
    fun failedTestAsksForRereadingAndStartsAFreshAttempt() {
        learnerChose(1)
        val sub = startFromProfile()
        val screen = sub.get()
        readAll(sub)
        var test = startTest(sub)
        // While the test runs, the stack of sub-lesson 11 has status 1, four questions and a token
        // for this attempt.
        assertEquals(1, stack(11).examStatus)
        assertEquals(4, stack(11).totalExamQuestion)
        val firstToken = stack(11).examToken!!

        // both statements of the first article wrong: 50 % is below the minimum of 60 %
        answer(test, false, true, false, false)
        // The result shows the number 2 followed by the plural fail text. Again and later are
        // offered, next is not.
        assertEquals("2 \n" + test.getString(R.string.test_fail_plural), result(test))
        assertEquals(View.VISIBLE, test.findViewById<View>(R.id.btn_again).visibility)
        assertEquals(View.VISIBLE, test.findViewById<View>(R.id.btn_later).visibility)
        assertEquals(View.GONE, test.findViewById<View>(R.id.btn_next).visibility)
        // A failed exam has status 2 and its token cleared.
        assertEquals(2, stack(11).examStatus)
        assertNull(stack(11).examToken)

        // again: back on the sub-lesson its article must be read again before the test
        test.findViewById<View>(R.id.btn_again).performClick()
        assertTrue(test.isFinishing)
        back(sub, test)
        // The first article now carries the failed mark and the second keeps its read mark.
        waitUntil(message = "failed mark") { marks(screen) == listOf("failed", "read") }
        val fab = screen.findViewById<TextView>(R.id.fab_lesson_status)
        assertEquals("Start test", fab.text.trim())
        fab.performClick()
        // With an article failed, the test button only shows a toast and starts nothing.
        assertEquals(screen.getString(R.string.alert_read_all_articles), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity)

        // the sorting panel puts failed articles first
        screen.findViewById<View>(R.id.btn_sort).performClick()
        screen.findViewById<View>(R.id.btn_az).performClick()
        screen.findViewById<View>(R.id.btn_ok).performClick()
        // A to Z orders the rows by title.
        waitUntil(message = "a-z") { rowTitles(screen) == listOf("Common mistakes", "Light packaging") }
        screen.findViewById<View>(R.id.btn_sort).performClick()
        screen.findViewById<View>(R.id.btn_test_fail).performClick()
        screen.findViewById<View>(R.id.btn_ok).performClick()
        waitUntil(message = "failed first") { rowTitles(screen) == listOf("Light packaging", "Common mistakes") }

        // re-read: a fresh attempt with all four cards and a new token
        readAll(sub)
        test = startTest(sub)
        assertEquals("Question 1/4", texts(topCard(test)).first())
        assertEquals(1, stack(11).examStatus)
        // The retry starts fresh with status 1 and a token different from the failed attempt's.
        assertTrue(stack(11).examToken != firstToken)

        // later leads to the main screen
        answer(test, false, false, true, true)
        // result is called only to wait for the result panel; later then starts the main screen.
        result(test)
        test.findViewById<View>(R.id.btn_later).performClick()
        assertEquals(MainActivity::class.java.name, startedBy(test).component!!.className)
    }

    @Test
    fun passingTheLastSubLessonUnlocksTheNextLessonAndAdvancesTheProfile() {
        learnerChose(1)
        val sub = startFromProfile()
        readAll(sub)
        var test = startTest(sub)
        answer(test, true, false, false, false)
        result(test)
        // These answers pass: the stack gets status 3, the stored current sub-lesson moves to 12,
        // and the server opens 12 as read.
        assertEquals(3, stack(11).examStatus)
        assertEquals(12L, prefs.loadUserProfile()!!.currentSubLesson!!.id)
        assertEquals("read", lesson(12).progress_status?.status)
        test.findViewById<View>(R.id.btn_next).performClick()
        // Next starts an activity that deliver hands to the still running single-task sub-lesson
        // screen. The dialog it shows is dismissed before sub-lesson 12's article appears.
        deliver(startedBy(test), sub)
        ShadowDialog.getLatestDialog().dismiss()
        waitUntil(message = "sub-lesson 12") { rowTitles(sub.get()) == listOf("How the deposit works") }

        readAll(sub)
        test = startTest(sub)
        // one of two wrong: 50 % meets the minimum of 50 %
        answer(test, true, true)
        assertEquals("Well done! Correct answers: 1", result(test))
        test.findViewById<View>(R.id.btn_next).performClick()

        // the profile shows the fun fact and the next lesson
        val next = startedBy(test)
        assertEquals(LearningProfileActivity::class.java.name, next.component!!.className)
        // Passing 12, the last sub-lesson of lesson 1, also passes lesson 1, whose stack follows
        // 11 and 12. The profile moves to lesson 2 and sub-lesson 21, and the server opens both as
        // read.
        assertEquals(2L, prefs.loadUserProfile()!!.currentLesson!!.id)
        assertEquals(21L, prefs.loadUserProfile()!!.currentSubLesson!!.id)
        assertEquals(listOf(11L, 12L, 1L), prefs.loadCurrentExamStacks()!!.filter { it.examStatus == 3 }.map { it.lesson!!.id })
        assertEquals("passed", lesson(1).progress_status?.status)
        assertEquals("read", lesson(2).progress_status?.status)
        assertEquals("read", lesson(2).subLessons!![0].progress_status?.status)

        // The profile intent goes to the profile still running from startFromProfile. It shows the
        // fun fact overlay and counts one of three lessons accomplished.
        deliver(next, profile)
        val overlay = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(overlay.toString(), overlay.contains("A deposit can comes back as a new can in about six weeks."))
        val screen = profile.get()
        assertEquals("1/3 " + screen.getString(R.string.txt_lessons_accomplished),
            screen.findViewById<TextView>(R.id.txt_progress).text.toString())
        assertEquals("Start lesson 2.1", screen.findViewById<TextView>(R.id.btn_start).text.toString())
    }
}
