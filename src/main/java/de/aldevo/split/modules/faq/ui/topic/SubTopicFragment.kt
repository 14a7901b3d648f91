/*
 * Shows a list of categories taken from the fragment's arguments in one RecyclerView, either as a
 * two-column grid or as a single-column list, and sorts it on demand. onCreate injects prefs and
 * reads the list and layout flag. onViewCreated then calls setupLayoutManager, which reads the
 * stored sorting case and arrow direction from SharedPreferences. toggleSorting, switchLayout and
 * the update methods all end in displayGridTopic or displayListTopic, which set a layout manager
 * and a fresh adapter from getSubTopicAdapter. That method also saves the sorted order in
 * currentList, so onListInteraction can map a tapped position back to its category.
 */
package de.aldevo.split.modules.faq.ui.topic

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.convertToDate
import de.aldevo.split.common.extensions.getCurrentSortingCase
import de.aldevo.split.common.extensions.getCurrentToggleAZArrowSorting
import de.aldevo.split.common.extensions.getCurrentToggleLatestUpdateArrowSorting
import de.aldevo.split.core.listeners.OnListInteractionListener
import de.aldevo.split.modules.faq.datasource.models.categories.Category
import de.aldevo.split.modules.faq.listeners.OnToggleSortFilter
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import javax.inject.Inject

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val LIST = "list"
private const val IS_GRID = "isGrid"

class SubTopicFragment : Fragment(), OnListInteractionListener,  OnToggleSortFilter {

    private var isFirstLaunch = true
    /**
     * The categories in the order now shown, set by getSubTopicAdapter, so adapter positions index
     * it directly.
     */
    private var currentList: List<Category>? = null

    /**
     * Unsorted categories from the arguments; each sort starts again from this list.
     */
    private var list: List<Category>? = null

    @Inject
    lateinit var prefs: SharedPreferences

    /**
     * True selects a two-column GridLayoutManager, false a LinearLayoutManager; the flag is also
     * passed to SubTopicAdapter. If the IS_GRID key is absent, getBoolean gives false.
     */
    var isGrid = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // prefs must be injected here, before onViewCreated triggers the first sort that reads it.
        SplitCMSApplication.appComponent.inject(this)
        arguments?.let {
            list = it.getParcelableArrayList(LIST)
            isGrid = it.getBoolean(IS_GRID)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sub_topic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerview).isFocusable = false
        // With nested scrolling off, the RecyclerView does not pass its scroll events to a
        // scrolling parent.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).isNestedScrollingEnabled = false

