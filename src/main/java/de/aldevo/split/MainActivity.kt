/*
 * Hosts the main screen for the selected module by building a bottom tab bar at runtime and
 * swapping fragments into the container as tabs are tapped. onCreate injects the preferences,
 * reads the selected slug and instance id, and records the main-screen state. It then lets
 * initView pick the FAQ or learning layout by slug. Each tab is a FrameLayout kept in menuList in
 * the order it was added, so index 0 is the first tab and serves as both the default screen and
 * the back target. Fragments are replaced under their tag, which lets onBackPressed and
 * toggleSorting find the Topic fragment again.
 */
package de.aldevo.split

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.getCurrentSelectedInstance
import de.aldevo.split.common.extensions.getCurrentSelectedSlug
import de.aldevo.split.common.extensions.getFirstTimeTutorial
import de.aldevo.split.common.extensions.setCurrentAppState
import de.aldevo.split.common.utils.SortingUtil
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity
import de.aldevo.split.core.viewmodel.CoreStructureViewModel
import de.aldevo.split.modules.faq.listeners.OnToggleSortFilter
import de.aldevo.split.modules.faq.ui.latest.LatestFragment
import de.aldevo.split.modules.faq.ui.profile.ProfileFragment
import de.aldevo.split.modules.faq.ui.search.ui.SearchFragment
import de.aldevo.split.modules.faq.ui.topic.TopicFragment
import de.aldevo.split.modules.faq.ui.topten.ToptenFragment
import de.aldevo.split.modules.faq.ui.tutorial.TutorialActivity
import de.aldevo.split.modules.learning.ui.lessons.LessonsFragment
import de.aldevo.split.modules.learning.viewmodels.LearningViewModel

import javax.inject.Inject

class MainActivity : BaseActivity(), OnToggleSortFilter {

