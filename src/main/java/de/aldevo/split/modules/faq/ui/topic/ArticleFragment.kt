package de.aldevo.split.modules.faq.ui.topic

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.convertToDate
import de.aldevo.split.common.extensions.getCurrentSortingCase
import de.aldevo.split.common.extensions.getCurrentToggleAZArrowSorting
import de.aldevo.split.common.extensions.getCurrentToggleLatestUpdateArrowSorting
import de.aldevo.split.core.listeners.OnListInteractionListener
import de.aldevo.split.modules.faq.datasource.models.articles.Article
import de.aldevo.split.modules.faq.eventbus.UpdateRemoteContentEvent
import de.aldevo.split.modules.faq.listeners.OnToggleSortFilter
import de.aldevo.split.modules.faq.ui.article_detail.ArticleDetailActivity

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_sub_topic.*

import javax.inject.Inject

private const val IS_FROM_SEARCH = "isFromSearchActivity"
private const val LIST = "list"

/**
 * Fragment for displaying the Articles of a topic and its details
 */
class ArticleFragment : Fragment(), OnListInteractionListener, OnToggleSortFilter {

    @Inject lateinit var prefs: SharedPreferences

    private var list: List<Article>? = null
    private var currentList: List<Article>? = null
    private var isFirstLaunch = true
    private var isFromSearchActivity : Boolean? = null
    private var updateDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SplitCMSApplication.appComponent.inject(this)
        arguments?.let {
            list = it.getParcelableArrayList(LIST)
            isFromSearchActivity = it.getBoolean(IS_FROM_SEARCH)
        }

        // The incoming update changes the flags on the matching article object in place. The
        // sorted lists and the adapter's copy hold the same objects, so a redraw is enough to show
        // the change.
        updateDisposable = UpdateRemoteContentEvent.INSTANCE.observeArticleUpdate()
                .subscribe{
                    if (it != null) {
                        // If an article has been updated remotely, make sure it gets updated in the list too
                        val article = list?.find { a -> a.id == it.id }
                        article?.let { a ->
                            a.isFav = it.isFav
                            a.isRead = it.isRead
                        }
                        // The subscription can fire before the view exists or after it is gone,
                        // when the synthetic view is null.
                        if (recyclerview != null)
                            recyclerview.adapter?.notifyDataSetChanged()
                    }
                }
    }

    override fun onDestroy() {
        // The bus outlives this page, so the page stops listening when it goes.
        updateDisposable?.dispose()
        super.onDestroy()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sub_topic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerview.isFocusable = false
        recyclerview.isNestedScrollingEnabled = false
        recyclerview.layoutManager = LinearLayoutManager(activity)
        updateArticleList()
    }

    /**
     * Toggles the list to be sorted by either title or last updated article or default - disables sorting filter
     * @param sortingCase String => can either be "EVENT_KEY_SORT_BY_AZ" or "EVENT_KEY_SORT_BY_UPDATED" or any other value for no sorting
     * @param fromActivity AppCompatActivity
     * @param isDescendingSorted Boolean
     */
    override fun toggleSorting(sortingCase: String?, fromActivity: AppCompatActivity, isDescendingSorted: Boolean) {
        setUpArticleList(sortingCase, isDescendingSorted)
    }

    /**
     * Sets the list to be sorted either by article title, last update or default and by ascending/descending
     * @param isArrowDescending Boolean
     * @param toggleCase String
     */
    private fun setUpArticleList(toggleCase: String?, isArrowDescending: Boolean){
        if (recyclerview != null) {
            recyclerview.adapter = getArticleAdapter(toggleCase, isArrowDescending)
            recyclerview.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Returns the ArticleAdapter with a list by either title, last update or default and by ascending/descending
     * @param isArrowDescending Boolean
     * @param toggleCase String
     * @return ArticleAdapter
     */
    private fun getArticleAdapter(toggleCase: String?, isArrowDescending: Boolean): ArticleAdapter{
        var adapterList : List<Article>? = list
        when (toggleCase) {
            AppConstants.EVENT_KEY_SORT_BY_AZ -> {
                // The list must have been passed as an argument (see newInstance); without it
                // these calls throw.
                adapterList = if (!isArrowDescending) this.list!!.sortedBy { it.title } else this.list!!.sortedByDescending { it.title }
            }
            AppConstants.EVENT_KEY_SORT_BY_UPDATED -> {
                // sortedBy is stable, so articles with the same update date keep their original
                // relative order.
                adapterList = if (!isArrowDescending) this.list!!.sortedBy { it.updated.convertToDate() } else this.list!!.sortedByDescending { it.updated.convertToDate() }
            }
        }
        // Keeps the order shown on screen, so a clicked position maps to the right article here
        // and not to the unsorted list.
        currentList = adapterList
        // The adapter gets its own ArrayList, but with the same Article objects as currentList.
        return ArticleAdapter(ArrayList(adapterList!!), this)
    }

    /**
     * Sets up the list with the current sorting settings
     * Depending on the saved sorting settings, either title, last update or default
     * and ascending/descending
     */
    private fun updateArticleList(){
        // If the list is to be sorted alphabetically or by last update
        if (prefs.getCurrentSortingCase() == AppConstants.EVENT_KEY_SORT_BY_AZ) {
            setUpArticleList(prefs.getCurrentSortingCase(), prefs.getCurrentToggleAZArrowSorting())
        }
        else if (prefs.getCurrentSortingCase() == AppConstants.EVENT_KEY_SORT_BY_UPDATED) {
            setUpArticleList(prefs.getCurrentSortingCase(), prefs.getCurrentToggleLatestUpdateArrowSorting())
        }
        else{
            // Any other sorting case shows the list in its original order, and the arrow value is
            // not used.
            setUpArticleList(prefs.getCurrentSortingCase(), false)
        }
    }

    /**
     * List item has been clicked - either returning the clicked article id to the search
     * or opening the clicked article detail
     * @param position Int
     */
    override fun onListInteraction(position: Int) {
        // This is null only if the fragment was created without arguments. A missing key alone
        // reads as false.
        if (isFromSearchActivity!!){
        val returnIntent = Intent()
            returnIntent.putExtra("article_id", currentList!![position].id.toInt())
            // The id travels back under "article_id" with result code CODE_INTENT_SEARCH_TAG, so the
            // caller must check that same code.
            activity!!.setResult(AppConstants.CODE_INTENT_SEARCH_TAG, returnIntent)
            activity!!.onBackPressed()
        } else{
            val intent = Intent(activity, ArticleDetailActivity::class.java).apply {
                putExtra("article_id", currentList!![position].id.toInt())
            }
            startActivity(intent)
            activity!!.overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(list: ArrayList<Article>, isFromSearchActivity: Boolean) = ArticleFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(LIST, list)
                putBoolean(IS_FROM_SEARCH, isFromSearchActivity)
            }
        }
    }
}
