package de.aldevo.split.learning

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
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
    fun lessonsTab(): MainActivity {
        val main = launch(MainActivity::class.java).get()
        waitUntil(message = "lessons") { main.findViewById<View>(R.id.spinner)?.visibility == View.GONE && cards(main).isNotEmpty() }
        return main
    }

    /** Picks top-level lesson [order] on the level choice and taps its start button. */
    fun chooseLevel(order: Int): MainActivity {
        val main = lessonsTab()
        pager(main).scrollToPosition(order - 1)
        settle(50)
        main.findViewById<View>(R.id.txt_start_lesson).performClick()
        return main
    }

    fun pager(activity: Activity): RecyclerView = activity.findViewById(R.id.grid_topic)

    /** The lesson cards laid out in the pager, in adapter order. */
    fun cards(activity: Activity): List<View> {
        val pager = pager(activity)
        return (0 until pager.childCount).map { pager.getChildAt(it) }.sortedBy { pager.getChildAdapterPosition(it) }
    }

    /** The intro page fragment at [position] of an intro pager hosted by [activity]. */
    fun introPage(activity: Activity, position: Int): IntroFragment? =
        (activity as FragmentActivity).supportFragmentManager
            .findFragmentByTag("android:switcher:${R.id.intro_pager}:$position") as IntroFragment?

    /** The drawable resource shown on intro page [position]. */
    fun introImage(activity: Activity, position: Int): Int =
        shadowOf(introPage(activity, position)!!.requireView().findViewById<android.widget.ImageView>(R.id.img_walkthrough).drawable)
            .createdFromResId

    /** Registers [token] again with the server; true when the server already knew it. */
    fun serverKnows(token: String): Boolean {
        val c = URL(server.baseUrl() + "learn/register/" + token).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.setRequestProperty("splitcms-instance-id", "1")
        c.setRequestProperty("splitcms-client-token", "YOUR_API_KEY")
        return c.inputStream.bufferedReader().readText().contains("already registered")
    }
}