    @Inject lateinit var prefs: SharedPreferences
    private var coreViewModel: CoreStructureViewModel? = null
    private var learningViewModel: LearningViewModel? = null
    private var slug: String? = null
    /**
     * Stays -1 until onCreate reads the selected instance, and this id is passed to every fragment
     * factory in openFragment.
     */
    private var instanceId = -1
    /**
     * Tab views in the order addCustomMenu created them, used to dim or highlight tabs and to open
     * the first tab by index.
     */
    private val menuList = ArrayList<FrameLayout>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_main)
        SplitCMSApplication.appComponent.inject(this)

        coreViewModel = ViewModelProviders.of(this).get(CoreStructureViewModel::class.java)
        learningViewModel = ViewModelProviders.of(this).get(LearningViewModel::class.java)

        // The system properties "split.oauthUser" and "split.oauthPassword" override the built-in
        // account.
        coreViewModel?.getOAuthToken(
            System.getProperty("split.oauthUser", "user@mail.example"),
            System.getProperty("split.oauthPassword", "PASSWORD_PLACEHOLDER")) { response ->

        }

        slug = prefs.getCurrentSelectedSlug()
        // Requires that an instance is already selected, because the !! throws if the stored
        // instance is null.
        instanceId = prefs.getCurrentSelectedInstance()?.id!!
        // With this state saved, SplashScreenActivity routes straight back here on the next launch
        // unless the learning slug sends it to a profile screen.
        prefs.setCurrentAppState(AppConstants.APP_STATE_MAIN_ACTIVITY)

        /* <initMenu> */

        this.initView(slug)

        /* </initMenu> */
    }

    override fun onBackPressed() {
        val topicFra  = supportFragmentManager.findFragmentByTag("Topic")
        // After another tab replaces the container, the Topic tag finds nothing, so in FAQ the
        // first back press returns to the Topic tab. A second back press then leaves for module
        // selection.
        if (topicFra !is TopicFragment && slug == AppConstants.SLUG_KEY_FAQ) {
            openFragment("Topic", menuList[0])
        }else {
            if(slug == AppConstants.SLUG_KEY_FAQ) {
                this.startActivity(Intent(this, ModuleSelectionActivity::class.java))
                this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                finish()
            }else {
                // Non-FAQ modules use the default back behaviour and only add the slide animation.
                super.onBackPressed()
                this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
        }
    }

    override fun toggleSorting(sortingCase: String?, fromActivity: AppCompatActivity, isReverseList: Boolean) {
        // The cast assumes the fragment tagged Topic is the one currently in the container.
        val fra = supportFragmentManager.findFragmentByTag("Topic") as TopicFragment
        fra.toggleSorting(sortingCase, this, isReverseList)
    }

    /* <Sorting> */

    fun showSortingPanel() {
        SortingUtil.showSortingPanel(findViewById(R.id.layout_sorting), findViewById(R.id.layout_sub), prefs)
    }

    /* </Sorting> */

    /* <Initialization> */

    private fun initView(slug: String?) {
        // Clearing first keeps the menuList indices in step with the tabs added below. A slug that
        // matches neither module key leaves the screen with no tabs and no fragment.
        this.menuList.clear()
        if(slug != null) {
            when (slug) {
                AppConstants.SLUG_KEY_LEARN -> displayModuleLearning()
                AppConstants.SLUG_KEY_FAQ -> displayModuleFAQ()
            }
        }
    }

    private fun displayModuleFAQ() {
        findViewById<LinearLayout>(R.id.layout_menu).visibility = View.VISIBLE
        SortingUtil.initSortingUI(findViewById(R.id.layout_sorting), findViewById(R.id.layout_sub), findViewById(
            R.id.btn_ok), findViewById(R.id.btn_order), findViewById(R.id.btn_az), findViewById(R.id.btn_latest), null, null, null, toggleListener = this, fromActivity = this, prefs = prefs)
        addCustomMenu(R.drawable.icon_menu_topics, resources.getDimension(R.dimen.icon_size_24dp).toInt(), "Topic")
        addCustomMenu(R.drawable.icon_menu_search, resources.getDimension(R.dimen.icon_size_28dp).toInt(), "Search")
        addCustomMenu(R.drawable.icon_menu_top10, resources.getDimension(R.dimen.icon_size_24dp).toInt(), "Top10")
        addCustomMenu(R.drawable.icon_menu_latest, resources.getDimension(R.dimen.icon_size_28dp).toInt(), "Latest")
        addCustomMenu(R.drawable.icon_menu_profile, resources.getDimension(R.dimen.icon_size_24dp).toInt(), "Profile")
        // Topic was added first, so menuList[0] is its tab, and it opens highlighted as the
        // starting screen.
        openFragment("Topic", menuList[0])
        // The tutorial shows over the FAQ screen until it is closed once.
        if (prefs.getFirstTimeTutorial()) startActivity(Intent(this, TutorialActivity::class.java))
    }

    private fun displayModuleLearning() {
        // The bar is hidden here, yet one tab is still created so that openFragment has a view to
        // mark as selected.
        findViewById<LinearLayout>(R.id.layout_menu).visibility = View.GONE
        addCustomMenu(R.drawable.icon_menu_topics, resources.getDimension(R.dimen.icon_size_24dp).toInt(), "Lesson")
        openFragment("Lesson", menuList[0])
    }

    /* </Initialization> */

    /* <Menu> */

    private fun openFragment(tag: String, menuView: View) {
        // A tag other than the six below leaves this null, and the !! at the replace step then
        // throws, so tab names must match these cases.
        var fragment: Fragment? = null
        when (tag) {
            "Topic" -> fragment = TopicFragment.newInstance(instanceId)
            "Search" -> fragment = SearchFragment.newInstance(instanceId)
            "Top10" -> fragment = ToptenFragment.newInstance(instanceId)
            "Profile" -> fragment = ProfileFragment.newInstance(instanceId)
            "Latest" -> fragment = LatestFragment.newInstance(instanceId)
            "Lesson" ->  fragment = LessonsFragment.newInstance(instanceId)
        }

        // Highlights the tapped tab before the fragment swap is committed.
        updateMenuIndicator(menuView)
        val ft = supportFragmentManager.beginTransaction()
        // Replacing under the tag is what lets later findFragmentByTag calls locate the current
        // fragment.
        ft.replace(R.id.container, fragment!!, tag)
        ft.commit()
    }

    private fun updateMenuIndicator(selectedMenu: View) {
        for(layout in menuList) {
            // The selected tab is fully opaque and all others drop to 0.25, the same alpha every
            // tab starts with.
            if(selectedMenu == layout) { layout.alpha = 1f }
            else { layout.alpha = 0.25f }
        }
    }

    /**
     * Repeats the sorting-panel setup from displayModuleFAQ with the same views, listener and
     * preferences.
     */
    fun updateSortingView() {
        SortingUtil.initSortingUI(findViewById(R.id.layout_sorting), findViewById(R.id.layout_sub), findViewById(
            R.id.btn_ok), findViewById(R.id.btn_order), findViewById(R.id.btn_az), findViewById(R.id.btn_latest), null, null, null, toggleListener = this, fromActivity = this, prefs = prefs)
    }

    private fun addCustomMenu(menuRes: Int, iconHeight: Int, menuName: String) {
        // A width of 0 with weight 1 makes every tab take an equal share of the bar. Five FAQ tabs
        // each get a fifth.
        val parenParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT, 1f)

        val iconParams = FrameLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, iconHeight)
        iconParams.gravity = Gravity.CENTER

        val parentMenu = FrameLayout(this)
        parentMenu.layoutParams = parenParams
        // New tabs start dimmed until updateMenuIndicator selects one.
        parentMenu.alpha = 0.25f

        val icon = ImageView(this)
        icon.layoutParams = iconParams
        icon.setImageResource(menuRes)
        icon.adjustViewBounds = true

        parentMenu.addView(icon)
        findViewById<LinearLayout>(R.id.layout_menu).addView(parentMenu)
        // The click reopens the fragment for this tab's name and passes this view so that it
        // becomes the highlighted one.
        parentMenu.setOnClickListener { openFragment(menuName, parentMenu) }
        menuList.add(parentMenu)
    }

    /* </Menu> */
}
