/*
 * Covers the avatar screen that starts the learning module: device registration with the test CMS
 * server, the pick that enables Select, the info page, back navigation, and the retry offered when
 * the server is unreachable. The tests build on selectLearn and the shared avatarScreen and
 * chooseAvatar steps. State passes through prefs: the stored device token is checked against the
 * server, and a stored profile makes the screen skip straight to the intro.
 */
package de.aldevo.split.learning

import android.view.View
import cms.server.CmsServer
import de.aldevo.split.R
import de.aldevo.split.common.extensions.getDeviceToken
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity
import de.aldevo.split.modules.learning.ui.intro.LearnIntroActivity
import de.aldevo.split.modules.learning.ui.profile.AvatarSelectActivity
import de.aldevo.split.modules.learning.ui.profile.AvatarSelectFragment
import de.aldevo.split.modules.learning.ui.profile.LearningInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LearnAvatarTest : LearnSteps() {

    @Test
    fun registersDevicePickEnablesSelectAndSelectStoresProfileAndOpensIntro() {
        selectLearn()
        val avatar = avatarScreen()
        // The spinner is gone once registration has finished, before the token is checked.
        assertEquals(View.GONE, avatar.findViewById<View>(R.id.spinner).visibility)
        // The token saved in prefs must also be known to the test server.
        assertTrue("device token registered", serverKnows(prefs.getDeviceToken()!!))

        val select = avatar.findViewById<View>(R.id.btn_select)
        select.performClick()
        assertNull("select before a pick does nothing", shadowOf(avatar).nextStartedActivity)
        // Select stays dimmed below full alpha while no avatar is picked.
        assertTrue(select.alpha < 1f)

        // Picking male and then female keeps only the last pick, and the female image switches to
        // its selected drawable.
        avatar.findViewById<View>(R.id.img_avatar_male).performClick()
        avatar.findViewById<View>(R.id.img_avatar_female).performClick()
        assertEquals(R.drawable.ic_female_selected,
            shadowOf(avatar.findViewById<android.widget.ImageView>(R.id.img_avatar_female).drawable).createdFromResId)
        // A pick makes Select fully opaque.
        assertEquals(1f, select.alpha)
        select.performClick()

        val profile = prefs.loadUserProfile()!!
        // Gender 1 is the female avatar picked last; the other tests use 0 for the male images.
        assertEquals(1, profile.gender)
        // A newly stored profile starts in the begin state.
        assertEquals("USER_PROFILE_STATE_BEGIN", profile.state)
        assertEquals(LearnIntroActivity::class.java.name, startedBy(avatar).component!!.className)
        assertTrue(avatar.isFinishing)
    }

    @Test
    fun infoPageOpensAndClosesBackLeadsToModulesAndAProfileSkipsTheChoice() {
        selectLearn()
        val avatar = avatarScreen()
        // txt_info puts LearningInfoFragment into the container, and fab_back puts the avatar
        // fragment back.
        avatar.findViewById<View>(R.id.txt_info).performClick()
        settle(50)
        assertTrue(avatar.supportFragmentManager.findFragmentById(R.id.container) is LearningInfoFragment)
        avatar.findViewById<View>(R.id.fab_back).performClick()
        settle(50)
        assertTrue(avatar.supportFragmentManager.findFragmentById(R.id.container) is AvatarSelectFragment)

        avatar.findViewById<View>(R.id.btn_back).performClick()
        assertEquals(ModuleSelectionActivity::class.java.name, startedBy(avatar).component!!.className)
        assertTrue(avatar.isFinishing)

        // A second screen checks the system back path, since the first activity is already
        // finishing.
        val other = avatarScreen()
        other.onBackPressed()
        assertEquals(ModuleSelectionActivity::class.java.name, startedBy(other).component!!.className)

        // Once a profile is stored, the avatar screen goes straight on to the intro.
        chooseAvatar(0)
        val again = launch(AvatarSelectActivity::class.java).get()
        assertEquals(LearnIntroActivity::class.java.name, startedBy(again).component!!.className)
        assertTrue(again.isFinishing)
    }

    @Test
    fun withoutServerRegistrationOffersRetryAndRetryRegisters() {
        selectLearn()
        // Keeps the port so the restarted server listens where the app already points.
        val port = java.net.URL(server.baseUrl()).port
        server.stop()
        val avatar = launch(AvatarSelectActivity::class.java).get()
        // The error text replaces the avatar choice, so img_avatar_male is absent until
        // registration succeeds.
        waitUntil(message = "no connection") { "Network connection issue" in texts(avatar) }
        assertNull(avatar.findViewById<View>(R.id.img_avatar_male))

        // A new server on the old port replaces the test's server field, so later steps and
        // teardown use it.
        server = CmsServer.start(port)
        // findViewsWithText matches text case-insensitively anywhere in the window. single fails
        // unless exactly one retry control is found.
        val retry = arrayListOf<View>().also { avatar.window.decorView.findViewsWithText(it, "retry", View.FIND_VIEWS_WITH_TEXT) }
        retry.single().performClick()
        waitUntil(message = "registration") { avatar.findViewById<View>(R.id.img_avatar_male) != null }
        assertTrue(serverKnows(prefs.getDeviceToken()!!))
    }
}
