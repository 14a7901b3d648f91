package de.aldevo.split.modules.faq.ui.topten

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.constants.NetworkConstants
import de.aldevo.split.common.utils.LoadingUtil
import de.aldevo.split.core.listeners.OnTabInteractionListener
import de.aldevo.split.modules.faq.datasource.models.topten.TopTenArticle
import de.aldevo.split.modules.faq.ui.topic.TabAdapter
import de.aldevo.split.modules.faq.viewmodels.FAQViewModel

/**
 * @class ToptenFragment
 * @abstract fragment holding the entire content of top ten
 */
class ToptenFragment : Fragment(), OnTabInteractionListener {

    private var faqViewModel: FAQViewModel? = null
    /**
     * This stays null when the fragment has no arguments, and then initContent requests nothing.
     */
    private var instanceId: Int? = null

    internal var todayList: ArrayList<TopTenArticle>? = null
    private var monthList: ArrayList<TopTenArticle>? = null
    private var overallList: ArrayList<TopTenArticle>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        faqViewModel = ViewModelProviders.of(this).get(FAQViewModel::class.java)
        arguments?.let {
            // The key must match the one written in newInstance. Bundle.getInt gives 0 if the key
            // is absent.
            this.instanceId = it.getInt(AppConstants.APP_INTENT_KEY_INSTANCE_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_topten, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Errors show the same no-connection screen with the same retry as an empty today list.
        faqViewModel?.topTenArticleListError?.observe(viewLifecycleOwner, Observer {
            (activity as MainActivity).displayNoConnection { initContent() }
        })
        initContent()
    }

    internal fun initContent() {
        val instanceId = this.instanceId
        if (instanceId != null) {
            // get list of most read articles today from view-model and create view.
            faqViewModel?.getMostReadArticles(instanceId, NetworkConstants.NETWORK_REQUEST_PARMS_TODAY) { articleList ->
                if (articleList.isNullOrEmpty()) {
                    (activity as MainActivity).displayNoConnection {
                        // Retrying calls initContent again, which requests today, month and
                        // overall anew, not just today.
                        initContent()
                    }
                } else {
                    // articles with an unknown publish date are kept, only a zero date is dropped
                    todayList = ArrayList(articleList.filter { (it.published == null) || (it.published != 0L) })
                    initView()
                }
            }
            // get list of most read articles this month from view-model
            faqViewModel?.getMostReadArticles(instanceId, NetworkConstants.NETWORK_REQUEST_PARMS_MONTH) { articleList ->
                // An empty month result gives an empty month page.
                if (articleList != null) {
                    monthList = ArrayList(articleList.filter { (it.published == null) || (it.published != 0L) })
                    initView()
                }
            }
            // get list of most read articles in overall
            faqViewModel?.getMostReadArticles(instanceId, NetworkConstants.NETWORK_REQUEST_PARMS_OVERALL) { articleList ->
                if (articleList != null) {
                    overallList = ArrayList(articleList.filter { (it.published == null) || (it.published != 0L) })
                    initView()
                }
            }
        }
    }

    internal fun initView() {
        // Each of the three callbacks calls this, so the tabs and pager are built only by the last
        // list to arrive. Until all three lists are set, the spinner stays and the content stays
        // hidden. Without a view there is nothing to build; a new view fetches the lists again.
        if (activity != null && view != null && todayList != null && monthList != null && overallList != null) {

            // create a tab array list containing the tabs
            val tabList = ArrayList<String>()
            // add todays tab
            tabList.add(getString(R.string.title_today))
            // add this months tab
            tabList.add(getString(R.string.title_this_month))
            // add overall tab
            tabList.add(getString(R.string.title_overall))
            // create the recycler view for tabs with custom adapter
            view!!.findViewById<RecyclerView>(R.id.list_tab).isFocusable = false
            view!!.findViewById<RecyclerView>(R.id.list_tab).isNestedScrollingEnabled = false
            view!!.findViewById<RecyclerView>(R.id.list_tab).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            view!!.findViewById<RecyclerView>(R.id.list_tab).adapter = TabAdapter(tabList, this)

            // create the view-pager with tab contents
            val viewPager = view!!.findViewById<ViewPager>(R.id.container_topten)
            // The pager's pages live in this fragment's child manager and go with it.
            viewPager.adapter = SectionsPagerAdapter(childFragmentManager)
            view!!.findViewById<ViewPager>(R.id.container_topten).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // This keeps the highlighted tab in step when the user swipes between pages
                // instead of tapping a tab.
                override fun onPageSelected(position: Int) {
                    (view!!.findViewById<RecyclerView>(R.id.list_tab).adapter as TabAdapter).selectedPosition = position
                    view!!.findViewById<RecyclerView>(R.id.list_tab).adapter?.notifyDataSetChanged()
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })

            view!!.findViewById<ProgressBar>(R.id.spinner).visibility = View.GONE
            LoadingUtil.showViewWithFade(view!!.findViewById<ConstraintLayout>(R.id.layout_content))
        }
    }

    /**
     * Tapping a tab highlights it and scrolls the pager. The pager's onPageSelected then sets the
     * same position again. The position must be 0 to 2.
     */
    override fun onTabInteraction(position: Int?) {
        (view!!.findViewById<RecyclerView>(R.id.list_tab).adapter as TabAdapter).selectedPosition = position!!
        view!!.findViewById<RecyclerView>(R.id.list_tab).adapter?.notifyDataSetChanged()
        view!!.findViewById<ViewPager>(R.id.container_topten).setCurrentItem(position, true)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param instanceId     the instance id.
         * @return A new instance of fragment ToptenFragment.
         */
        @JvmStatic
        fun newInstance(instanceId: Int): ToptenFragment {
            val fragment = ToptenFragment()
            val args = Bundle()
            args.putInt(AppConstants.APP_INTENT_KEY_INSTANCE_ID, instanceId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * @class SectionsPagerAdapter
     * @abstract adapter to navigate between fragments on viewPager
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) :
            FragmentStatePagerAdapter(fm) {

        /**
         * The positions follow the tab order built in initView: 0 is today, 1 is this month and
         * anything else is overall. The lists are non-null here because this adapter is only
         * created after initView's null checks pass.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> TopTenArticleFragment.newInstance(todayList!!)
                1 -> TopTenArticleFragment.newInstance(monthList!!)
                else -> TopTenArticleFragment.newInstance(overallList!!)
            }
        }

        override fun getCount(): Int {
            // This must equal the number of titles added to tabList, so that tabs and pages line
            // up one to one.
            return 3
        }
    }
}
