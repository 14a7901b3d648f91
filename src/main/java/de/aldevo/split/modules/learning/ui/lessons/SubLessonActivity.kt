/*
 * Shows one lesson's detail screen. It has a banner with a collapsing toolbar, a one-page pager
 * holding a LessonArticleFragment of the lesson's articles, a sorting panel, and a floating button
 * that reflects exam status and starts CardTestActivity. Content is fetched through
 * LearningViewModel on resume and after returning from an article, then passed to
 * updateSectionsPagerContent, which either rebuilds the pager or refreshes only the stored
 * fragment, depending on readArticleIndex. Saved exam stacks are reloaded from SharedPreferences
 * on every resume. onNewIntent can swap the lesson or open a fun-fact viewer.
 */
package de.aldevo.split.modules.learning.ui.lessons

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.squareup.picasso.Picasso
import com.stfalcon.frescoimageviewer.ImageViewer
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.getBaseImageUrl
import de.aldevo.split.common.extensions.getCurrentSelectedInstance
import de.aldevo.split.common.extensions.getDeviceToken
import de.aldevo.split.common.extensions.loadCurrentExamStacks
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.common.extensions.parseDateToDDMMYYYY
import de.aldevo.split.common.utils.LoadingUtil
import de.aldevo.split.common.utils.SortingUtil
import de.aldevo.split.common.utils.TextFormatUtil
import de.aldevo.split.common.widgets.FunfactOverlayView
import de.aldevo.split.modules.faq.listeners.OnToggleSortFilter
import de.aldevo.split.modules.learning.datasource.models.Test.ExamStacks
import de.aldevo.split.modules.learning.datasource.models.funfact.SimpleFunFact
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.ui.articles.LessonArticleFragment
import de.aldevo.split.modules.learning.ui.lessons.exam.CardTestActivity
import de.aldevo.split.modules.learning.viewmodels.LearningViewModel
import kotlinx.android.synthetic.main.activity_sub_lesson.*
import javax.inject.Inject
import kotlin.math.abs

/**
 * onActivityResult reacts only when the returned result code equals this value.
 */
const val REQUEST_CODE_INTENT_ARTICLE_DETAIL = 14235

