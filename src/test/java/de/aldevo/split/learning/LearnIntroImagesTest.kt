/*
 * Checks which drawable each intro page shows, for the learning intro and for a top-level lesson's
 * intro, across gender, lesson order and content language. lessonIntro resets learning progress
 * first, so each combination starts as a new learner. It then goes through the avatar, level and
 * profile steps and launches the intro from the intent the profile's start returns.
 */
package de.aldevo.split.learning

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import de.aldevo.split.R
import de.aldevo.split.common.extensions.resetLearningModuleProgress
import de.aldevo.split.core.datasource.model.Instance
import de.aldevo.split.modules.learning.ui.intro.LearnIntroActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LearnIntroImagesTest : LearnSteps() {

    /** The image of every page of an intro. */
    private fun images(intro: Activity): List<Int> {
        val pager = intro.findViewById<ViewPager>(R.id.intro_pager)
        // Moves to each page without smooth scrolling before introImage reads that page.
        return (0 until pager.adapter!!.count).map { pager.setCurrentItem(it, false); introImage(intro, it) }
    }

    /** The intro of top-level lesson [order] that the profile's start opens for a new learner. */
    private fun lessonIntro(instance: Instance, gender: Int, order: Int): Activity {
        // Without the reset, the profile from the previous call would make the avatar screen skip
        // straight on.
        prefs.resetLearningModuleProgress()
        selectLearn(instance)
        chooseAvatar(gender)
        return launch(LearnIntroActivity::class.java, start(profileScreen(chooseLevel(order)))).get()
    }

    @Test
    fun introImagesFollowGenderLessonOrderAndLanguage() {
        selectLearn()
        // Gender 1 gives the female learning intro: six pages, images 02 to 07.
        assertEquals(listOf(R.drawable.intro_learn_female_02, R.drawable.intro_learn_female_03, R.drawable.intro_learn_female_04,
            R.drawable.intro_learn_female_05, R.drawable.intro_learn_female_06, R.drawable.intro_learn_female_07),
            images(follow(chooseAvatar(1))))

        // With instance 2, lesson 1's first two images carry the _de suffix, and the last has no
        // language suffix.
        assertEquals(listOf(R.drawable.intro_lesson_1_2_female_de, R.drawable.intro_lesson_1_3_female_de, R.drawable.intro_lesson_1_4_female),
            images(lessonIntro(Instance(2, "Deutsch", "Germany"), 1, 1)))
        assertEquals(listOf(R.drawable.intro_lesson_1_2_male_en, R.drawable.intro_lesson_1_3_male_en, R.drawable.intro_lesson_1_4_male),
            images(lessonIntro(Instance(1, "English", "Germany"), 0, 1)))
        // Lesson 3's images vary only by gender.
        assertEquals(listOf(R.drawable.intro_lesson_3_2_female, R.drawable.intro_lesson_3_3_female, R.drawable.intro_lesson_3_4_female),
            images(lessonIntro(Instance(1, "English", "Germany"), 1, 3)))
    }
}
