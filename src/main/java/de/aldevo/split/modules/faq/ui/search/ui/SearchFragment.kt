/*
 * Runs the FAQ search screen: a search field, a list of recent keywords kept in SharedPreferences,
 * and results shown in a child fragment. onCreate reads the instance id and gets the view model,
 * and onViewCreated fades in the content, watches for errors, fills the recent list and wires the
 * listeners. A search starts from the keyboard's search action or a tap on a recent keyword.
 * performSearch saves the keyword, shows the spinner and asks the view model. Its callback puts an
 * ArticleFragment into the results container, or shows the empty-result view when nothing comes
 * back. The close button either collapses the expanded field or clears the text and removes the
 * results.
 */
package de.aldevo.split.modules.faq.ui.search.ui

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.utils.AnimationUtil
import de.aldevo.split.common.utils.LoadingUtil
import de.aldevo.split.modules.faq.datasource.models.articles.Article
import de.aldevo.split.modules.faq.datasource.models.tags.Tag
import de.aldevo.split.modules.faq.ui.search.extensions.addNewSearchKeyword
import de.aldevo.split.modules.faq.ui.search.extensions.getAllSearchHistory
import de.aldevo.split.modules.faq.ui.topic.ArticleFragment
import de.aldevo.split.modules.faq.viewmodels.FAQViewModel

import javax.inject.Inject

class SearchFragment : Fragment() {

    /**
     * Injected from the init block, so it is ready before any lifecycle method runs; it holds the
     * search history read and written by the extension functions.
     */
    @Inject
    lateinit var prefs: SharedPreferences

    /**
     * Read from the arguments in onCreate; performSearch unwraps it with !!, so a search before
     * onCreate or without the argument throws.
     */
    private var instanceId: Int? = null
    private var faqViewModel: FAQViewModel? = null
    private var tagList: List<Tag>? = null

    /**
     * Holds the results fragment from the last non-empty search, so the close button can remove it
     * through the child manager.
     */
    var articleFragment: Fragment? = null

    companion object {
        @JvmStatic
        fun newInstance(instanceId: Int): SearchFragment {
            return SearchFragment().apply {
                arguments = Bundle().apply {
                    putInt(AppConstants.APP_INTENT_KEY_INSTANCE_ID, instanceId)
                }
            }
        }
    }

    init {
        // Runs on every construction, including framework recreation, so prefs is never left
        // uninitialised.
        SplitCMSApplication.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model outlives configuration changes but not the
        // fragment.
        faqViewModel = ViewModelProviders.of(this).get(FAQViewModel::class.java)
        arguments?.let {
            // Bundle.getInt gives 0 when the key is absent.
            instanceId = it.getInt(AppConstants.APP_INTENT_KEY_INSTANCE_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
    container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LoadingUtil.showViewWithFade(requireView().findViewById<ConstraintLayout>(R.id.layout_content))
        // Errors show the no-connection screen, and retry runs the search in the field again.
        faqViewModel?.articleListError?.observe(viewLifecycleOwner, Observer {
            (activity as MainActivity).displayNoConnection {
                performSearch(requireView().findViewById<EditText>(R.id.edt_search).text.toString())
            }
        })
        // The recent list is built before the listeners so the screen starts with the history
        // showing.
        initRecentSearches()
        initContent()
        initListener()
    }

    private fun initContent() {
        instanceId?.let { instanceId ->

        }
    }

    private fun initListener() {
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        requireView().findViewById<EditText>(R.id.edt_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty field skips the search, but the close button colour and the keyboard
                // are still reset below.
                if(requireView().findViewById<EditText>(R.id.edt_search).length() > 0) {
                    performSearch(requireView().findViewById<EditText>(R.id.edt_search).text.toString())
                }
                AnimationUtil.animateCloseButtonColor(activity!!, requireView().findViewById<FrameLayout>(R.id.btn_close), false)

                hideKeyboard(activity!!)
            }
            false
        }

        requireView().findViewById<EditText>(R.id.edt_search).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Translating by minus the current y moves the field to the top of its parent. For
                // example, a field at y = 400 gets translationY -400. The recent list is hidden as
                // the move starts, and the close button appears once the move ends.
                requireView().findViewById<FrameLayout>(R.id.search_field).animate()
                    .translationY(-requireView().findViewById<FrameLayout>(R.id.search_field).y)
                    .setStartDelay(0).withStartAction(
                        Runnable {
                            requireView().findViewById<LinearLayout>(R.id.container_recent_search).visibility = View.GONE
                            // The background widens to 110% after a 100 ms delay, so it trails the
                            // field's upward move.
                            requireView().findViewById<View>(R.id.search_bg).animate().scaleX(1.1F)
                                .setStartDelay(100).start()
                        }
                    ).withEndAction(
                        Runnable {
                            requireView().findViewById<FrameLayout>(R.id.btn_close).visibility = View.VISIBLE
                            requireView().findViewById<FrameLayout>(R.id.btn_close).animate().alpha(1F).start()
                        }
                    ).start()
            }
        }

