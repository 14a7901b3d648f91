/*
 * Runs the card test of sub-lesson 11 once all its articles are read. It covers the tips overlay,
 * answers by button and by swipe, and cancelling midway with the answers saved on the server. It
 * then checks resuming at the first open question, the detail dialog of a long statement and the
 * final result.
 */
package de.aldevo.split.learning

import android.view.View
import android.widget.TextView
import com.mindorks.placeholderview.SwipePlaceHolderView
import de.aldevo.split.R
import de.aldevo.split.modules.learning.datasource.models.Test.questions.QuestionsTestData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LessonCardTestTest : LessonFlow() {

    @Test
    fun cardTestTakesAnswersSavesOnCancelResumesAndShowsTheResult() {
        learnerChose(1)
        val sub = startFromProfile()
        // The test button only opens the test once no article is unread or failed.
        readAll(sub)
        var test = startTest(sub)
        assertEquals(listOf("Question 1/4", "Empty yoghurt pots go in the yellow bin."), texts(topCard(test)).take(2))
        // the tips overlay, closed by a tap once its animation has run
        val tips = test.findViewById<View>(R.id.layout_tips)
        assertEquals(View.VISIBLE, tips.visibility)
        // The overlay gets its click listener only after its animation, so an earlier tap would
        // not close it.
        waitUntil(message = "tips tappable") { tips.hasOnClickListeners() }
        tips.performClick()
        assertEquals(View.GONE, tips.visibility)

        // accept button is true, a swipe to the left is false
        answer(test, true)
        test.findViewById<SwipePlaceHolderView>(R.id.swipeview).doSwipe(false)
        // doSwipe sends the card away, and flyOut advances the main looper clock by 400 ms so the
        // deck reaches question 3.
        flyOut()
        assertEquals("Question 3/4", texts(topCard(test)).first())

        // close, then cancel: the answers so far are saved and the test resumes after them
        test.findViewById<View>(R.id.btn_close).performClick()
        assertEquals(View.VISIBLE, test.findViewById<View>(R.id.layout_cancel).visibility)
        test.findViewById<View>(R.id.btn_cancel).performClick()
        assertTrue(test.isFinishing)
        waitUntil(message = "answers saved") {
            // The server keeps answers per question in deck order: the two given answers, then
            // null for the two still open.
            fetch<QuestionsTestData> { vm, cb -> vm.getAllTestAtLessonId(1, token, 11, stack(11).examToken, cb) }!!
                .questionStatements!!.map { it.answer } == listOf(true, false, null, null)
        }
        back(sub, test)
        val fab = sub.get().findViewById<TextView>(R.id.fab_lesson_status)
        // After the cancel, the sub-lesson's test button offers to continue instead of to start.
        waitUntil(message = "continue") { fab.text.trim() == "Continue test of lesson 1" }
        test = startTest(sub)
        // A resumed test does not show the tips overlay again.
        assertTrue(test.findViewById<View>(R.id.layout_tips).visibility != View.VISIBLE)
        assertEquals("Question 3/4", texts(topCard(test)).first())

        // a short statement opens nothing, a long one its dialog
        topCard(test).findViewById<View>(R.id.card).performClick()
        assertEquals(null, ShadowDialog.getLatestDialog())
        answer(test, true)
        // Question 4's long statement shows the more marker. Its dialog holds the question number
        // and the full text, more than eight lines.
        assertEquals(View.VISIBLE, topCard(test).findViewById<View>(R.id.txt_more).visibility)
        topCard(test).findViewById<View>(R.id.card).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val shown = texts(dialog.window!!.decorView)
        assertEquals("Question 4/4", shown[0])
        assertTrue(shown[1], shown[1].startsWith("Receipts belong in the paper bin") && shown[1].lines().size > 8)
        dialog.dismiss()

        answer(test, false)
        // With all four answered, the result counts 3 correct and offers next.
        assertEquals("Well done! Correct answers: 3", result(test))
        assertEquals(View.VISIBLE, test.findViewById<View>(R.id.btn_next).visibility)
    }
}
