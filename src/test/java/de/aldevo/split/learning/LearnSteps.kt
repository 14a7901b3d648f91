package de.aldevo.split.learning

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import de.aldevo.split.AppHarness
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.common.extensions.setCurrentAppState
import de.aldevo.split.common.extensions.setCurrentModuleColor
import de.aldevo.split.common.extensions.setCurrentSelectedInstance
import de.aldevo.split.common.extensions.setCurrentSelectedSlug
import de.aldevo.split.core.datasource.model.Instance
import de.aldevo.split.core.ui.intro.fragments.IntroFragment
import de.aldevo.split.modules.learning.ui.profile.AvatarSelectActivity
import de.aldevo.split.modules.learning.ui.profile.LearningProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * A learner's way into the learning module through the app's own screens, against the replacement
 * server: the state module selection leaves for "learn", the avatar choice, the level choice.
 */
abstract class LearnSteps : AppHarness() {

    /** What module selection stores when the learning module of [instance] is picked. */
    fun selectLearn(instance: Instance = Instance(1, "English", "Germany")) {
        prefs.setCurrentSelectedInstance(instance)
        prefs.setCurrentSelectedSlug("learn")
        prefs.setCurrentModuleColor("#43A047")
        prefs.setCurrentAppState("APP_STATE_MAIN_ACTIVITY")
    }

    /** The avatar screen once the device token is registered. */
    fun avatarScreen(): AvatarSelectActivity {
        val avatar = launch(AvatarSelectActivity::class.java).get()
        waitUntil(message = "registration") { avatar.findViewById<View>(R.id.img_avatar_male) != null }
        return avatar
    }

    /** Picks [gender] (0 male, 1 female) and selects it; returns the avatar screen. */
    fun chooseAvatar(gender: Int): AvatarSelectActivity {
        val avatar = avatarScreen()
        avatar.findViewById<View>(if (gender == 0) R.id.img_avatar_male else R.id.img_avatar_female).performClick()
        avatar.findViewById<View>(R.id.btn_select).performClick()
        return avatar
    }

    /** The lessons tab of the main screen with its lessons loaded. */
    fun lessonsTab(from: Activity? = null): MainActivity {
        val main = (if (from != null) follow(from) else launch(MainActivity::class.java).get()) as MainActivity
        waitUntil(message = "lessons") { main.findViewById<View>(R.id.spinner)?.visibility == View.GONE && cards(main).isNotEmpty() }
        return main
    }

    /** Picks top-level lesson [order] on the level choice and taps its start button. */
    fun chooseLevel(order: Int): MainActivity {
        val main = lessonsTab()
        card(main, order - 1)
        main.findViewById<View>(R.id.txt_start_lesson).performClick()
        return main
    }

    /** The learning profile as the level choice opens it, once it has loaded. */
    fun profileScreen(from: Activity? = null): LearningProfileActivity {
        val profile = (if (from != null) follow(from) else launch(LearningProfileActivity::class.java).get()) as LearningProfileActivity
        waitUntil(message = "profile") { profile.findViewById<View>(R.id.layout_main).visibility == View.VISIBLE }
        return profile
    }

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    fun opened(activity: Activity): String = startedBy(activity).component!!.className

    /** Taps start and waits for the screen it opens. */
    fun start(profile: Activity): Intent {
        shadowOf(profile).clearNextStartedActivities()
        profile.findViewById<View>(R.id.btn_start).performClick()
        waitUntil(message = "start") { shadowOf(profile).peekNextStartedActivity() != null }
        return startedBy(profile)
    }

    fun pager(activity: Activity): RecyclerView = activity.findViewById(R.id.grid_topic)

    /** The lesson cards laid out in the pager, in adapter order. */
    fun cards(activity: Activity): List<View> {
        val pager = pager(activity)
        return (0 until pager.childCount).map { pager.getChildAt(it) }.sortedBy { pager.getChildAdapterPosition(it) }
    }

