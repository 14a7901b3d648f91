package de.aldevo.split.faq

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import de.aldevo.split.AppHarness
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.common.extensions.setFirstTimeTutorial
import de.aldevo.split.modules.faq.ui.article_detail.ArticleDetailActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Steps shared by the FAQ tests of the top ten, latest, profile, settings, tutorial and offline jobs. */
abstract class FaqMoreHarness : AppHarness() {
    val app: Context get() = RuntimeEnvironment.getApplication()

    /** The FAQ main screen of instance 1 as module selection leaves it (stored instance, slug, colour). */
    fun openFaq(tutorialSeen: Boolean = true, waitForTopics: Boolean = true): MainActivity {
        prefs.selectFaq()
        if (!tutorialSeen) prefs.setFirstTimeTutorial(true)
        val main = launch(MainActivity::class.java).get()
        if (waitForTopics) waitUntil(message = "topics") { "Packaging" in texts(main) }
        return main
    }

    /** Taps the bottom menu entry: 0 topics, 1 search, 2 top ten, 3 latest, 4 profile. */
    fun menu(main: MainActivity, index: Int) {
        main.findViewById<LinearLayout>(R.id.layout_menu).getChildAt(index).performClick()
        settle(50)
    }

    /** Opens an article the way the app's lists do. */
    fun openArticle(id: Int, title: String): ArticleDetailActivity {
        val detail = launch(ArticleDetailActivity::class.java,
            Intent(app, ArticleDetailActivity::class.java).putExtra("article_id", id)).get()
        waitUntil(message = "article $id") { detail.findViewById<TextView>(R.id.txt_headline).text.toString() == title }
        return detail
    }

    /** The row titles of an article list (fragment_sub_topic) in screen order. */
    fun titles(root: View?): List<String> {
        val list = root?.findViewById<RecyclerView>(R.id.recyclerview) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txt_title).text.toString() }
    }

    /** The fragment on the page a pager of [main] shows (pages live in the child fragment manager of the tab). */
    fun currentPage(main: MainActivity, pagerId: Int): Fragment? {
        val pager = main.findViewById<ViewPager>(pagerId) ?: return null
        return main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .singleOrNull { it.view?.parent === pager && it.isMenuVisible }
    }

    /** Taps a tab of the tab strip (list_tab) of [main]. */
    fun pickTab(main: MainActivity, index: Int) {
        main.findViewById<RecyclerView>(R.id.list_tab).getChildAt(index).findViewById<TextView>(R.id.txt_tab).performClick()
        settle(300)
    }

    /** Reports every network as connected or disconnected, as NetworkUtils reads it. */
    fun setOnline(online: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        cm.allNetworkInfo.forEach {
            shadowOf(it).setConnectionStatus(if (online) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED)
        }
    }

    fun snackbarShown(main: android.app.Activity) = "Network connection issue" in texts(main)

    companion object {
        const val A1 = "What goes in the yellow bin?"
        const val A2 = "Returning deposit bottles"
        const val A3 = "Do cartons need rinsing?"
        const val A4 = "What belongs in the paper bin?"
        const val A5 = "Pizza boxes"
    }
}
