/*
 * Robolectric tests of module selection: one pager page per offered module, each with a
 * description panel that a button or a vertical fling opens and closes. Each page also has a
 * select button that stores the module's slug and color before starting the next screen, and a
 * language button back to instance selection. open() stores the instance and waits for the pager
 * adapter, because modules arrive over the network. Pages are found by their "i / n" indicator
 * text among the ModuleFragment views held by the fragment manager.
 */
package de.aldevo.split.core

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import de.aldevo.split.AppHarness
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.SplashScreenActivity
import de.aldevo.split.common.extensions.getCurrentAppState
import de.aldevo.split.common.extensions.getCurrentModuleColor
import de.aldevo.split.common.extensions.getCurrentSelectedSlug
import de.aldevo.split.common.extensions.setCurrentSelectedInstance
import de.aldevo.split.common.extensions.updateUserProfile
import de.aldevo.split.core.datasource.model.Instance
import de.aldevo.split.core.ui.instance_selection.InstanceSelectionActivity
import de.aldevo.split.core.ui.module_selection.ModuleFragment
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity
import de.aldevo.split.modules.learning.datasource.models.User.UserProfile
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.ui.profile.AvatarSelectActivity
import de.aldevo.split.modules.learning.ui.profile.LearningProfileActivity
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ModuleSelectionTest : AppHarness() {

    private fun open(instance: Instance): FragmentActivity {
        prefs.setCurrentSelectedInstance(instance)
        val activity = launch(ModuleSelectionActivity::class.java).get()
        waitUntil(10000, "modules") { activity.findViewById<ViewPager>(R.id.module_pager).adapter != null }
        settle(200)
        return activity
    }

    /** The page showing "i / n". */
    private fun page(a: FragmentActivity, indicator: String): View =
        a.supportFragmentManager.fragments.filterIsInstance<ModuleFragment>().mapNotNull { it.view }
            .first { it.findViewById<TextView>(R.id.txt_indicator).text == indicator }

    /**
     * Reads the descriptions in page order: n = 2 looks up "1 / 2" then "2 / 2".
     */
    private fun descriptions(a: FragmentActivity, n: Int) =
        (1..n).map { page(a, "$it / $n").findViewById<TextView>(R.id.txt_module_desc).text.toString() }

    private fun panelOpen(page: View): Boolean {
        // Waits out the panel animation so translationY has reached an end value.
        settle(400)
        val content = page.findViewById<View>(R.id.layout_content)
        val button = page.findViewById<View>(R.id.btn_down)
        // When open, the content is shifted by the button's height; when closed, by content height
        // plus button height. Any other value means the animation was still running, and the check
        // fails.
        return when (content.translationY) {
            button.height.toFloat() -> true
            content.height.toFloat() + button.height -> false
            else -> throw AssertionError("panel half way: ${content.translationY}")
        }
    }

    private fun fling(view: View, up: Boolean) {
        val t = SystemClock.uptimeMillis()
        val x = view.width / 4f // beside the select button
        // Up starts low at 80% of the height and moves up; down starts at 30% and moves down.
        val y0 = view.height * (if (up) 0.8f else 0.3f)
        val step = if (up) -40f else 40f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0))
        for (i in 1..3) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, MotionEvent.ACTION_MOVE, x, y0 + step * i, 0))
        // Three moves of 40 px at 10 ms steps, then the lift 160 px from the start after 40 ms; an
        // up fling from y 800 ends at 640.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y0 + step * 4, 0))
    }

    /** Job 4: pages per module but core, the description panel, select, change language; relaunch returns here. */
    @Test
    fun modulePagesPanelSelectAndLanguage() {
        val a = open(Instance(1, "English", "Germany"))
        assertEquals("APP_STATE_SELECT_MODULES", prefs.getCurrentAppState())
        val splash = launch(SplashScreenActivity::class.java).get()
        // Advances the main looper clock 3100 ms so work the splash screen posts with a delay can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        // Because the stored app state is the module step, a fresh launch through the splash comes
        // back here.
        assertEquals("relaunch returns here", ModuleSelectionActivity::class.java.name, startedBy(splash).component!!.className)

        val pager = a.findViewById<ViewPager>(R.id.module_pager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(listOf("Everything about sorting your waste, by topic, with search and tags.",
            "Lessons with short articles and a card test after each one."), descriptions(a, 2))

        val faq = page(a, "1 / 2")
        assertTrue(!panelOpen(faq))
        faq.findViewById<View>(R.id.btn_down).performClick()
        assertTrue("button opens", panelOpen(faq))
        faq.findViewById<View>(R.id.btn_down).performClick()
        assertTrue("button closes", !panelOpen(faq))
        // The up fling goes on the page's main layout, the down fling on the opened content.
        fling(faq.findViewById(R.id.layout_main), up = true)
        assertTrue("swipe up opens", panelOpen(faq))
        fling(faq.findViewById(R.id.layout_content), up = false)
        assertTrue("swipe down closes", !panelOpen(faq))
        faq.findViewById<View>(R.id.btn_down).performClick()
        assertTrue(panelOpen(faq))
        // Moving to the second page must close the panel left open on the first.
        pager.currentItem = 1
        assertTrue("paging closes", !panelOpen(faq))

        page(a, "2 / 2").findViewById<View>(R.id.btn_language).performClick()
        assertEquals(InstanceSelectionActivity::class.java.name, startedBy(a).component!!.className)
        // Selecting faq stores its slug and module color, then starts the main activity and
        // finishes this one.
        faq.findViewById<View>(R.id.btn_select).performClick()
        assertEquals(MainActivity::class.java.name, startedBy(a).component!!.className)
        assertEquals("faq", prefs.getCurrentSelectedSlug())
        assertEquals("#1E88E5", prefs.getCurrentModuleColor())
        assertTrue(a.isFinishing)
    }

    /** Module filtering per instance, and the learning entry chosen by the stored profile. */
    @Test
    fun modulesPerInstanceAndLearningEntry() {
        open(Instance(1, "English", "Germany"))
        // Opening the English instance first and then the French one checks that the pages follow
        // the current instance, with the French texts.
        val a = open(Instance(3, "Français", "France"))
        assertEquals(listOf("Tout sur le tri des déchets.", "Des leçons courtes et un test."), descriptions(a, 2))

        val select = page(a, "2 / 2").findViewById<View>(R.id.btn_select)
        // Stores the profile if given, taps select on the learn page and returns the started
        // class; the learn slug and color are checked on every call.
        fun entry(profile: UserProfile?): String {
            if (profile != null) prefs.updateUserProfile(profile)
            select.performClick()
            assertEquals("learn", prefs.getCurrentSelectedSlug())
            assertEquals("#43A047", prefs.getCurrentModuleColor())
            return startedBy(a).component!!.className
        }
        // Passed into the profiles below; the last case leaves it out to test an active profile
        // with no lesson.
        val lesson = LearnLesson(6, 3, null, 50, null, 1, null, null, null, null, "Les bases",
            null, null, null, null, null, null)
        // No profile or an inactive one leads to avatar selection. An active profile with a lesson
        // leads to the learning profile, and one without a lesson to the main screen.
        assertEquals("no profile", AvatarSelectActivity::class.java.name, entry(null))
        assertEquals("inactive", AvatarSelectActivity::class.java.name,
            entry(UserProfile(false, 0, 0, null, lesson, null, null, null, null, false)))
        assertEquals(LearningProfileActivity::class.java.name,
            entry(UserProfile(true, 0, 0, null, lesson, null, null, null, null, false)))
        assertEquals("active, no lesson", MainActivity::class.java.name,
            entry(UserProfile(true, 0, 0, null, null, null, null, null, null, false)))
    }

    /** A page left with its panel open (select, then back from the main screen) must not break paging on the next visit. */
    @Test
    fun panelLeftOpenDoesNotBreakNextVisit() {
        val errors = mutableListOf<Throwable>()
        // Rx errors that nobody handles are collected instead of thrown, so the final assertion
        // sees any of them.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            prefs.setCurrentSelectedInstance(Instance(1, "English", "Germany"))
            val first = launch(ModuleSelectionActivity::class.java)
            waitUntil(10000, "modules") { first.get().findViewById<ViewPager>(R.id.module_pager).adapter != null }
            settle(200)
            val faq = page(first.get(), "1 / 2")
            faq.findViewById<View>(R.id.btn_down).performClick()
            assertTrue(panelOpen(faq))
            faq.findViewById<View>(R.id.btn_select).performClick()
            // Drives the first activity through the rest of its lifecycle before a second one
            // opens.
            first.pause().stop().destroy()

            val again = open(Instance(1, "English", "Germany"))
            // Paging without animation on the new screen must not raise errors through Rx.
            again.findViewById<ViewPager>(R.id.module_pager).setCurrentItem(1, false)
            settle(100)
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            // Restores the default Rx error handling for later tests.
            RxJavaPlugins.reset()
        }
    }
}
