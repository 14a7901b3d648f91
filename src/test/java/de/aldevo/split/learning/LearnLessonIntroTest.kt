/*
 * Walks lesson 1's three-page intro for a male learner and checks that finishing it marks the
 * intro passed and opens the sub-lesson. The intro is launched from the intent that start returns
 * for the profile screen. tapThroughIntro receives the expected text and image of each page.
 */
package de.aldevo.split.learning

import de.aldevo.split.R
import de.aldevo.split.common.extensions.isIntroPassed
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.ui.intro.LearnIntroActivity
import de.aldevo.split.modules.learning.ui.lessons.SubLessonActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LearnLessonIntroTest : LearnSteps() {

    @Test
    fun threePagesAndTheLastMarksTheIntroPassedAndOpensTheSubLesson() {
        selectLearn()
        chooseAvatar(0)
        val profile = profileScreen(chooseLevel(1))
        val intro = launch(LearnIntroActivity::class.java, start(profile)).get()
        // Before the pages are tapped through, lesson 1's intro is not passed.
        assertFalse(prefs.isIntroPassed(1))
        tapThroughIntro(intro,
            listOf(R.string.txt_intro_lesson_1, R.string.txt_intro_lesson_2, R.string.txt_intro_lesson_3).map { intro.getString(it) },
            listOf(R.drawable.intro_lesson_1_2_male_en, R.drawable.intro_lesson_1_3_male_en, R.drawable.intro_lesson_1_4_male))
        val next = startedBy(intro)
        assertEquals(SubLessonActivity::class.java.name, next.component!!.className)
        // The intro hands on to sub-lesson 11, the first of lesson 1.
        assertEquals(11L, next.getParcelableExtra<LearnLesson>("APP_INTENT_KEY_LESSON")!!.id)
        assertTrue(prefs.isIntroPassed(1))
    }
}