        // The button has two modes. With an empty field it collapses the search. With text it
        // clears the text and the results and leaves the field expanded.
        requireView().findViewById<FrameLayout>(R.id.btn_close).setOnClickListener {
            if(requireView().findViewById<EditText>(R.id.edt_search).text.isEmpty()) {
                requireView().findViewById<FrameLayout>(R.id.search_field).clearFocus()
                hideKeyboard(activity!!)
                // Reverses the focus animation: the background shrinks back, the close button
                // fades and is then removed from layout, and the field slides back to its resting
                // place.
                requireView().findViewById<View>(R.id.search_bg).animate().scaleX(1F)
                    .setStartDelay(0).withStartAction(
                        Runnable {
                            requireView().findViewById<FrameLayout>(R.id.btn_close).animate().alpha(0f).withEndAction(
                                Runnable {
                                    requireView().findViewById<FrameLayout>(R.id.btn_close).visibility = View.GONE
                                }
                            ).start()
                            requireView().findViewById<FrameLayout>(R.id.search_field).animate().translationY(0F)
                                .setStartDelay(100).start()
                        }
                    ).withEndAction(
                        Runnable {
                            // The recent list is rebuilt only after the collapse finishes, so it
                            // also shows keywords added during this session.
                            initRecentSearches()
                        }
                    ).start()
            } else {
                requireView().findViewById<EditText>(R.id.edt_search).text.clear()
                AnimationUtil.animateCloseButtonColor(activity!!, requireView().findViewById<FrameLayout>(R.id.btn_close), true)
                if(articleFragment != null) {
                    // The results fragment was added through this fragment's child manager, so
                    // it must be removed through the same manager.
                    childFragmentManager.beginTransaction().remove(articleFragment!!).commit()
                }
            }
        }
    }

    private fun performSearch(keyword: String) {
        // Both result containers are hidden while loading, so old results or the empty message
        // never show beside the spinner.
        requireView().findViewById<ProgressBar>(R.id.spinner).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.container_search).visibility = View.INVISIBLE
        requireView().findViewById<FrameLayout>(R.id.container_empty_result).visibility = View.INVISIBLE
        // The keyword is saved before the request, so searches that fail or find nothing still
        // appear in the history.
        prefs.addNewSearchKeyword(keyword)

        faqViewModel?.searchArticles(instanceId!!, keyword) { articleList ->
            // The result may arrive after the view is gone; skip it then
            view?.findViewById<ProgressBar>(R.id.spinner)?.let {
                if(!articleList.isNullOrEmpty()) {
                    // replace swaps out any earlier results fragment in the container, so only the
                    // latest results are shown.
                    articleFragment = ArticleFragment.newInstance(articleList as ArrayList<Article>, false)
                    childFragmentManager.beginTransaction().replace(
                        R.id.container_search,
                        articleFragment!!
                    ).commit()
                    requireView().findViewById<ProgressBar>(R.id.spinner).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.container_recent_search).visibility = View.GONE
                    LoadingUtil.showViewWithFade(requireView().findViewById<FrameLayout>(R.id.container_search))
                } else {
                    // A null or empty list takes this branch and shows the empty-result view in
                    // place of results.
                    requireView().findViewById<ProgressBar>(R.id.spinner).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.container_recent_search).visibility = View.GONE
                    LoadingUtil.showViewWithFade(requireView().findViewById<FrameLayout>(R.id.container_empty_result))
                }
            }
        }
    }

    fun initRecentSearches() {
        // The !! throws if the extension returns null.
        val searchHistory = prefs.getAllSearchHistory()!!

        if(searchHistory.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.container_recent_search).visibility = View.VISIBLE
            val adapter = ArrayAdapter<String>(
                requireContext(),
                android.R.layout.simple_list_item_1, searchHistory.reversed().take(10)
            )

            requireView().findViewById<ListView>(R.id.list_recent_search).adapter = adapter

            requireView().findViewById<ListView>(R.id.list_recent_search).onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->

                    val selectedItem = adapter.getItem(position) as String

                    // Requesting focus first fires the focus listener, so the field expands before
                    // the text is set and the search runs.
                    requireView().findViewById<EditText>(R.id.edt_search).requestFocus()
                    requireView().findViewById<EditText>(R.id.edt_search).setText(selectedItem)
                    performSearch(selectedItem)
                }

        } else {
            requireView().findViewById<LinearLayout>(R.id.container_recent_search).visibility = View.GONE
        }

        // Hides any empty-result message, whether this is called on start or after a collapse.
        requireView().findViewById<FrameLayout>(R.id.container_empty_result).visibility = View.INVISIBLE
    }

    fun hideKeyboard(activity: Activity) {
        val imm: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The root view's window token is used, so the keyboard closes whichever view in the
        // window has focus.
        imm.hideSoftInputFromWindow(requireView().rootView.windowToken, 0)
    }
}
