/*
 * Checks the FAQ tutorial shown the first time the FAQ main screen opens: three steps with an
 * indicator, no next button and a visible tooltip on the last one, and close clears the first-time
 * flag. A later main screen must start nothing. A second case taps next more often than there are
 * steps and expects to stop on the last one.
 */
package de.aldevo.split.faq

import android.view.View
import android.widget.TextView
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.common.extensions.getFirstTimeTutorial
import de.aldevo.split.modules.faq.ui.tutorial.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FaqMoreTutorialTest : FaqMoreHarness() {

    @Test
    fun firstFaqScreenShowsTheTutorialOnce() {
        val main = openFaq(tutorialSeen = false)
        val tutorial = follow(main) as TutorialActivity
        val steps = mutableListOf<String>()
        // The indicator is read on each of the three steps, but next is tapped only after the
        // first two.
        repeat(3) {
            settle(200)
            steps += tutorial.findViewById<TextView>(R.id.txt_indicator).text.toString()
            if (it < 2) tutorial.findViewById<View>(R.id.btn_next).performClick()
        }
        assertEquals(listOf("1 / 3", "2 / 3", "3 / 3"), steps)
        // The last step hides the next button and shows the tooltip.
        assertEquals(View.GONE, tutorial.findViewById<View>(R.id.btn_next).visibility)
        assertEquals(View.VISIBLE, tutorial.findViewById<View>(R.id.point_tooltip).visibility)

        tutorial.findViewById<View>(R.id.btn_close).performClick()
        assertTrue(tutorial.isFinishing)
        // Closing clears the first-time flag, which keeps later launches from starting the
        // tutorial.
        assertFalse(prefs.getFirstTimeTutorial())

        // the next FAQ main screen starts no tutorial
        val again = launch(MainActivity::class.java).get()
        // A null next started activity means the new main screen opened no tutorial.
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun quickTapsOnNextEndOnTheLastStep() {
        val tutorial = follow(openFaq(tutorialSeen = false)) as TutorialActivity
        settle(200)
        // Three taps for two possible moves: the extra tap must not go past "3 / 3".
        repeat(3) { tutorial.findViewById<View>(R.id.btn_next).performClick() }
        settle(300)
        assertEquals("3 / 3", tutorial.findViewById<TextView>(R.id.txt_indicator).text.toString())
        assertEquals(View.VISIBLE, tutorial.findViewById<View>(R.id.point_tooltip).visibility)
    }
}
