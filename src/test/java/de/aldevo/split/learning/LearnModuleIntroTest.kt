/*
 * Drives a learner from module selection through the avatar choice into the learning intro. It
 * checks each of the six intro pages for its image and typed message, then expects the main
 * screen's fragment tagged Lesson.
 */
package de.aldevo.split.learning

import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.modules.learning.ui.lessons.LessonsFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LearnModuleIntroTest : LearnSteps() {

    @Test
    fun introPagesTypeTheirMessagesTapCompletesOrAdvancesLastLeadsToLessons() {
        selectLearn()
        // chooseAvatar returns the avatar screen after select is tapped, and follow gives the
        // activity that screen started, here the intro.
        val intro = follow(chooseAvatar(0))
        tapThroughIntro(intro,
            listOf(R.string.txt_intro_learn_2, R.string.txt_intro_learn_3, R.string.txt_intro_learn_4,
                R.string.txt_intro_learn_5, R.string.txt_intro_learn_6, R.string.txt_choose_level).map { intro.getString(it) },
            listOf(R.drawable.intro_learn_male_02, R.drawable.intro_learn_male_03, R.drawable.intro_learn_male_04,
                R.drawable.intro_learn_male_05, R.drawable.intro_learn_male_06, R.drawable.intro_learn_male_07))
        // The second tap on the last page, the level-choice message, leaves the intro for the main
        // screen.
        val main = follow(intro) as MainActivity
        settle(50)
        assertTrue(main.supportFragmentManager.findFragmentByTag("Lesson") is LessonsFragment)
    }
}
