/*
 * Runs a search screen for FAQ articles. It loads recent keywords from SharedPreferences into a
 * list and slides the search field to the top when it gains focus. Searches go through
 * FAQViewModel, and results show in an ArticleFragment or in an empty-result view. onCreate must
 * inject prefs before reading the selected instance id, and that id must be set before any search,
 * because performSearch asserts it non-null. A search starts from the keyboard's search action,
 * from a tap on a recent keyword, or from a "search_tag" extra posted shortly after creation.
 */
package de.aldevo.split.modules.faq.ui.search.ui

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.extensions.getCurrentSelectedInstance
import de.aldevo.split.common.extensions.hideSoftKeyboard
import de.aldevo.split.common.utils.AnimationUtil
import de.aldevo.split.common.utils.LoadingUtil
import de.aldevo.split.modules.faq.datasource.models.articles.Article
import de.aldevo.split.modules.faq.ui.search.extensions.addNewSearchKeyword
import de.aldevo.split.modules.faq.ui.search.extensions.getAllSearchHistory
import de.aldevo.split.modules.faq.ui.topic.ArticleFragment
import de.aldevo.split.modules.faq.viewmodels.FAQViewModel
import javax.inject.Inject

class SearchTagActivity : BaseActivity() {

    /**
     * Filled by appComponent.inject in onCreate; being lateinit, any read before that call throws.
     */
    @Inject
    lateinit var prefs: SharedPreferences

    private var faqViewModel: FAQViewModel? = null

    /**
     * Stays null when no instance is selected; performSearch then throws on its non-null
     * assertion.
     */
    private var instanceId: Int? = null

    private var searchTag: String? = null

