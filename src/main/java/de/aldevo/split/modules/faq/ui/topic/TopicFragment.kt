/*
 * Shows the root FAQ categories of one instance, either as a horizontally paged grid or as a
 * vertical list. onCreate injects the preferences, obtains the view model and reads the instance
 * id from the arguments. onViewCreated wires swipe-to-refresh, observes the category results and
 * requests them; each emission stores the list and rebuilds the UI through initUI. Both layouts
 * read the sort case and direction from preferences, and getTopicAdapter builds a sorted copy into
 * currentList, which item clicks index into. onPause records the sort key, and onResume re-renders
 * if the key changed in the meantime.
 */
package de.aldevo.split.modules.faq.ui.topic

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.getCurrentSortingCase
import de.aldevo.split.common.extensions.getCurrentToggleAZArrowSorting
import de.aldevo.split.common.extensions.getCurrentToggleLatestUpdateArrowSorting
import de.aldevo.split.common.utils.LoadingUtil
import de.aldevo.split.common.utils.SortingUtil
import de.aldevo.split.common.widgets.CustomSwipeToRefresh
import de.aldevo.split.core.listeners.OnListInteractionListener
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity
import de.aldevo.split.modules.faq.datasource.models.categories.Category
import de.aldevo.split.modules.faq.listeners.OnToggleSortFilter
import de.aldevo.split.modules.faq.viewmodels.FAQViewModel
import javax.inject.Inject

/**
 * Display list of topics
 */

class TopicFragment : Fragment(), OnListInteractionListener, SwipeRefreshLayout.OnRefreshListener, OnToggleSortFilter {

    /**
     * Injected in onCreate. Every sort lookup reads from it, so it must be set before any
     * rendering happens.
     */
    @Inject
    lateinit var prefs: SharedPreferences

    /**
     * Stays -1 only when no arguments were supplied; Bundle.getInt returns 0 when arguments exist
     * but lack the key.
     */
    private var instanceId: Int = -1
    private var faqViewModel: FAQViewModel? = null
    /**
     * Null until the observer's first emission, so the many non-null assertions below rely on
     * initUI having run.
     */
    var categoryList: List<Category>? = null
    private var isGrid = true
    /**
     * Sort key captured in onPause and compared against the live key in onResume.
     */
    private var currentSortKey: String? = null
    /**
     * Sorted copy the current adapter shows. onListInteraction indexes it by adapter position, so
     * it must match the adapter's order.
     */
    private var currentList: List<Category>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SplitCMSApplication.appComponent.inject(this)

        // Scoped to this fragment, so the view model and its LiveData survive configuration
        // changes.
        faqViewModel = ViewModelProviders.of(this).get(FAQViewModel::class.java)