        setupLayoutManager()
    }

    /**
     * Uses the sort case and direction the caller passes rather than the stored arrow preferences,
     * and keeps the current layout mode.
     */
    override fun toggleSorting(
        sortingCase: String?,
        fromActivity: AppCompatActivity,
        isDescendingSorted: Boolean
    ) {
        when(isGrid) {

            true -> {
                displayGridTopic(sortingCase, isDescendingSorted)
            }

            false -> {
                displayListTopic(sortingCase, isDescendingSorted)
            }
        }
    }

    /**
     * Flips the mode first, so the update call builds the new layout while reapplying the stored
     * sort.
     */
    fun switchLayout() {
        when (isGrid) {
            true -> {
                isGrid = false
                updateListTopic()
            }

            false -> {
                isGrid = true
                updateGridTopic()
            }
        }
    }

    /**
     * Chooses the direction that matches the stored case: the A-Z arrow for A-Z, the latest-update
     * arrow for updated, and ascending (false) for anything else, including sort by number of
     * articles.
     */
    fun updateGridTopic() {
         if (prefs.getCurrentSortingCase() == AppConstants.EVENT_KEY_SORT_BY_AZ) {
         displayGridTopic(prefs.getCurrentSortingCase(), prefs.getCurrentToggleAZArrowSorting())

         } else if (prefs.getCurrentSortingCase() == AppConstants.EVENT_KEY_SORT_BY_UPDATED) {
             displayGridTopic(prefs.getCurrentSortingCase(), prefs.getCurrentToggleLatestUpdateArrowSorting())

         } else displayGridTopic(prefs.getCurrentSortingCase(), false)
    }

    fun updateListTopic() {
        if (prefs.getCurrentSortingCase() == AppConstants.EVENT_KEY_SORT_BY_AZ) {
             displayListTopic(prefs.getCurrentSortingCase(), prefs.getCurrentToggleAZArrowSorting())

        } else if (prefs.getCurrentSortingCase() == AppConstants.EVENT_KEY_SORT_BY_UPDATED) {
            displayListTopic(prefs.getCurrentSortingCase(), prefs.getCurrentToggleLatestUpdateArrowSorting())

        } else displayListTopic(prefs.getCurrentSortingCase(), false)
    }


    /**
     * Replaces both the layout manager and the adapter, so the new column count and the new order
     * take effect together.
     */
    private fun displayGridTopic(toggleCase: String?, isDescendingSorted: Boolean) {
        if (requireView().findViewById<RecyclerView>(R.id.recyclerview) != null) {
            requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                GridLayoutManager(activity, 2)
            requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter =
                getSubTopicAdapter(toggleCase, isDescendingSorted)
        }
    }

    private fun displayListTopic(toggleCase: String?, isDescendingSorted: Boolean) {
        if (requireView().findViewById<RecyclerView>(R.id.recyclerview) != null) {
            requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter =
                getSubTopicAdapter(toggleCase, isDescendingSorted)
        }
    }

    /**
     * For example, names b, a, c sorted A-Z ascending give a, b, c, and descending gives c, b, a.
     * The updated sort compares the parsed updatedAt dates. The article sort compares list sizes,
     * and a null articles list ranks before any size. An unknown case keeps the argument order.
     */
    private fun getSubTopicAdapter(toggleCase: String?, isDescendingSorted: Boolean): SubTopicAdapter {
        val sortedList = when (toggleCase) {

            AppConstants.EVENT_KEY_SORT_BY_AZ -> {
                if (!isDescendingSorted) {
                    list!!.sortedBy { it.name }
                } else list!!.sortedByDescending { it.name }

            }

            AppConstants.EVENT_KEY_SORT_BY_UPDATED -> {
                if (!isDescendingSorted) {
                    list!!.sortedBy { it.updatedAt.convertToDate() }
                } else list!!.sortedByDescending { it.updatedAt.convertToDate() }

            }

            AppConstants.EVENT_KEY_SORT_BY_NUM_OF_ARTICLE -> {
                if (!isDescendingSorted) {
                    list!!.sortedBy { it.articles?.size }
                } else list!!.sortedByDescending { it.articles?.size }
            }

            else -> list!!
        }

        currentList = sortedList

        // The adapter gets its own ArrayList copy of the sorted order.
        return SubTopicAdapter(prefs, ArrayList(sortedList), isGrid, this)
    }

    private fun setupLayoutManager(){
        if(isGrid) {
             updateGridTopic()

        } else updateListTopic()
    }

    override fun onArticleInteraction(position: Int, img_thumb: View) {
        super<OnListInteractionListener>.onArticleInteraction(position, img_thumb)
    }

    /**
     * Looks up the category in currentList rather than list, so the tapped row matches the sorted
     * order. The transition is overridden after startActivity so it applies to this launch.
     */
    override fun onListInteraction(position: Int) {

        val intent = Intent(activity, SubTopicActivity::class.java)
        intent.putExtra("category", currentList!![position])
        startActivity(intent)
        activity!!.overridePendingTransition(
            R.anim.slide_from_bottom,
            R.anim.slide_to_top
        )
    }

    override fun onToggleShowContent(position: Int, lesson: LearnLesson) {
        super<OnListInteractionListener>.onToggleShowContent(position, lesson)
    }

    /**
     * Packs the list and layout flag into arguments, so they are restored if the fragment is
     * recreated.
     */
    companion object {
        @JvmStatic
        fun newInstance( list: ArrayList<Category>, isGrid: Boolean) =
            SubTopicFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(LIST, list)
                    putBoolean(IS_GRID, isGrid)
                }
            }
    }
}
