/*
 * Shows a lesson's articles in a RecyclerView and opens the article detail screen when one is
 * tapped. onCreate unpacks the arguments written by newInstance. onViewCreated, and later
 * updateArticleData, go through setUpArticleList, which builds a fresh LearnArticleAdapter from
 * the current, optionally sorted list. Sorting reassigns list, so positions reported by the
 * adapter index the same order the rows show. A tap starts LearnArticleDetailActivity for a result
 * under REQUEST_CODE_INTENT_ARTICLE_DETAIL, using a shared-element thumbnail transition when the
 * row's thumbnail view has a transition name.
 */
package de.aldevo.split.modules.learning.ui.articles

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.aldevo.split.R
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.convertToDate
import de.aldevo.split.core.listeners.OnListInteractionListener
import de.aldevo.split.modules.learning.datasource.models.Article.LearnArticle
import de.aldevo.split.modules.learning.ui.articles.learning_article_detail.LearnArticleDetailActivity

class LessonArticleFragment : Fragment(), OnListInteractionListener {
    private var list: List<LearnArticle>? = null
    private var isFromSearchActivity: Boolean? = null
    private var lessonId: Int? = null
    /**
     * A value of -1 means no single row is singled out. newInstance maps a null index to -1, and
     * Bundle.getInt yields 0 when the key is absent.
     */
    private var readArticleIndex: Int? = null
    /**
     * Selects the sort applied in getArticleAdapter; any other value, null included, keeps list in
     * its given order.
     */
    private var currentSortKey: String? = null

    companion object {
        @JvmStatic
        fun newInstance(list: ArrayList<LearnArticle>,
                        isFromSearchActivity: Boolean,
                        lessonId: Int,
                        articleIndex: Int?) =
                LessonArticleFragment().apply {
                    arguments = Bundle().apply {
                        // These keys must match the ones read back in onCreate.
                        putParcelableArrayList("list", list)
                        putBoolean("isFromSearchActivity", isFromSearchActivity)
                        putInt("LESSON_ID", lessonId)
                        putInt("READ_ARTICLE_INDEX", articleIndex ?: -1)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            list = it.getParcelableArrayList("list")
            isFromSearchActivity = it.getBoolean("isFromSearchActivity")
            lessonId = it.getInt("LESSON_ID")
            readArticleIndex = it.getInt("READ_ARTICLE_INDEX")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lesson_article, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list takes no focus and does not take part in nested scrolling with a parent.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).apply {
            isFocusable = false
            isNestedScrollingEnabled = false
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(activity)

        setUpArticleList()
    }

    /**
     * This calls requireView, so it may only run while the fragment's view exists; otherwise
     * requireView throws IllegalStateException.
     */
    fun updateArticleData(updatedList: List<LearnArticle>?) {
        list = updatedList
        setUpArticleList()
    }

    private fun setUpArticleList() {
        if (requireView().findViewById<RecyclerView>(R.id.recyclerview) != null) {
            requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = getArticleAdapter()

            // With an index other than -1, only that row is notified; an index of 3, for example,
            // notifies the fourth row. An index of -1 refreshes every row.
            if (readArticleIndex == null || readArticleIndex != -1) {
                requireView().findViewById<RecyclerView>(R.id.recyclerview)?.adapter?.notifyItemChanged(readArticleIndex!!)
            } else {
                requireView().findViewById<RecyclerView>(R.id.recyclerview)?.adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun getArticleAdapter(): LearnArticleAdapter {
        // sortedWith returns a new list, and assigning it back to list keeps later position
        // lookups in the same order as the rows. Sorting by updated orders publishedAt dates
        // ascending and then reverses them, so the newest article comes first.
        when (currentSortKey) {
            AppConstants.EVENT_KEY_SORT_BY_AZ -> {
                // Sort by name A-Z
                list = list?.sortedWith(compareBy { it.title })
            }
            AppConstants.EVENT_KEY_SORT_BY_UPDATED -> {
                // Sort by last updated
                list = list?.sortedWith(compareBy { it.publishedAt.convertToDate() })?.reversed()
            }
        }
        // ArrayList(list) copies the elements, so the adapter holds its own list, separate from
        // this field.
        return LearnArticleAdapter(ArrayList(list!!), this)
    }

    /**
     * This sends the same extras as the slide path of onArticleInteraction: the lesson id, the
     * article id as Int (null when the id is null) and the position as article_index.
     */
    override fun onListInteraction(position: Int) {
        val intent = Intent(activity, LearnArticleDetailActivity::class.java)
        intent.putExtra("lesson_id", lessonId)
        intent.putExtra("article_id", list!![position].id?.toInt())
        intent.putExtra("article_index", position)
        startActivityForResult(
                intent,
                REQUEST_CODE_INTENT_ARTICLE_DETAIL
        )
        activity!!.overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top)
    }


    override fun onArticleInteraction(position: Int, img_thumb: View) {
        // A null or blank transition name means the row had no thumbnail, so the detail screen
        // opens with a bottom-up slide instead of a shared-element animation.
        if (ViewCompat.getTransitionName(img_thumb).isNullOrBlank()) {
            val intent = Intent(activity, LearnArticleDetailActivity::class.java)
            intent.putExtra("lesson_id", lessonId)
            intent.putExtra("article_id", list!![position].id?.toInt())
            intent.putExtra("article_index", position)
            startActivityForResult(intent, REQUEST_CODE_INTENT_ARTICLE_DETAIL)
            activity!!.overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top)
        } else {
            val intent = Intent(activity, LearnArticleDetailActivity::class.java)
            intent.putExtra("lesson_id", lessonId)
            intent.putExtra("article_id", list!![position].id?.toInt())
            // The thumbnail string is also the transition name, so it is passed as image_url, and
            // the view with that name animates into the detail screen.
            intent.putExtra("image_url", ViewCompat.getTransitionName(img_thumb))
            val options: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity!!, img_thumb, ViewCompat.getTransitionName(img_thumb)!!
            )
            intent.putExtra("article_index", position)
            startActivityForResult(intent, REQUEST_CODE_INTENT_ARTICLE_DETAIL, options.toBundle())
        }
    }
}
