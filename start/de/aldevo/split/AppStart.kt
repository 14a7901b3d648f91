package de.aldevo.split

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start (not a test): does the host's part that Android does. Through AppHarness it starts the
 * replacement CMS server and points the app's base-URL setting at it, then it launches the
 * manifest's launcher activity with the real SplitCMSApplication, lets the splash route and prints
 * the screen that opens.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart : AppHarness() {

    @Test
    fun start() {
        val splash = launch(SplashScreenActivity::class.java).get()
        show(splash)
        waitUntil(60000, "the splash to route") { shadowOf(splash).peekNextStartedActivity() != null }
        val screen = follow(splash)
        waitUntil(60000, "the screen's texts") { texts(screen).isNotEmpty() }
        show(screen)
    }

    private fun show(activity: Activity) {
        println("== Screen: ${activity.javaClass.simpleName}")
        texts(activity).forEach { println("   $it") }
    }
}
