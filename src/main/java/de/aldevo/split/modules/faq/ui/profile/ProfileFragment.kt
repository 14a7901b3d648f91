/*
 * Shows the user's profile screen: a horizontal tab strip over a three-page ViewPager of overview,
 * favorite articles and read articles, plus a button that opens SettingActivity. onCreate injects
 * prefs, gets the FAQViewModel and reads the instance id from the arguments. onViewCreated reads
 * the stored reading time and starts initContent, whose chained callbacks fill favList and
 * readList and then call initView. initView builds the tabs and pager only when both lists and the
 * view exist. Tab and pager selection stay in step both ways: a page change updates the tab
 * highlight, and onTabInteraction moves the pager.
 */
package de.aldevo.split.modules.faq.ui.profile

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.getUserReadingTime
import de.aldevo.split.common.utils.LoadingUtil
import de.aldevo.split.core.listeners.OnTabInteractionListener
import de.aldevo.split.modules.faq.datasource.models.articles.Article
import de.aldevo.split.modules.faq.ui.topic.ArticleFragment
import de.aldevo.split.modules.faq.ui.topic.TabAdapter
import de.aldevo.split.modules.faq.viewmodels.FAQViewModel

import kotlinx.android.synthetic.main.fragment_profile.*

import javax.inject.Inject

class ProfileFragment : Fragment(), OnTabInteractionListener {

    @Inject
    lateinit var prefs: SharedPreferences

    private val menuTab = mutableListOf<String>()
    /**
     * Set only when arguments exist; when it stays null, initContent requests nothing and the
     * spinner stays visible.
     */
    var instanceId: Int? = null
    var faqViewModel: FAQViewModel? = null

    /**
     * Filled only by the initContent callbacks, like readList below; SectionsPagerAdapter
     * dereferences both with !!, so the pager must not be built before both are set.
     */
    var favList: ArrayList<Article>? = null
    var readList: ArrayList<Article>? = null

    /**
     * Read from prefs on each view creation and handed to the overview page.
     */
    private var readingTime: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SplitCMSApplication.appComponent.inject(this)
        faqViewModel = ViewModelProviders.of(this).get(FAQViewModel::class.java)
        arguments?.let {
            instanceId = it.getInt(AppConstants.APP_INTENT_KEY_INSTANCE_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readingTime = prefs.getUserReadingTime()
        initContent()
    }

    // Loads the favorite articles first, then the read articles, and builds the view once both are present
    private fun initContent() {
        instanceId?.let {
            // A null result from either request ends the chain without calling initView, so the
            // content is never shown.
            faqViewModel?.let { model ->
                model.getFavoriteArticles(it) { res ->
                    res?.let {
                        favList = it as ArrayList<Article>
                        // Read articles are requested only inside the favorites callback, so
                        // initView runs after both results have arrived.
                        faqViewModel?.getReadArticles(instanceId!!) { res2 ->
                            res2?.let { r2 ->
                                readList = r2 as ArrayList<Article>
                                initView()
                            }
                        }
                    }
                }
            }
        }
    }

    internal fun initView() {
        activity?.let {
            // Both lists, an attached activity and a view are required before anything is built;
            // otherwise this returns silently and makes activity!! below non-null. A new view loads
            // the lists again.
            if (favList == null || readList == null || view == null) {
                return
            }
        } ?: run {
            return
        }

        // This order fixes page positions: 0 overview, 1 favorites, 2 read. The list size also
        // drives getCount. A recreated view builds the titles afresh.
        menuTab.clear()
        menuTab.add(getString(R.string.title_overviews))
        menuTab.add(getString(R.string.title_favs))
        menuTab.add(getString(R.string.title_read))

        // The tab strip is a horizontal RecyclerView over menuTab, and this fragment is passed to
        // TabAdapter as its OnTabInteractionListener.
        list_tab.isFocusable = false
        list_tab.isNestedScrollingEnabled = false
        list_tab.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        list_tab.adapter = TabAdapter(menuTab, this)

        // childFragmentManager makes the page fragments children of this fragment; getItem creates
        // each page on demand.
        val sectionsPagerAdapter = SectionsPagerAdapter(childFragmentManager)
        container_profile.adapter = sectionsPagerAdapter

        container_profile.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Swiping the pager moves the tab highlight; notifyDataSetChanged rebinds every tab so
            // the previously selected one is drawn unselected.
            override fun onPageSelected(position: Int) {
                val adapter = list_tab.adapter as TabAdapter
                adapter.selectedPosition = position
                list_tab.adapter?.notifyDataSetChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Runs only after the pager is set up, so the spinner is replaced by the content with a
        // fade.
        spinner.visibility = View.GONE
        LoadingUtil.showViewWithFade(layout_content)

        btn_setting.setOnClickListener {
            val intent = Intent(activity, SettingActivity::class.java)
            startActivity(intent)
            activity!!.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)
        }
    }

    /**
     * Called by TabAdapter and by the overview page's count texts with 1 or 2; position must not
     * be null. For example, onTabInteraction(1) highlights tab 1 and smooth-scrolls to the
     * favorites page, and onPageSelected then sets the same selection again.
     */
    override fun onTabInteraction(position: Int?) {
        val adapter = list_tab.adapter as TabAdapter
        adapter.selectedPosition = position!!
        list_tab.adapter?.notifyDataSetChanged()
        container_profile.setCurrentItem(position, true)
    }

    /**
     * An inner class, so it reads favList, readList, readingTime and menuTab from the enclosing
     * fragment at the moment each page is created.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            if (position == 0) {
                // The overview receives only counts, e.g. 3 favorites and 0 read articles give
                // newInstance(3, 0, readingTime); the listener is set in code, not through the
                // arguments.
                val frag = ProfileOverviewFragment.newInstance(favList!!.size, readList!!.size, readingTime)
                frag.listener = this@ProfileFragment
                return frag
            }
            if (position == 1) {
                // An empty favorites list shows EmptyFragment instead of an article list.
                return if (favList!!.isNotEmpty()) ArticleFragment.newInstance(favList!!, false)
                else EmptyFragment.newInstance("fav")
            }
            // Every position other than 0 and 1 yields the read-articles page.
            return if (readList!!.isNotEmpty()) ArticleFragment.newInstance(readList!!, false)
            else EmptyFragment.newInstance("read")
        }

        override fun getCount(): Int {
            return menuTab.size
        }
    }

    companion object {

        /**
         * The id written here is read back in onCreate under the same key.
         */
        @JvmStatic
        fun newInstance(instanceId: Int) =
            ProfileFragment().apply {
                arguments = Bundle().apply {
                    putInt(AppConstants.APP_INTENT_KEY_INSTANCE_ID, instanceId)
                }
            }
    }
}
