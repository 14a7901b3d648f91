/*
 * Displays one category's topics and articles as swipeable pages, with a horizontal tab strip, a
 * collapsing banner and a sorting panel. In onCreate the activity reads the category from the
 * intent extras, fills in cached articles, then asks FAQViewModel for fresh category data, and
 * categoryResult delivers it. Each result goes through setContentData, which rebuilds the tab
 * adapter and the pager adapter. The pager adapter records the fragments it creates in
 * topicFragment and articleFragment, and toggleSorting and btn_switch reach the pages only through
 * those fields. onPause saves the sort key and onResume compares against it, re-applying sorting
 * when the preference changed in between.
 */
package de.aldevo.split.modules.faq.ui.topic

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.squareup.picasso.Picasso
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.getBaseImageUrl
import de.aldevo.split.common.extensions.getCurrentModuleColor
import de.aldevo.split.common.extensions.getCurrentSelectedInstance
import de.aldevo.split.common.extensions.getCurrentSortingCase
import de.aldevo.split.common.extensions.getCurrentToggleAZArrowSorting
import de.aldevo.split.common.extensions.getCurrentToggleLatestUpdateArrowSorting
import de.aldevo.split.common.extensions.setPlaceHolderColor
import de.aldevo.split.common.utils.SortingUtil
import de.aldevo.split.common.utils.TextFormatUtil
import de.aldevo.split.core.listeners.OnTabInteractionListener
import de.aldevo.split.modules.faq.datasource.models.categories.Category
import de.aldevo.split.modules.faq.listeners.OnToggleSortFilter
import de.aldevo.split.modules.faq.viewmodels.FAQViewModel
import kotlinx.android.synthetic.main.activity_sub_topic.*
import javax.inject.Inject
import kotlin.math.abs

