/*
 * Exercises the splash screen: what it shows on launch, how its delay counts time, and where it
 * routes. Each test writes the instance and app state to the prefs, launches the splash, and moves
 * the main looper past the 3 s delay. The activity it starts next shows where it routed. The
 * default `Locale` is captured when the test object is built and restored after each test, because
 * the splash changes it for the whole process.
 */
package de.aldevo.split.core

import android.os.Looper
import android.os.SystemClock
import de.aldevo.split.AppHarness
import de.aldevo.split.MainActivity
import de.aldevo.split.SplashScreenActivity
import de.aldevo.split.common.extensions.setCurrentAppState
import de.aldevo.split.common.extensions.setCurrentSelectedInstance
import de.aldevo.split.common.extensions.setCurrentSelectedSlug
import de.aldevo.split.common.extensions.updateUserProfile
import de.aldevo.split.core.datasource.model.Instance
import de.aldevo.split.core.ui.instance_selection.InstanceSelectionActivity
import de.aldevo.split.core.ui.intro.IntroActivity
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity
import de.aldevo.split.modules.learning.datasource.models.User.UserProfile
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.ui.profile.AvatarSelectActivity
import de.aldevo.split.modules.learning.ui.profile.LearningProfileActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SplashTest : AppHarness() {
    /**
     * JUnit builds a new test object for each test method, so this holds the default from before
     * the current test.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /** Job 1: toast, stored locale, 3 s of visible time (paused while stopped), then the stored state's screen. */
    @Test
    fun splashShowsToastAppliesLocaleAndRoutesAfterThreeVisibleSeconds() {
        // The "de" locale asserted below comes from this stored instance.
        prefs.setCurrentSelectedInstance(Instance(2, "Deutsch", "Germany"))
        prefs.setCurrentAppState("APP_STATE_SELECT_MODULES")
        val controller = launch(SplashScreenActivity::class.java)
        val splash = controller.get()
        assertEquals("Split - 1.0.5(55)", ShadowToast.getTextOfLatestToast())
        assertEquals("de", Locale.getDefault().language)
        assertEquals("de", splash.resources.configuration.locale.language)

        // 1.5 s visible, then 1.6 s stopped. If the timer counted stopped time, 3.1 s would have
        // passed and a start would already be pending.
        settle(1500)
        controller.pause().stop()
        settle(1600) // 3.1 s in all: the timer must not run while stopped
        assertNull(shadowOf(splash).peekNextStartedActivity())

        // Timed from the resume. The bound below then shows that only the remaining 1.5 s or so is
        // waited: a fresh 3 s would take at least 3000 ms and fail the under-2500 check.
        val resumed = SystemClock.uptimeMillis()
        controller.start().resume()
        waitUntil(4000, "routing") { shadowOf(splash).peekNextStartedActivity() != null }
        assertTrue("only the rest of the 3 s is waited", SystemClock.uptimeMillis() - resumed < 2500)
        assertEquals(ModuleSelectionActivity::class.java.name, startedBy(splash).component!!.className)
        // The splash finishes itself once it has started the next screen.
        assertTrue(splash.isFinishing)
    }

    /** Routing per stored app state, slug and learning profile. */
    @Test
    fun splashRoutesPerStoredState() {
        // Each call launches a fresh splash that reads the prefs as they are now. It idles 3.1 s,
        // just past the delay, and returns the class name of the started activity.
        fun route(): String {
            val splash = launch(SplashScreenActivity::class.java).get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
            return startedBy(splash).component!!.className
        }
        // Prefs carry over between calls, so each step changes one setting on top of the previous
        // ones, and the order of steps matters.
        prefs.setCurrentSelectedInstance(Instance(1, "English", "Germany"))
        assertEquals("no state: walkthrough", IntroActivity::class.java.name, route())
        prefs.setCurrentAppState("APP_STATE_SELECT_INSTANCES")
        assertEquals(InstanceSelectionActivity::class.java.name, route())
        prefs.setCurrentAppState("APP_STATE_MAIN_ACTIVITY")
        prefs.setCurrentSelectedSlug("faq")
        assertEquals(MainActivity::class.java.name, route())
        prefs.setCurrentSelectedSlug("learn")
        assertEquals("learn without profile", AvatarSelectActivity::class.java.name, route())
        // Only the lesson's presence in the profile matters here, so most fields are null.
        val lesson = LearnLesson(1, 1, null, 60, null, 1, null, null, null, null, "Sorting basics",
            null, null, null, null, null, null)
        // The profile exists but holds null where the next call places the lesson, so routing
        // still goes to avatar selection.
        prefs.updateUserProfile(UserProfile(true, 0, 0, null, null, null, null, null, null, false))
        assertEquals("learn without current lesson", AvatarSelectActivity::class.java.name, route())
        prefs.updateUserProfile(UserProfile(true, 0, 0, null, lesson, null, null, null, null, false))
        assertEquals(LearningProfileActivity::class.java.name, route())
        // Any state string the splash does not recognise falls back to the walkthrough.
        prefs.setCurrentAppState("APP_STATE_UNKNOWN")
        assertEquals("unknown state: walkthrough", IntroActivity::class.java.name, route())
    }
}