    /** The card of adapter position [position], scrolled into view. */
    fun card(activity: Activity, position: Int): View {
        pager(activity).scrollToPosition(position)
        val laidOut = { cards(activity).firstOrNull { pager(activity).getChildAdapterPosition(it) == position } }
        waitUntil(message = "card $position") { laidOut() != null }
        return laidOut()!!
    }

    /** Taps the card at [position] and waits for the pager to show the lessons it leads to. */
    fun openCard(activity: Activity, position: Int, firstNumber: String) {
        card(activity, position).findViewById<View>(R.id.card_lesson).performClick()
        waitUntil(message = firstNumber) { cards(activity).isNotEmpty() && texts(card(activity, 0)).first() == firstNumber }
    }

    /**
     * A lesson card's status badge: "check", "failed", "yellow" (with a text drawn on it, which
     * Robolectric cannot read back), or null when hidden.
     */
    fun badge(card: View): String? {
        val fab = card.findViewById<TextView>(R.id.fab_lesson_status)
        if (fab.visibility != View.VISIBLE) return null
        val tint = fab.backgroundTintList!!.defaultColor
        val icon = fab.compoundDrawables[0]
        val res = if (icon is BitmapDrawable) shadowOf(icon.bitmap).createdFromResId
            else shadowOf(icon).createdFromResId
        return when {
            tint == fab.context.getColor(R.color.colorGreen) && res == R.drawable.icon_checkmark -> "check"
            tint == fab.context.getColor(R.color.colorRed) && res == R.drawable.ic_exclamation -> "failed"
            tint == fab.context.getColor(R.color.colorYellow) && icon is BitmapDrawable -> "yellow"
            else -> "other $tint $res"
        }
    }

    /** The intro page fragment at [position] of an intro pager fragment hosted by [activity]. */
    fun introPage(activity: Activity, position: Int): IntroFragment? =
        (activity as FragmentActivity).supportFragmentManager.fragments.firstNotNullOfOrNull {
            it.childFragmentManager.findFragmentByTag("android:switcher:${R.id.intro_pager}:$position")
        } as IntroFragment?

    /** The drawable resource shown on intro page [position]. */
    fun introImage(activity: Activity, position: Int): Int =
        shadowOf(introPage(activity, position)!!.requireView().findViewById<ImageView>(R.id.img_walkthrough).drawable)
            .createdFromResId

    /**
     * Goes through the pages of an intro: on each, the page's image and its message typed letter by
     * letter; a tap shows the message whole, the next tap moves on (on the last page, to btn_next).
     */
    fun tapThroughIntro(intro: Activity, messages: List<String>, images: List<Int>) {
        val pager = intro.findViewById<ViewPager>(R.id.intro_pager)
        val message = intro.findViewById<TextView>(R.id.txt_message)
        val skip = intro.findViewById<View>(R.id.skip_message)
        assertEquals(images.size, pager.adapter!!.count)
        for (page in images.indices) {
            assertEquals(page, pager.currentItem)
            assertEquals(images[page], introImage(intro, page))
            // Robolectric draws no frames, so the pager's scroll is advanced here as a frame would
            waitUntil(message = "typing on page $page") {
                pager.computeScroll()
                message.text.isNotEmpty() && messages[page].startsWith(message.text)
            }
            assertNotEquals(messages[page], message.text.toString())
            skip.performClick()
            assertEquals(messages[page], message.text.toString())
            skip.performClick()
            if (page < images.lastIndex) waitUntil(message = "page ${page + 1}") { pager.currentItem == page + 1 }
        }
    }

    /** Registers [token] again with the server; true when the server already knew it. */
    fun serverKnows(token: String): Boolean {
        val c = URL(server.baseUrl() + "learn/register/" + token).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.setRequestProperty("splitcms-instance-id", "1")
        c.setRequestProperty("splitcms-client-token", "YOUR_API_KEY")
        return c.inputStream.bufferedReader().readText().contains("already registered")
    }
}