class SubTopicActivity : BaseActivity(), OnTabInteractionListener, OnToggleSortFilter,
                         AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener {

    private var category: Category? = null

    private var faqViewModel: FAQViewModel? = null

    private var instanceId: Int? = null

    /**
     * Sort key captured in onPause; onResume compares it with the stored preference to detect a
     * change made while the activity was paused.
     */
    private var currentSortKey: String? = null

    /**
     * Skips the comparison on the first onResume, when currentSortKey has not yet been captured.
     */
    private var isFirstLaunch: Boolean = true

    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null

    /**
     * Assigned only by SectionsPagerAdapter.getItem, so it stays null until the pager creates its
     * topic page.
     */
    private var topicFragment: SubTopicFragment? = null

    private var articleFragment: ArticleFragment? = null

    @Inject
    lateinit var prefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_topic)
        SplitCMSApplication.appComponent.inject(this@SubTopicActivity)

        faqViewModel = ViewModelProviders.of(this).get(FAQViewModel::class.java)

        val currentSelectedInstance = prefs.getCurrentSelectedInstance()
        // Throws if no instance is stored in prefs; every later instanceId!! relies on this.
        instanceId = currentSelectedInstance?.id!!

        initView()

        // A missing "category" extra ends onCreate with a TypeCastException rather than leaving
        // category null.
        category = this@SubTopicActivity.intent?.extras?.getParcelable<Category>("category") ?: throw TypeCastException("null cannot be cast to non-null type de.aldevo.split.modules.faq.datasource.models.categories.Category")

        // The callback fills articles before the first render; setContentData dereferences
        // articles with !!.
        faqViewModel?.getCacheArticleByCategoryId(instanceId!!, category!!.id!!.toInt()) {
            category?.articles = it
            setContentData(category!!)
        }

        // Each non-null emission replaces the whole category and redraws the screen; null
        // emissions are ignored.
        faqViewModel?.categoryResult?.observe(this, Observer { it ->
            it?.let {
                category = it
                setContentData(category!!)
            }
        })
        // The result arrives through the categoryResult observer registered above.
        faqViewModel?.getCategoryById(instanceId!!, category!!.id)

    }

    override fun onResume() {
        super.onResume()
        if (!isFirstLaunch) {
            if (!currentSortKey.equals(SortingUtil.getCurrentSortKey(prefs))) {
                // The arrow-direction preference is chosen by sorting case; any case other than
                // A–Z or latest-update passes false.
                if (prefs.getCurrentSortingCase().equals(AppConstants.EVENT_KEY_SORT_BY_AZ)) {
                    toggleSorting(prefs.getCurrentSortingCase(), this, prefs.getCurrentToggleAZArrowSorting())
                } else if (prefs.getCurrentSortingCase().equals(AppConstants.EVENT_KEY_SORT_BY_UPDATED)) {
                    toggleSorting(prefs.getCurrentSortingCase(), this, prefs.getCurrentToggleLatestUpdateArrowSorting())
                } else {
                    toggleSorting(prefs.getCurrentSortingCase(), this, false)
                }

                // Redraws the sorting panel so it matches the preferences just applied.
                updateSortingView()
            }
        }
        isFirstLaunch = false
    }

    override fun onPause() {
        currentSortKey = SortingUtil.getCurrentSortKey(prefs)
        super.onPause()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (abs(verticalOffset) - appBarLayout!!.totalScrollRange == 0) {
            //  Collapsed
            toolbar.animate().alpha(1f).start()
        } else {
            //Expanded
            toolbar.alpha = 0f
        }
    }

    /**
     * Keeps the tab highlight in sync with swipes; the layout switch button shows only on page 0.
     */
    override fun onPageSelected(position: Int) {
        (list_tab.adapter as TabAdapter).selectedPosition = position
        list_tab.adapter?.notifyDataSetChanged()

        if (position == 0) {
            btn_switch.visibility = View.VISIBLE
        } else {
            btn_switch.visibility = View.GONE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun toggleSorting(sortingCase: String?, fromActivity: AppCompatActivity, isDescendingSorted: Boolean) {
        topicFragment?.let {
            // Parses as (size ?: 0) > 0, so a null or empty topic list skips forwarding the sort.
            if (category?.topics?.size ?: 0 > 0) {
                topicFragment?.toggleSorting(sortingCase, this, isDescendingSorted)
            }
        }

        articleFragment?.let {
            if (category?.articles?.size ?: 0 > 0) {
                articleFragment?.toggleSorting(sortingCase, this, isDescendingSorted)
            }
        }
    }

    /**
     * A tab tap highlights the tab and scrolls the pager to it with animation; a null position
     * throws.
     */
    override fun onTabInteraction(position: Int?) {
        (list_tab.adapter as TabAdapter).selectedPosition = position!!
        list_tab.adapter?.notifyDataSetChanged()
        container.setCurrentItem(position, true)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Replaces the default exit transition with a slide, which must come after super finishes
        // the activity.
        overridePendingTransition(R.anim.slide_from_top, R.anim.slide_to_bottom)
    }

    private fun initView() {
        SortingUtil.initSortingUI(layout_sorting, layout_sub, btn_ok, btn_order, btn_az, btn_latest, null, null, null, this, this, prefs)

        // The toolbar is treated as collapsed only when the offset reaches the full scroll range:
        // with a range of 300, offset -300 gives 300 - 300 = 0, so it fades in, while -299 hides
        // it.
        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (abs(verticalOffset) - appBarLayout!!.totalScrollRange == 0) {
                //  Collapsed
                toolbar.animate().alpha(1f).start()
            } else {
                //Expanded
                toolbar.alpha = 0f
            }
        })

        banner_bg.setPlaceHolderColor(prefs.getCurrentModuleColor())

        btn_sort.setOnClickListener {
            SortingUtil.showSortingPanel(layout_sorting, layout_sub, prefs)
        }

        fab_back.setOnClickListener {
            onBackPressed()
        }

        // The tab strip does not take focus or join nested scrolling with the app bar.
        list_tab.isFocusable = false
        list_tab.isNestedScrollingEnabled = false
        list_tab.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Routes page events to onPageSelected so tabs follow swipes.
        container.addOnPageChangeListener(this)

    }

    /**
     * Runs once for the cached articles and again for each observed category, rebuilding tabs and
     * pager every time.
     */
    private fun setContentData(category: Category) {
        val bannerUrl = category.thumbnail
        if (!bannerUrl.isNullOrBlank()) {
            Picasso.get().load(bannerUrl.getBaseImageUrl()).fit().centerCrop().into(banner_bg)
        }

        txt_title.text = category.name

        // A null topic list counts as 0 topics, while articles must be non-null.
        txt_info_1.text = TextFormatUtil.getTopicArticleCount(this@SubTopicActivity, category.topics?.size
                ?: 0, category.articles!!.size)

        // Title order matches pager positions: topics first when present, then articles.
        val listTitle = mutableListOf<String>()
        if (category.topics != null && category.topics!!.isNotEmpty()) {
            listTitle.add(getString(R.string.txt_topic_plural))
            btn_switch.visibility = View.VISIBLE
        }
        if (category.articles!!.isNotEmpty())
            listTitle.add(getString(R.string.txt_article_plural))

        list_tab.adapter = TabAdapter(listTitle, this)

        // Create the adapter that returns a fragment for the topics and/or articles pages.
        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)

        // A fresh adapter makes getItem run again, which overwrites topicFragment and
        // articleFragment.
        container.adapter = mSectionsPagerAdapter

        // Does nothing until the topic fragment exists; after switching, the icon shows the list
        // view while in grid mode and the tiles view otherwise.
        btn_switch.setOnClickListener {
            topicFragment?.let {
                it.switchLayout()
                if (it.isGrid) {
                    btn_switch.setImageResource(R.drawable.icon_view_list)
                } else {
                    btn_switch.setImageResource(R.drawable.icon_view_tiles)
                }
            }
        }
    }

    /**
     * Re-runs the same sorting UI setup as initView.
     */
    fun updateSortingView() {
        SortingUtil.initSortingUI(layout_sorting, layout_sub, btn_ok, btn_order, btn_az, btn_latest, null, null, null, this, this, prefs)
    }

    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {

            // Position 0 is the topics page only when topics are non-empty; for example, with no
            // topics and 3 articles getCount is 1 and position 0 yields the article page.
            if (position == 0 && category!!.topics != null && category!!.topics!!.isNotEmpty()) {
                topicFragment = SubTopicFragment.newInstance(category!!.topics!!.toCollection(ArrayList()), true)
                return topicFragment!!
            }

            // Hands the fragment an ArrayList built from the article list; this page is returned
            // for every position not claimed by topics.
            articleFragment = ArticleFragment.newInstance(category!!.articles!!.toCollection(ArrayList()),false)
            return articleFragment!!
        }

        /**
         * Articles must be non-null here; a null topics list counts as empty. The count is 2 only
         * when both are non-empty, and 1 otherwise, even when both are empty.
         */
        override fun getCount(): Int {
            val topics = category!!.topics ?: emptyList()
            val articles = category!!.articles!!

            if (topics.isNotEmpty() && articles.isNotEmpty())
                return 2

            return 1
        }
    }
}
