/*
 * Shows a list of top-ten articles passed in through the fragment arguments, and opens the article
 * detail screen when a row is tapped. In onCreate it reads the list and subscribes to a shared
 * article-update stream. Each event whose id matches an article in the list copies the event's
 * favourite and read flags onto that article, then refreshes the adapter if the view exists. The
 * adapter holds a new ArrayList with the same article objects, so these changes show up on the
 * next bind. The subscription lasts from onCreate until onDestroy, which is longer than the view
 * itself.
 */
package de.aldevo.split.modules.faq.ui.topten

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.aldevo.split.R
import de.aldevo.split.core.listeners.OnListInteractionListener
import de.aldevo.split.modules.faq.datasource.models.topten.TopTenArticle
import de.aldevo.split.modules.faq.eventbus.UpdateRemoteContentEvent
import de.aldevo.split.modules.faq.ui.article_detail.ArticleDetailActivity
import io.reactivex.disposables.Disposable

/**
 * The key under which newInstance stores the list and onCreate reads it back.
 */
private const val LIST = "list"

/**
 * Use the [TopTenArticleFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TopTenArticleFragment : Fragment(), OnListInteractionListener {

    /**
     * Filled only from the arguments, so it stays null if the fragment is created without
     * newInstance.
     */
    private var list: List<TopTenArticle>? = null
    private var updateDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            list = it.getParcelableArrayList(LIST)
        }
        // Events arriving while the view does not exist still update the article objects, so rows
        // built later show the new flags.
        updateDisposable = UpdateRemoteContentEvent.INSTANCE.observeArticleUpdate()
                .subscribe {
                    if (it != null) {
                        val article = (list?.firstOrNull { article ->
                            article.id == it.id
                        })
                        article?.isFav = it.isFav
                        article?.isRead = it.isRead

                        if(view?.findViewById<RecyclerView>(R.id.recyclerview) != null){
                            view?.findViewById<RecyclerView>(R.id.recyclerview)?.adapter?.notifyDataSetChanged()
                        }
                    }
                }
    }

    override fun onDestroy() {
        // The bus outlives this page, so the page stops listening when it goes.
        updateDisposable?.dispose()
        super.onDestroy()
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


        // The list is made non-focusable and has nested scrolling turned off, and a vertical
        // linear layout is set before the adapter is attached.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).apply {
            isFocusable = false
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(activity)

        }
        setUpArticleList()
    }

    private fun setUpArticleList() {
        // requireView throws when there is no view, so this is only called from onViewCreated,
        // after the view exists.
        if(requireView().findViewById<RecyclerView>(R.id.recyclerview) != null){
            requireView().findViewById<RecyclerView>(R.id.recyclerview).apply {
                adapter = articleAdapter
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Each read of this property builds a new adapter over a new ArrayList copy of list, and
     * throws if list is null.
     */
    private val articleAdapter: TopTenArticleAdapter
        get() = TopTenArticleAdapter(
                list!!.toCollection(ArrayList()),
                this
        )

    override fun onListInteraction(position: Int) {
        val intent = Intent(activity, ArticleDetailActivity::class.java)
        // The position indexes list directly, which works because the adapter's copy keeps the
        // same order; the id is converted to Int for the article_id extra.
        intent.putExtra("article_id", list!![position].id.toInt())
        startActivity(intent)
        // The slide animations replace the default activity transition and must be set right after
        // startActivity.
        activity!!.overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top)

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment TopTenArticleFragment.
         */
        @JvmStatic
        fun newInstance(list: ArrayList<TopTenArticle>) =
                TopTenArticleFragment().apply {
                    // Putting the list in the arguments lets the fragment framework keep it when
                    // the fragment is recreated, and onCreate then reads it again.
                    arguments = Bundle().apply {
                        putParcelableArrayList(LIST, list)
                    }
                }
    }
}
