/*
 * Covers the intro walkthrough and how its pager survives recreation. The first test reaches it
 * through splash routing with no stored state. It checks the state written to the prefs, then
 * jumps the pager by index and settles the looper so the page-change handling updates the message
 * and the next button. The second test checks that a page is attached again after the activity is
 * recreated.
 */
package de.aldevo.split.core

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import de.aldevo.split.AppHarness
import de.aldevo.split.R
import de.aldevo.split.SplashScreenActivity
import de.aldevo.split.common.extensions.getCurrentAppState
import de.aldevo.split.core.ui.instance_selection.InstanceSelectionActivity
import de.aldevo.split.core.ui.intro.IntroActivity
import me.relex.circleindicator.CircleIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WalkthroughTest : AppHarness() {

    /** Job 2: four pages with dots and messages; next only on the last page, opening instance selection. */
    @Test
    fun walkthroughPagesToInstanceSelection() {
        val splash = launch(SplashScreenActivity::class.java).get()
        // 3.1 s carries the main looper just past the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        val intro = follow(splash)
        assertTrue(intro is IntroActivity)
        // Showing the walkthrough stores this state in the prefs.
        assertEquals("APP_STATE_WALKTHROUGT", prefs.getCurrentAppState())

        val pager = intro.findViewById<ViewPager>(R.id.intro_pager)
        val indicator = intro.findViewById<CircleIndicator>(R.id.indicator)
        val message = intro.findViewById<TextView>(R.id.txt_message)
        val next = intro.findViewById<View>(R.id.btn_next)
        assertEquals(4, pager.adapter!!.count)
        // One indicator dot per page.
        assertEquals(4, indicator.childCount)
        assertEquals(intro.getString(R.string.txt_intro_1_1), message.text.toString())
        assertEquals(View.INVISIBLE, next.visibility)

        // Without smooth scroll the jump happens at once; the settle lets the page-change callback
        // run before the checks.
        pager.setCurrentItem(2, false)
        settle(100)
        assertEquals(intro.getString(R.string.txt_intro_1_3), message.text.toString())
        assertEquals(View.INVISIBLE, next.visibility)

        pager.setCurrentItem(3, false)
        settle(100)
        assertEquals(intro.getString(R.string.txt_intro_1_4), message.text.toString())
        // The next button becomes visible only on the fourth and last page.
        assertEquals(View.VISIBLE, next.visibility)

        next.performClick()
        assertEquals(InstanceSelectionActivity::class.java.name, startedBy(intro).component!!.className)
        assertTrue(intro.isFinishing)
    }

    /** The pages belong to the pager fragment, so a recreated walkthrough shows its page again. */
    @Test
    fun walkthroughShowsItsPageAgainWhenRecreated() {
        val intro = launch(IntroActivity::class.java)
        // Reads the pager through `intro.get()` on each call, so after `recreate` it finds the new
        // activity's pager. It then waits until a page holding the walkthrough image is attached.
        val page = {
            val pager = intro.get().findViewById<ViewPager>(R.id.intro_pager)
            waitUntil(message = "page") { pager.findViewById<View>(R.id.img_walkthrough) != null }
        }
        page()
        // Destroys the activity and builds it again; the page must show again afterwards.
        intro.recreate()
        page()
    }
}