        arguments?.let {
            instanceId = it.getInt(AppConstants.APP_INTENT_KEY_INSTANCE_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_topic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Setup SwipeRefreshLayout
        requireView().findViewById<CustomSwipeToRefresh>(R.id.swipe_refresh).setOnRefreshListener(this)
        initContent()
    }

    override fun onRefresh() {
        // Same request as fetchContent; the result comes back through the observer, and initUI
        // then stops the refresh indicator.
        faqViewModel?.getRootCategories(instanceId, true)
    }

    override fun onResume() {
        super.onResume()
        //Check if current sort is different from last one in TopicFragment
        if (categoryList != null && (currentSortKey != SortingUtil.getCurrentSortKey(prefs))) {
            //If yes:
            //Ensure current view, one of Sorting Panels will be displayed
            (activity as MainActivity).updateSortingView()
            // The categoryList null check above keeps this from running before data exists, since
            // both renderers dereference the list.
            if (isGrid)
                updateGridTopic()
            else
                updateListTopic()
        }
    }

    override fun onPause() {
        // Recorded on pause. For example, if the key is "A" here and another screen changes it to
        // "B", onResume sees the difference and re-renders.
        currentSortKey = SortingUtil.getCurrentSortKey(prefs)
        super.onPause()
    }

    /*
    *  Observe the categories and fetch content.
    * */
    private fun initContent() {
        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed;
        // every emission, refreshes included, replaces categoryList and reruns initUI.
        faqViewModel?.categoriesResult?.observe(viewLifecycleOwner, Observer<List<Category>> { categories ->
            categoryList = categories
            initUI()
        })
        // Requested after observing, so the first result is not missed.
        fetchContent()
    }

    /**
     *   Fetch the root categories
     */
    fun fetchContent() {
        faqViewModel?.getRootCategories(instanceId, true)
    }


    /**
     * Initialize data and UI
     */
    fun initUI() {

        (activity as MainActivity).dismissAlert()
        // Hides the initial spinner and stops any pull-to-refresh animation once data has arrived.
        requireView().findViewById<ProgressBar>(R.id.spinner).visibility = View.GONE
        requireView().findViewById<CustomSwipeToRefresh>(R.id.swipe_refresh).isRefreshing = false

        val layoutContent = requireView().findViewById<ConstraintLayout>(R.id.layout_content)
        LoadingUtil.showViewWithFade(layoutContent)

        requireView().findViewById<RecyclerViewPager>(R.id.grid_topic).isFocusable = false
        requireView().findViewById<RecyclerView>(R.id.list_topic).isFocusable = false

        //Change indicator number
        requireView().findViewById<RecyclerViewPager>(R.id.grid_topic).clearOnPageChangedListeners()
        // The preceding clear stops repeated initUI calls from stacking listeners. newPosition is
        // zero-based, so page 0 of 5 categories shows "1 / 5".
        requireView().findViewById<RecyclerViewPager>(R.id.grid_topic).addOnPageChangedListener { _, newPosition ->
            requireView().findViewById<TextView>(R.id.txt_indicator).text =
                (newPosition + 1).toString() + " / " + categoryList!!.size
        }

        // Keeps the layout the user last chose across reloads.
        if (isGrid)
            updateGridTopic()
        else
            updateListTopic()

        //Switch Layout
        requireView().findViewById<FrameLayout>(R.id.btn_switch).setOnClickListener {
            switchLayout()
        }

        ////Open Sorting Panel
        requireView().findViewById<FrameLayout>(R.id.btn_sort).setOnClickListener {
            (activity as MainActivity).showSortingPanel()
        }

        requireView().findViewById<FrameLayout>(R.id.btn_back).setOnClickListener {
            // Returns to module selection with a left-to-right slide and finishes the hosting
            // activity, so it leaves the back stack.
            val mainIntent = Intent(activity, ModuleSelectionActivity::class.java)
            startActivity(mainIntent)
            activity!!.overridePendingTransition(
                R.anim.slide_from_left,
                R.anim.slide_to_right
            )
            activity!!.finish()
        }
    }

    /**
     * Toggle between grid and list layout
     */
    fun switchLayout() {
        // The flag flips before rendering because getTopicAdapter passes isGrid to the adapter to
        // choose item layouts.
        if (isGrid) {
            isGrid = false
            updateListTopic()
        } else {
            isGrid = true
            updateGridTopic()
        }
    }

    /**
     * Display topics with GRID View
     */
    private fun updateGridTopic() {
        // The direction comes from the toggle matching the case. Any other case, including the
        // article-count case, passes false, so article-count sorting renders ascending here.
        if (prefs.getCurrentSortingCase() == AppConstants.EVENT_KEY_SORT_BY_AZ) {
            displayGridTopic(prefs.getCurrentSortingCase(), prefs.getCurrentToggleAZArrowSorting())
        } else if (prefs.getCurrentSortingCase() == AppConstants.EVENT_KEY_SORT_BY_UPDATED) {
            displayGridTopic(
                prefs.getCurrentSortingCase(),
                prefs.getCurrentToggleLatestUpdateArrowSorting()
            )
        } else {
            //Display in order
            displayGridTopic(prefs.getCurrentSortingCase(), false)
        }
    }

    /**
     * Display topics with LIST View
     */
    private fun updateListTopic() {
        // Same case-to-direction mapping as the grid path, but it renders the list.
        if (prefs.getCurrentSortingCase() == AppConstants.EVENT_KEY_SORT_BY_AZ) {
            displayListTopic(prefs.getCurrentSortingCase(), prefs.getCurrentToggleAZArrowSorting())
        } else if (prefs.getCurrentSortingCase() == AppConstants.EVENT_KEY_SORT_BY_UPDATED) {
            displayListTopic(
                prefs.getCurrentSortingCase(),
                prefs.getCurrentToggleLatestUpdateArrowSorting()
            )
        } else {
            //Display in order
            displayListTopic(prefs.getCurrentSortingCase(), false)
        }
    }

    /**
     * GRID View Display function techniquely
     */
    private fun displayGridTopic(toggleCase: String?, isDescendingSorted: Boolean) {
        // The icon shows the layout the switch button will change to, not the current one.
        requireView().findViewById<ImageView>(R.id.img_switch)?.setImageResource(R.drawable.icon_view_list)
        requireView().findViewById<RecyclerViewPager>(R.id.grid_topic)?.apply {
            // A horizontal linear manager makes the pager page sideways. A fresh adapter is built
            // with each call, so the sort order is recomputed.
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = getTopicAdapter(toggleCase, isDescendingSorted)
            requireView().findViewById<TextView>(R.id.txt_indicator).apply {
                // A new adapter starts at page one, so the indicator is reset to match.
                text = "1 / " + categoryList!!.size
                visibility = View.VISIBLE
            }
            visibility = View.VISIBLE
            // Only one of the two views is visible at a time.
            requireView().findViewById<RecyclerView>(R.id.list_topic).visibility = View.GONE
        }
    }

    /**
     * List View Display function techniquely
     */
    private fun displayListTopic(toggleCase: String?, isDescendingSorted: Boolean) {
        requireView().findViewById<ImageView>(R.id.img_switch)?.setImageResource(R.drawable.icon_view_tiles)
        requireView().findViewById<RecyclerView>(R.id.list_topic)?.apply {
            // The default vertical orientation gives a scrolling list.
            layoutManager = LinearLayoutManager(activity)
            adapter = getTopicAdapter(toggleCase, isDescendingSorted)
            // The page indicator only makes sense for the pager, so it is hidden together with the
            // grid.
            requireView().findViewById<TextView>(R.id.txt_indicator).visibility = View.GONE
            requireView().findViewById<RecyclerViewPager>(R.id.grid_topic).visibility = View.GONE
            visibility = View.VISIBLE
        }
    }


    /**
     * Sorts a new list and leaves categoryList untouched. A null or unrecognised case keeps the
     * received order. For names b, a, c, ascending A-Z gives a, b, c and descending gives c, b, a;
     * Kotlin's sorts are stable, so equal keys keep their received order.
     */
    private fun getTopicAdapter(toggleCase: String?, isDescendingSorted: Boolean): TopicAdapter {
        var sortedList = categoryList!!

        when (toggleCase) {
            AppConstants.EVENT_KEY_SORT_BY_AZ -> {
                when (isDescendingSorted) {
                    false -> {
                        // Sorting Ascending
                        sortedList = this.categoryList!!.sortedBy { it.name }
                    }
                    true -> {
                        // Sorting Descending
                        sortedList = this.categoryList!!.sortedByDescending { it.name }
                    }
                }
            }
            AppConstants.EVENT_KEY_SORT_BY_UPDATED -> {
                when (isDescendingSorted) {
                    false -> {
                        // Sorting Ascending
                        sortedList = this.categoryList!!.sortedWith(compareBy { it.updatedAt })
                    }
                    true -> {
                        // Sorting Descending
                        sortedList = this.categoryList!!.sortedByDescending { it.updatedAt }
                    }
                }
            }
            AppConstants.EVENT_KEY_SORT_BY_NUM_OF_ARTICLE -> {
                when (isDescendingSorted) {
                    false -> {
                        // Sorting Ascending
                        sortedList = this.categoryList!!.sortedWith(compareBy { it.articleCount })
                    }
                    true -> {
                        // Sorting Descending
                        sortedList = this.categoryList!!.sortedByDescending { it.articleCount }
                    }
                }
            }
        }
        // Saved so that click positions map onto this exact order.
        currentList = sortedList
        // The fragment is passed as the click listener, which routes taps to onListInteraction.
        return TopicAdapter(prefs, sortedList, isGrid, this)
    }

    /**
     * Toggle between ASCENDING or DESCENDING SORTING
     */
    override fun toggleSorting(sortingCase: String?, fromActivity: AppCompatActivity, isDescendingSorted: Boolean) {
        // Acts only when the calling activity is this fragment's host. The given case and
        // direction are used directly rather than read from preferences.
        if (fromActivity == this.context) {
            if (isGrid)
                displayGridTopic(sortingCase, isDescendingSorted)
            else
                displayListTopic(sortingCase, isDescendingSorted)
        }
    }

    /**
     * Open SubTopicActivity when any of grid or list item is clicked.
     */
    override fun onListInteraction(position: Int) {
        // The position refers to the sorted currentList, not categoryList, so the tapped item
        // resolves to the category the user actually saw.
        val subTopicIntent = Intent(activity, SubTopicActivity::class.java)
        subTopicIntent.putExtra("category", currentList!![position])
        startActivity(subTopicIntent)
        //Add custom animation
        activity!!.overridePendingTransition(
            R.anim.slide_from_bottom,
            R.anim.slide_to_top
        )
    }

    companion object {
        /**
         * @param instanceId Parameter 1.
         * @return A new instance of fragment TopicFragment.
         */
        @JvmStatic
        fun newInstance(instanceId: Int) =
            TopicFragment().apply {
                // Stored in the arguments so the id survives fragment recreation; onCreate reads
                // it back.
                arguments = Bundle().apply {
                    putInt(AppConstants.APP_INTENT_KEY_INSTANCE_ID, instanceId)
                }
            }
    }
}