    /**
     * Holds the latest results fragment so the close button can remove it; each non-empty result
     * replaces it.
     */
    var articleFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_search)

        SplitCMSApplication.appComponent.inject(this)

        faqViewModel = ViewModelProviders.of(this).get(FAQViewModel::class.java)

        instanceId = this.prefs.getCurrentSelectedInstance()?.id
        // Null when the extra is absent, in which case addPreFillSearch does nothing.
        searchTag = intent?.extras?.getString("search_tag")

        val contentView = findViewById<ConstraintLayout>(R.id.layout_content)
        LoadingUtil.showViewWithFade(contentView)

        // The recent list is filled first; a pre-filled search later hides it again.
        initRecentSearches()
        initContent()
        initListener()
        addPreFillSearch(searchTag)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the slide animation applies to the finishing activity.
        overridePendingTransition(R.anim.slide_from_top, R.anim.slide_to_bottom)
    }

    private fun initContent() {
        instanceId?.let {

        }
    }

    private fun initListener() {
        findViewById<FloatingActionButton>(R.id.fab_back).apply {
            visibility = View.VISIBLE
        }

        findViewById<FloatingActionButton>(R.id.fab_back).setOnClickListener {
            onBackPressed()
        }

        // Returning false lets the default editor action handling run too. With empty text no
        // search starts, but the button colour still animates and the keyboard still closes.
        findViewById<EditText>(R.id.edt_search).setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (findViewById<EditText>(R.id.edt_search).length() > 0) {
                    performSearch(findViewById<EditText>(R.id.edt_search).text.toString())
                }
                AnimationUtil.animateCloseButtonColor(
                    this@SearchTagActivity,
                    findViewById<FrameLayout>(R.id.btn_close),
                    false
                )
                findViewById<EditText>(R.id.edt_search).hideSoftKeyboard()
            }
            false
        }

        // Focus loss does not reverse the move; only the close button's empty-text branch does.
        findViewById<EditText>(R.id.edt_search).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                moveUpSearchField()
            }
        }

        findViewById<FrameLayout>(R.id.btn_close).setOnClickListener {
            // Two-step close. With "faq" typed, the first tap clears the text and removes the
            // results. A second tap, now with empty text, collapses the field and rebuilds the
            // recent list.
            if (findViewById<EditText>(R.id.edt_search).text.isEmpty()) {
                findViewById<FrameLayout>(R.id.search_field).clearFocus()
                findViewById<EditText>(R.id.edt_search).hideSoftKeyboard()
                // scaleX 1.0 and translationY 0 undo the 1.1 widening and upward shift from
                // moveUpSearchField.
                findViewById<View>(R.id.search_bg).animate()
                    .scaleX(1.0f)
                    .setStartDelay(0)
                    .withStartAction(object : Runnable {
                        override fun run() {
                            findViewById<FrameLayout>(R.id.btn_close).animate()
                                .alpha(0f)
                                .withEndAction(object : Runnable {
                                    override fun run() {
                                        findViewById<FrameLayout>(R.id.btn_close).visibility =
                                            View.GONE
                                    }
                                })
                                .start()
                            findViewById<FrameLayout>(R.id.search_field).animate()
                                .translationY(0f)
                                .setStartDelay(100)
                                .start()
                        }
                    })
                    .withEndAction(object : Runnable {
                        override fun run() {
                            // Runs after the collapse finishes, so the list appears in place and
                            // includes keywords saved during this session.
                            initRecentSearches()
                        }
                    })
                    .start()
            } else {
                findViewById<EditText>(R.id.edt_search).text.clear()
                AnimationUtil.animateCloseButtonColor(
                    this@SearchTagActivity,
                    findViewById<FrameLayout>(R.id.btn_close),
                    true
                )
                articleFragment?.let {
                    supportFragmentManager.beginTransaction().remove(it).commit()
                }
            }
        }
    }

    private fun moveUpSearchField() {
        // Target is minus the field's current y. With y at 300 the target is -300, which puts the
        // field at its parent's top edge.
        findViewById<FrameLayout>(R.id.search_field).animate()
            .translationY(-findViewById<FrameLayout>(R.id.search_field).y)
            .setStartDelay(0)
            .withStartAction(object : Runnable {
                // Hides the recent list as the move begins and widens the background by 10% after
                // 100 ms.
                override fun run() {
                    findViewById<LinearLayout>(R.id.container_recent_search).visibility =
                        View.GONE
                    findViewById<View>(R.id.search_bg).animate()
                        .scaleX(1.1f)
                        .setStartDelay(100)
                        .start()
                }
            })
            .withEndAction(object : Runnable {
                override fun run() {
                    // The button was faded to alpha 0 and set GONE on collapse, so it must be made
                    // visible before fading in.
                    findViewById<FrameLayout>(R.id.btn_close).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.btn_close).animate()
                        .alpha(1f)
                        .start()
                }
            })
            .start()
    }

    private fun performSearch(keyword: String) {
        // Shows the spinner and hides both result containers until the callback decides which one
        // to show.
        findViewById<ProgressBar>(R.id.spinner).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.container_search).visibility = View.INVISIBLE
        findViewById<FrameLayout>(R.id.container_empty_result).visibility = View.INVISIBLE

        // The keyword is stored before the request, so it enters the history whatever the result.
        this.prefs.addNewSearchKeyword(keyword)

        // The non-null assertion throws here if no instance is selected.
        faqViewModel?.searchArticles(instanceId!!, keyword) { articles: List<Article>? ->
            // The views are gone once the activity has been destroyed
            findViewById<ProgressBar?>(R.id.spinner)?.let {
                if (!articles.isNullOrEmpty()) {
                    // A fresh fragment per result; keeping it lets the close button remove it
                    // later.
                    articleFragment = ArticleFragment.newInstance(articles as ArrayList<Article>, true)
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container_search, articleFragment!!)
                        .commit()

                    // Both branches stop the spinner and hide the recent list; they differ only in
                    // which container fades in.
                    findViewById<ProgressBar>(R.id.spinner).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.container_recent_search).visibility =
                        View.GONE
                    LoadingUtil.showViewWithFade(findViewById<FrameLayout>(R.id.container_search))
                } else {
                    findViewById<ProgressBar>(R.id.spinner).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.container_recent_search).visibility =
                        View.GONE
                    LoadingUtil.showViewWithFade(findViewById<FrameLayout>(R.id.container_empty_result))
                }
            }
        }
    }

    fun initRecentSearches() {
        // The history is asserted non-null, so a null from getAllSearchHistory throws here.
        val searchSuggestion =
            this.prefs.getAllSearchHistory()!!

        if (searchSuggestion.size > 0) {


            // With twelve stored keywords k1 to k12, the list shows k12 down to k3.
            findViewById<LinearLayout>(R.id.container_recent_search).visibility = View.VISIBLE
            // Newest searches first, at most ten of them
            val searchSuggestionHistoryAdapter: ArrayAdapter<String> = ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1,
                searchSuggestion.reversed().take(10)
            )
            findViewById<ListView>(R.id.list_recent_search).adapter = searchSuggestionHistoryAdapter
            findViewById<ListView>(R.id.list_recent_search).onItemClickListener =
                object : AdapterView.OnItemClickListener {
                    override fun onItemClick(
                        adapter: AdapterView<*>?,
                        v: View?,
                        position: Int,
                        id: Long
                    ) {
                        val item =
                            searchSuggestionHistoryAdapter.getItem(position) as String
                        // Requesting focus fires the focus listener, which slides the field up
                        // before the search starts.
                        findViewById<EditText>(R.id.edt_search).requestFocus()
                        findViewById<EditText>(R.id.edt_search).setText(item)
                        performSearch(item)
                    }
                }
        } else {
            findViewById<LinearLayout>(R.id.container_recent_search).visibility =
                View.GONE
        }
        // Hidden on every rebuild so a previous "no results" view does not stay on screen after
        // collapsing.
        findViewById<FrameLayout>(R.id.container_empty_result).visibility = View.INVISIBLE
    }

    private fun addPreFillSearch(searchTag: String?) {
        searchTag?.let {
            // The Handler is bound to the main looper because this runs from onCreate. The 100 ms
            // delay gives the first layout pass time to run, since moveUpSearchField reads the
            // field's y.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    // Called directly because setText does not give the field focus, so the focus
                    // listener would not trigger the move.
                    moveUpSearchField()
                    findViewById<EditText>(R.id.edt_search).setText(searchTag)
                    performSearch(searchTag)
                }
            }, 100)
        }
    }
}
