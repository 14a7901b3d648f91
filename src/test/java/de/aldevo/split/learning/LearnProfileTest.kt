/*
 * Checks the learning profile reached after the avatar and level choice. It covers what the
 * profile shows for the chosen level and where start leads before and after the lesson's intro
 * counts as seen. It also checks what the server and the stored user profile hold after start,
 * plus the fun fact gallery, lessons, back, reset and reward paths. Each test builds its state
 * through LearnSteps and reads the stored profile through prefs.
 */
package de.aldevo.split.learning

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.common.extensions.getDeviceToken
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.common.extensions.setIntroPassed
import de.aldevo.split.common.extensions.updateUserProfile
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.ui.intro.LearnIntroActivity
import de.aldevo.split.modules.learning.ui.lessons.SubLessonActivity
import de.aldevo.split.modules.learning.ui.profile.AvatarSelectActivity
import de.aldevo.split.modules.learning.ui.reward.cut_scene.RewardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LearnProfileTest : LearnSteps() {

    @Test
    fun showsAvatarLevelAndProgressAndStartSkipsToTheChosenLessonThroughItsIntro() {
        selectLearn()
        chooseAvatar(0)
        // Level 2 is top-level lesson order 2; choosing it on the lessons tab opens the profile
        // with sub-lesson 2.1 as the next step.
        val profile = profileScreen(chooseLevel(2))
        val avatar = profile.findViewById<ImageView>(R.id.img_avatar)
        // The avatar drawable arrives later as a BitmapDrawable, so the test waits for it. The
        // picture is identified by the Robolectric bitmap description, which names its source
        // drawable.
        waitUntil(message = "avatar") { avatar.drawable is BitmapDrawable }
        val picture = shadowOf((avatar.drawable as BitmapDrawable).bitmap).description
        assertTrue(picture, picture.contains("ic_male_normal"))
        assertEquals("Newbie", text(profile, R.id.txt_status))
        // Choosing lesson 2 counts lesson 1 as accomplished, giving one of three.
        assertEquals("1/3 lessons accomplished", text(profile, R.id.txt_progress))
        assertEquals("Start lesson 2.1", text(profile, R.id.btn_start))
        // Before any start there are no fun facts, so the gallery button is invisible.
        assertEquals(View.INVISIBLE, profile.findViewById<View>(R.id.btn_funfact).visibility)

        // The intro of lesson 2 is not yet marked passed, so start opens the intro activity with
        // the sub-lesson of id 21.
        val next = start(profile)
        assertEquals(LearnIntroActivity::class.java.name, next.component!!.className)
        assertEquals(21L, next.getParcelableExtra<LearnLesson>("APP_INTENT_KEY_LESSON")!!.id)
        val stored = prefs.loadUserProfile()!!
        assertEquals("USER_PROFILE_STATE_PROGRESS", stored.state)
        assertEquals(21L, stored.currentSubLesson!!.id)
        // the server skipped lesson 1 and opened lesson 2
        assertEquals(listOf("skipped", "read", null), stored.allLesson!!.map { it.progress_status?.status })
        // Both sub-lessons of the skipped lesson 1 are skipped as well.
        assertEquals(listOf("skipped", "skipped"), stored.allLesson!![0].subLessons!!.map { it.progress_status?.status })
    }

    @Test
    fun inProgressItOffersEarnedFunFactsLessonsTheSubLessonResetAndBack() {
        selectLearn()
        chooseAvatar(0)
        // Back from the new profile and choosing again keeps the fun facts that its first visit attached
        profileScreen(chooseLevel(2)).onBackPressed()
        // Start moves the stored profile into progress. Marking intro 2 passed afterwards makes
        // the next start skip the intro.
        start(profileScreen(chooseLevel(2)))
        prefs.setIntroPassed(2)

        val profile = profileScreen()
        assertEquals("1/3 lessons accomplished", text(profile, R.id.txt_progress))
        assertEquals("Start lesson 2.1", text(profile, R.id.btn_start))
        // With the intro passed, start goes straight to the sub-lesson activity for 21.
        val next = start(profile)
        assertEquals(SubLessonActivity::class.java.name, next.component!!.className)
        assertEquals(21L, next.getParcelableExtra<LearnLesson>("APP_INTENT_KEY_LESSON")!!.id)

        // the fun facts of the two skipped sub-lessons of lesson 1
        profile.findViewById<View>(R.id.btn_funfact).performClick()
        // The gallery is a dialog whose caption counts position over total: 1/2 for the two
        // skipped sub-lessons.
        val gallery = ShadowDialog.getLatestDialog()
        assertTrue(gallery.isShowing)
        assertEquals("One tonne of sorted plastic saves about a tonne of crude oil.",
            gallery.findViewById<TextView>(R.id.txt_description).text.toString())
        assertEquals("1/2", gallery.findViewById<TextView>(R.id.txt_caption).text.toString())

        profile.findViewById<View>(R.id.btn_lessons).performClick()
        // opened reads the class of the activity the profile started last.
        assertEquals(MainActivity::class.java.name, opened(profile))
        profile.onBackPressed()
        // Back from a profile in progress leads to module selection, while back before any start
        // leads to the main screen, as the last test shows.
        assertEquals(ModuleSelectionActivity::class.java.name, opened(profile))

        val again = profileScreen()
        again.findViewById<View>(R.id.btn_reset).performClick()
        // Reset first shows a confirmation panel, and continue hides it again with nothing
        // changed.
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.layout_cancel).visibility)
        again.findViewById<View>(R.id.btn_continue).performClick()
        assertEquals(View.GONE, again.findViewById<View>(R.id.layout_cancel).visibility)
        again.findViewById<View>(R.id.btn_reset).performClick()
        // The btn_cancel of that panel carries out the reset. It clears the stored profile and
        // device token and opens the avatar choice.
        again.findViewById<View>(R.id.btn_cancel).performClick()
        assertNull(prefs.loadUserProfile())
        assertNull(prefs.getDeviceToken())
        assertEquals(AvatarSelectActivity::class.java.name, opened(again))
    }

    @Test
    fun inProgressOnTheFirstLessonWithNoSubLessonStoredItShowsTheProgress() {
        selectLearn()
        chooseAvatar(0)
        chooseLevel(1)
        // The profile is forced into progress with no current sub-lesson stored. On lesson 1
        // nothing is accomplished yet, so it shows 0/3.
        prefs.updateUserProfile(prefs.loadUserProfile()!!.apply { state = "USER_PROFILE_STATE_PROGRESS"; currentSubLesson = null })
        val profile = profileScreen()
        assertEquals("0/3 lessons accomplished", text(profile, R.id.txt_progress))
        assertEquals(View.INVISIBLE, profile.findViewById<View>(R.id.btn_lessons).visibility)
    }

    @Test
    fun afterTheLastLessonStartShowsTheRewardAndBeforeAnyStartBackLeadsToTheLessons() {
        selectLearn()
        chooseAvatar(1)
        // Female avatar and level 3. Back before any start goes to the main screen.
        val begin = profileScreen(chooseLevel(3))
        begin.onBackPressed()
        assertEquals(MainActivity::class.java.name, opened(begin))

        // Progress with showReward set is the state after the last lesson. The profile then counts
        // all three lessons, shows Junior and turns start into the reward button.
        prefs.updateUserProfile(prefs.loadUserProfile()!!.apply { state = "USER_PROFILE_STATE_PROGRESS"; showReward = true })
        val done = profileScreen()
        assertEquals("3/3 lessons accomplished", text(done, R.id.txt_progress))
        assertEquals("Junior", text(done, R.id.txt_status))
        assertEquals("Show reward", text(done, R.id.btn_start))
        val reward = start(done)
        assertEquals(RewardActivity::class.java.name, reward.component!!.className)
        // The reward screen is opened with a popup extra.
        assertTrue(reward.hasExtra("popup"))
    }
}
