package de.aldevo.split.learning

import android.widget.TextView
import de.aldevo.split.R
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LessonFunFactTest : LessonFlow() {

    @Test
    fun passShowsTheSubLessonsFunFactOnTheNextSubLesson() {
        learnerChose(1)
        val sub = startFromProfile()
        readAll(sub)
        val test = startTest(sub)
        answer(test, true, false, false, false)
        assertEquals(test.getString(R.string.test_congrat_all_passed), result(test))
        test.findViewById<android.view.View>(R.id.btn_next).performClick()

        val next = startedBy(test)
        assertEquals(12L, next.getParcelableExtra<LearnLesson>("APP_INTENT_KEY_LESSON")!!.id)
        deliver(next, sub)
        val overlay = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(overlay.toString(), overlay.containsAll(listOf(
            "One tonne of sorted plastic saves about a tonne of crude oil.", "1/1")))
        waitUntil(message = "next sub-lesson") {
            sub.get().findViewById<TextView>(R.id.txt_title).text.toString() == "Deposit" &&
                rowTitles(sub.get()) == listOf("How the deposit works")
        }
    }
}
