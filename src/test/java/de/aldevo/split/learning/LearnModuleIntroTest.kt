package de.aldevo.split.learning

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.modules.learning.ui.lessons.LessonsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LearnModuleIntroTest : LearnSteps() {

    @Test
    fun introPagesTypeTheirMessagesTapCompletesOrAdvancesLastLeadsToLessons() {
        selectLearn()
        val intro = follow(chooseAvatar(0))
        val pager = intro.findViewById<ViewPager>(R.id.intro_pager)
        val message = intro.findViewById<TextView>(R.id.txt_message)
        val skip = intro.findViewById<View>(R.id.skip_message)
        val messages = listOf(R.string.txt_intro_learn_2, R.string.txt_intro_learn_3, R.string.txt_intro_learn_4,
            R.string.txt_intro_learn_5, R.string.txt_intro_learn_6, R.string.txt_choose_level).map { intro.getString(it) }
        val images = listOf(R.drawable.intro_learn_male_02, R.drawable.intro_learn_male_03, R.drawable.intro_learn_male_04,
            R.drawable.intro_learn_male_05, R.drawable.intro_learn_male_06, R.drawable.intro_learn_male_07)
        assertEquals(6, pager.adapter!!.count)

        for (page in 0 until 6) {
            assertEquals(page, pager.currentItem)
            assertEquals(images[page], introImage(intro, page))
            // the message is typed letter by letter; a tap shows it whole
            waitUntil(message = "typing on page $page") { message.text.isNotEmpty() && messages[page].startsWith(message.text) }
            assertNotEquals(messages[page], message.text.toString())
            skip.performClick()
            assertEquals(messages[page], message.text.toString())
            // the next tap moves on
            skip.performClick()
            if (page < 5) waitUntil(message = "page ${page + 1}") { pager.currentItem == page + 1 }
        }
        val main = follow(intro)
        assertTrue(main is MainActivity)
        settle(50)
        assertTrue((main as MainActivity).supportFragmentManager.findFragmentByTag("Lesson") is LessonsFragment)
    }
}