class SubLessonActivity : BaseActivity(),
    AppBarLayout.OnOffsetChangedListener,
    OnToggleSortFilter {
    private var learningViewModel: LearningViewModel? = null
    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null
    private var lessonFragment: LessonArticleFragment? =
        null // store fragment to update data if necessary
    @Inject
    lateinit var prefs: SharedPreferences

    /**
     * Loaded from prefs in onResume. While it is null, no saved exam matches, and the status falls
     * back to the start constant.
     */
    private var examStackList: List<ExamStacks>? = null
    var lesson: LearnLesson? = null
    /**
     * Index of the article just read, taken from the article result. While it is neither null nor
     * -1, the next update refreshes only the fragment's articles instead of rebuilding the pager.
     * updateSectionsPagerContent clears it afterwards.
     */
    private var readArticleIndex: Int? = null
    /**
     * Stays true until onResume or onActivityResult has started the first fetch; after that,
     * refetches show the dimmed spinner.
     */
    private var initLoading = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_lesson)
        SplitCMSApplication.appComponent.inject(this)
        learningViewModel =
            ViewModelProviders.of(this).get(LearningViewModel::class.java)
        // The lesson extra is required: a missing extra makes this cast throw, and later lesson!!
        // uses depend on it.
        lesson = intent?.extras?.getParcelable<LearnLesson>(AppConstants.APP_INTENT_KEY_LESSON) as LearnLesson
        initView()
    }

    override fun onResume() {
        super.onResume()
        examStackList = prefs.loadCurrentExamStacks()
        // onActivityResult runs before onResume. When it has set a read index, it has already
        // started a fetch, so the fetch is skipped here.
        if (readArticleIndex == null || readArticleIndex == -1) {
            dismissAlert()
            fetchContent()
            initLoading = false
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent!!.hasExtra(AppConstants.APP_INTENT_KEY_LESSON)) {
            lesson = intent.extras?.getParcelable<LearnLesson>(AppConstants.APP_INTENT_KEY_LESSON) as LearnLesson
            initView()
        }
        // The funfact_id extra is read as a LearnLesson, and its id is used as the lesson id to
        // look up the fun fact.
        if (intent.hasExtra("funfact_id")) {
            displayCompleteLessonFunfact(
                (intent.extras?.getParcelable<LearnLesson>("funfact_id") as LearnLesson).id!!
            )
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (Math.abs(verticalOffset) - appBarLayout!!.totalScrollRange == 0) {
            toolbar.animate().alpha(1.0f).start()
        } else {
            toolbar.alpha = 0.0f
        }
    }

    override fun toggleSorting(
        sortingCase: String?,
        fromActivity: AppCompatActivity,
        isDescendingSorted: Boolean
    ) {
        // Rebuilds the pager with the chosen sort, unless a read-article index is still pending.
        updateSectionsPagerContent(
            lesson!!,
            sortingCase, // update pager content by respective sorting case
            isDescendingSorted
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == REQUEST_CODE_INTENT_ARTICLE_DETAIL) {
            data?.apply {
                if (hasExtra("article_index")) {
                    // -1 is also the default for a missing value, and later code treats it like
                    // null, which forces a full rebuild.
                    getIntExtra("article_index", -1).also {
                        readArticleIndex = it
                    }
                }
                // On the first load the spinner background is left as it is; later loads dim the
                // screen behind the spinner.
                if (!initLoading) {
                    spinner.setBackgroundColor(
                        ContextCompat.getColor(
                            this@SubLessonActivity,
                            R.color.transparent_black_50
                        )
                    )
                    spinner.visibility = View.VISIBLE // show a load wheel while content is refetched
                }
                dismissAlert()
                fetchContent()
                initLoading = false
            }
        }
    }

    /**
     * Every argument is asserted non-null, so a missing selected instance, device token or lesson
     * id throws before the request. A returned lesson replaces the field and redraws the screen. A
     * null result clears the read index, so the next onResume fetches again.
     */
    private fun fetchContent() {
        learningViewModel?.getLessonById(
            prefs.getCurrentSelectedInstance()?.id!!,
            prefs.getDeviceToken()!!,
            lesson?.id!!.toInt()
        ) { lessonData ->
            if (lessonData != null) {
                lesson = lessonData
                updateSectionsPagerContent(lessonData, null, false)
            } else {
                readArticleIndex = null
            }
        }
    }

    /**
     * Runs from onCreate and again for each new lesson intent. The banner image loads only when
     * the thumbnail is non-empty.
     */
    private fun initView() {
        if (!lesson!!.thumbnail.isNullOrEmpty())
            Picasso.get().load(lesson!!.thumbnail?.getBaseImageUrl()).into(banner_bg)

        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // When the app bar is fully collapsed, the status button is hidden and the toolbar
                // fades in; at any other offset the toolbar is hidden at once.
                if (Math.abs(verticalOffset) - appBarLayout!!.totalScrollRange == 0) {
                    fab_lesson_status.scaleX = 0.0f
                    fab_lesson_status.scaleY = 0.0f
                    toolbar.animate().alpha(1.0f).start()
                } else {
                    toolbar.alpha = 0.0f
                }

                // Past 70% of the scroll range, the button shrinks linearly over the next 100 px
                // and is clamped at 0. Example: range 400 and offset -330 give 1 - (330 - 280) /
                // 100 = 0.5.
                if (abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange > 0.7) {
                    var value = 1.0f - (abs(verticalOffset) - appBarLayout.totalScrollRange * 0.7f) / 100
                    if (value < 0) {
                        value = 0f
                    }
                    fab_lesson_status.scaleX = value
                    fab_lesson_status.scaleY = value
                } else {
                    fab_lesson_status.scaleX = 1.0f
                    fab_lesson_status.scaleY = 1.0f
                }
            }
        })

        SortingUtil.initSortingUI(layout_sorting, layout_sub, btn_ok, btn_order, btn_az, btn_latest, btn_read, btn_unread, btn_test_fail, this, this, prefs)
        btn_sort.setOnClickListener { SortingUtil.showSortingPanel(layout_sorting, layout_sub, prefs) }

        fab_back.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Redraws the header, status button and pager from lessonData. The saved exam is matched
     * against the lesson field, not lessonData, so callers keep the two in step: fetchContent
     * assigns lesson first, and toggleSorting passes lesson itself. A skipped lesson always shows
     * as passed, whatever its saved exam says.
     */
    fun updateSectionsPagerContent(
        lessonData: LearnLesson,
        sortingCase: String?,
        isDescendingSorted: Boolean
    ) {
        val savedExam = examStackList?.firstOrNull { it.lesson?.id == lesson?.id }
        var status = savedExam?.examStatus ?: AppConstants.LEARN_EXAM_STRATUS_START
        if (lessonData.progress_status?.status == AppConstants.LEARN_PROGRESS_STATUS_SKIPPED)
            status = AppConstants.LEARN_EXAM_STRATUS_PASSED

        displayLessonStatus(status)
        txt_title.text = lessonData.title
        // The first count is fixed at 0, and the total is the article count, which is 0 when
        // articles is null.
        txt_info_1.text = TextFormatUtil.getTopicArticleCount(
            this,
            0, lessonData.articles?.size ?: 0
        )


        // A null publishedAt leaves the previous text untouched; only an empty string shows the
        // placeholder.
        if (lessonData.publishedAt != null) {
            if (lessonData.publishedAt!!.isNotEmpty()) {
                txt_info_2.text = lessonData.publishedAt!!.parseDateToDDMMYYYY()
            } else {
                txt_info_2.text = "no data"
            }
        }

        // update pager content when article data get updated
        // update only the fragment's articles if an article index is set and not -1, else rebuild the whole pager
        if (readArticleIndex == null || readArticleIndex == -1) {
            mSectionsPagerAdapter =
                SectionsPagerAdapter(
                    supportFragmentManager,
                    sortingCase,
                    isDescendingSorted
                )
            container.adapter = mSectionsPagerAdapter
        } else {
            // The partial refresh reuses the fragment stored by the adapter and feeds it lesson,
            // which fetchContent has already set to the fetched data.
            lessonFragment?.updateArticleData(
                lesson!!.articles!!
            )
        }

        spinner.visibility = View.GONE
        fab_lesson_status.visibility = View.VISIBLE
        LoadingUtil.showViewWithFade(layout_text)
        LoadingUtil.showViewWithFade(container)
        // Cleared after every update, so the next refresh rebuilds the pager unless a new article
        // result arrives first.
        readArticleIndex = null

        container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {}
        })
    }

    /**
     * Sets the button's color and label from the exam status. The button stays at half opacity
     * until every article has a progress status that is neither null nor failed. A click starts
     * CardTestActivity only when the test is ready and not passed; an unready test shows a toast
     * instead.
     */
    private fun displayLessonStatus(status: Int) {
        when (status) {
            AppConstants.LEARN_EXAM_STRATUS_INPROGRESS -> {
                fab_lesson_status.backgroundTintList =
                    ContextCompat.getColorStateList(fab_lesson_status.context, R.color.colorBlack)
                // The in-progress label is formatted with the lesson order, and the leading spaces
                // pad the text on the button.
                fab_lesson_status.setFabText("     " + String.format(
                    getString(R.string.txt_continue_test),
                    lesson?.order
                )
                )
            }
            AppConstants.LEARN_EXAM_STRATUS_FAILED -> {
                fab_lesson_status.backgroundTintList =
                    ContextCompat.getColorStateList(fab_lesson_status.context, R.color.colorBlack)
                fab_lesson_status.setFabText(
                    "     " + getString(R.string.txt_start_test)
                )
            }
            AppConstants.LEARN_EXAM_STRATUS_PASSED -> {
                fab_lesson_status.backgroundTintList =
                    ContextCompat.getColorStateList(fab_lesson_status.context, R.color.colorGreen)
                fab_lesson_status.setFabIcon(
                    ContextCompat.getDrawable(
                        fab_lesson_status.context,
                        R.drawable.icon_checkmark
                    )
                )
                fab_lesson_status.setFabText(null)
            }
            else -> {
                fab_lesson_status.backgroundTintList =
                    ContextCompat.getColorStateList(fab_lesson_status.context, R.color.colorBlack)
                fab_lesson_status.setFabText("     " + getString(R.string.txt_start_test))
            }
        }

        // A null articles list gives null here, so a lesson without articles counts as ready for
        // the test.
        val notReadArticles = lesson!!.articles?.firstOrNull {
            it.progress_status?.status == null ||
                    it.progress_status?.status == AppConstants.LEARN_PROGRESS_STATUS_FAILED
        }

        val testIsReady = notReadArticles == null

        if (!testIsReady) {
            fab_lesson_status.alpha = 0.5f
        } else {
            fab_lesson_status.alpha = 1f
        }


        // The click handler captures this call's status and readiness; both update only when this
        // method runs again.
        fab_lesson_status.setOnClickListener {
            if (status == AppConstants.LEARN_EXAM_STRATUS_PASSED) {
                // test finished
            } else {
                if (testIsReady) {
                    val intent =
                        Intent(
                            this@SubLessonActivity,
                            CardTestActivity::class.java
                        )
                    intent.putExtra(AppConstants.APP_INTENT_KEY_LESSON, lesson)
                    startActivity(intent)
                } else {
                    // tell user to read
                    Toast.makeText(
                        this,
                        getString(R.string.alert_read_all_articles),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Clears the banner's shared-element transition name once the enter animation has finished.
     */
    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        ViewCompat.setTransitionName(banner_bg, null)
    }

    /**
     * Serves exactly one page. Each getItem call sorts the lesson's articles by sortingCase,
     * writes the sorted list back into lesson.articles, and stores the new fragment in
     * lessonFragment for later partial updates.
     */
    inner class SectionsPagerAdapter(
        fm: FragmentManager,
        var sortingCase: String?,
        var isDescendingSorted: Boolean
    ) :
        FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            var sortedList = lesson!!.articles!!

            // A null or unknown case keeps the current order. The read, failed and unread sorts
            // are stable boolean sorts: matching articles move to the front and keep their
            // relative order. isDescendingSorted affects only the A–Z sort.
            when (sortingCase) {
                AppConstants.EVENT_KEY_SORT_BY_AZ -> {
                    sortedList =
                        if (!isDescendingSorted) lesson!!.articles!!.sortedBy { it.title }
                        else lesson!!.articles!!.sortedByDescending { it.title }
                }
                AppConstants.EVENT_KEY_SORT_BY_READ -> {
                    sortedList =
                        lesson!!.articles!!.sortedByDescending { it.progress_status?.status != null }
                }
                AppConstants.EVENT_KEY_SORT_BY_TEST_FAILED -> {
                    sortedList =
                        lesson!!.articles!!.sortedByDescending { it.progress_status?.status == AppConstants.LEARN_PROGRESS_STATUS_FAILED }
                }
                AppConstants.EVENT_KEY_SORT_BY_UNREAD -> {
                    sortedList =
                        lesson!!.articles!!.sortedByDescending { it.progress_status?.status == null }
                }
            }

            // Writing the result back means later getItem calls start from this order.
            lesson!!.articles = sortedList
            lessonFragment =
                LessonArticleFragment.newInstance(
                    ArrayList(sortedList),
                    false,
                    lesson?.id!!.toInt(),
                    readArticleIndex
                )

            return lessonFragment!!
        }

        override fun getCount(): Int {
            return 1
        }
    }

    /**
     * Searches the saved profile's lessons and their sub-lessons; allLesson and subLessons are
     * asserted non-null. Per top-level lesson, the inner loop stops at the first matching
     * sub-lesson that has a fun fact, so several parents can each add one. With no match nothing
     * is shown. Otherwise an image viewer with a fun-fact overlay opens, and 300 ms later the
     * window switches to sticky immersive full screen.
     */
    private fun displayCompleteLessonFunfact(lessonId: Long) {
        val funfacts = arrayListOf<SimpleFunFact>()
        prefs.loadUserProfile()?.allLesson!!.forEach {
            for (subLesson in it.subLessons!!) {
                // A matching sub-lesson without a fun fact does not stop the inner loop.
                if (subLesson.id != null && subLesson.id!! == lessonId) {
                    if (subLesson.funfact != null) {
                        funfacts.add(subLesson.funfact!!)
                        break
                    }
                }
            }
        }

        if (funfacts.size > 0) {
            val overlayView = FunfactOverlayView(this)
            val viewer =
                ImageViewer.Builder(this, funfacts)
                    .setFormatter { it.imageUrl }
                    .setBackgroundColor(Color.parseColor("#FFFFFF"))
                    .setOverlayView(overlayView)
                    .setImageChangeListener { position ->
                        val funFact = funfacts[position]
                        // The overlay shows a 1-based position out of the total fun-fact count.
                        overlayView.update(
                            funFact.id,
                            funFact.title,
                            position + 1,
                            funfacts.size,
                            funFact.imageUrl
                        )
                    }
                    .build()

            overlayView.setImageViewer(viewer!!)
            viewer.show()
            Handler().postDelayed({
                val decorView = this@SubLessonActivity.window.decorView
                val uiOptions =
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                decorView.systemUiVisibility = uiOptions
            }, 300)

        }
    }

    /**
     * Fades out the status button and the text over 300 ms. The activity finishes only when the
     * text fade ends, and then uses the fast fade transition.
     */
    override fun onBackPressed() {
        fab_lesson_status.animate().alpha(0f).setDuration(300).start()
        layout_text.animate().alpha(0f).setDuration(300).withEndAction {
            finish()
            overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)
        }.start()
    }
}
