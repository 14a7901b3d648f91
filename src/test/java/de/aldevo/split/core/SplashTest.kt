package de.aldevo.split.core

import de.aldevo.split.AppHarness
import de.aldevo.split.SplashScreenActivity
import de.aldevo.split.core.ui.intro.IntroActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashTest : AppHarness() {
    @Test
    fun firstStartRoutesToWalkthroughAfterThreeSeconds() {
        val splash = launch(SplashScreenActivity::class.java).get()
        settle(100)
        assertEquals(null, org.robolectric.Shadows.shadowOf(splash).nextStartedActivity)
        settle(3000)
        assertEquals(IntroActivity::class.java.name, startedBy(splash).component!!.className)
    }
}
