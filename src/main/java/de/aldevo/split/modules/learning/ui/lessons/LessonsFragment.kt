/*
 * Shows the lessons of one learning instance in a horizontal pager with two levels: parent
 * lessons, and the sub-lessons of one chosen parent. On each resume or swipe refresh, refreshData
 * shows a spinner and fetchLessonsData asks LearningViewModel for all lessons. A non-null answer
 * goes through initUI to displayGridTopic, which builds the adapter, and then to
 * displayLessonStatus, which sets up the action buttons for the current page. The fields
 * currentViewParent, selectedParent and currentPosition record which level and page are shown, so
 * a reload, a page change, the back button and onListInteraction all read and update them
 * together. prefs is injected in onCreate and must be set before anything else runs.
 */
package de.aldevo.split.modules.learning.ui.lessons

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager

import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.convertToDate
import de.aldevo.split.common.extensions.getDeviceToken
import de.aldevo.split.common.extensions.loadCurrentExamStacks
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.common.extensions.updateUserProfile
import de.aldevo.split.common.utils.DialogUtils
import de.aldevo.split.common.utils.LoadingUtil
import de.aldevo.split.common.widgets.CustomSwipeToRefresh
import de.aldevo.split.core.listeners.OnListInteractionListener
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity
import de.aldevo.split.modules.learning.datasource.models.Test.ExamStacks
import de.aldevo.split.modules.learning.datasource.models.User.UserProfile
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.ui.lessons.adapter.LessonAdapter
import de.aldevo.split.modules.learning.ui.lessons.exam.CardTestActivity
import de.aldevo.split.modules.learning.ui.profile.LearningProfileActivity
import de.aldevo.split.modules.learning.viewmodels.LearningViewModel

import javax.inject.Inject

/**
 * A simple [Fragment] subclass.
 * Use the [LessonsFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class LessonsFragment : Fragment(), OnListInteractionListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled by appComponent.inject in onCreate; read for the profile, device token and exam
     * stacks, and passed to every LessonAdapter.
     */
    @Inject
    lateinit var prefs: SharedPreferences
    /**
     * Parent-level lessons from the last successful load; sub-lessons are reached through the
     * subLessons of its entries.
     */
    var lessonList: List<LearnLesson>? = null
    /**
     * List the pager shows right now: lessonList itself, or lessonList[selectedParent].subLessons.
     * Page indices such as currentPosition and newPosition index into this list.
     */
    var currentLessonList: List<LearnLesson>? = null
    /**
     * Re-read from prefs on every fetch; displayLessonStatus matches its entries to a lesson by
     * lesson id.
     */
    var examStackList: List<ExamStacks>? = null
    var userProfile: UserProfile? = null
    /**
     * Layout-manager state saved before a reload and restored in displayGridTopic, so the pager
     * stays on the same page after its adapter is replaced.
     */
    private var recyclerViewState: Parcelable? = null
    /**
     * When non-null, picks the ordering applied in getLessonAdapter; null keeps the order the view
     * model delivered.
     */
    private var currentSortKey: String? = null
    private var deviceToken: String? = null
    private var learningViewModel: LearningViewModel? = null
    /**
     * Stays -1 unless the fragment was built with arguments, as newInstance does.
     */
    private var instanceId = -1
    /**
     * Index in currentLessonList of the page whose status is shown. It is reset to 0 on entering a
     * parent and set to selectedParent on going back.
     */
    var currentPosition = 0
    /**
     * True while parent lessons are shown and false inside a parent; decides what the back button
     * and a page click do, and which list a reload fills.
     */
    var currentViewParent = true
    /**
     * Index in lessonList of the open parent, or -1 at parent level. Example: tapping parent 2
     * sets it to 2, and going back resets it to -1.
     */
    var selectedParent = -1


    companion object {

        @JvmStatic
        fun newInstance(instanceId: Int) =
                LessonsFragment().apply {
                    // The id is kept in the arguments bundle so it survives recreation of the
                    // fragment; onCreate reads it back.
                    arguments = Bundle().apply {
                        putInt(AppConstants.APP_INTENT_KEY_INSTANCE_ID, instanceId)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the next lines, because prefs is only usable after injection.
        SplitCMSApplication.appComponent.inject(this)
        learningViewModel = ViewModelProviders.of(this).get(LearningViewModel::class.java)
        userProfile = prefs.loadUserProfile()
        deviceToken = prefs.getDeviceToken()
        // A fragment created without arguments keeps instanceId at -1.
        arguments?.let {
            instanceId = it.getInt(AppConstants.APP_INTENT_KEY_INSTANCE_ID)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_lessons, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initContent uses view!!, so it can only run here, once the view exists.
        initContent()
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment comes to the foreground, including the first start and
        // returns from the activities it opens.
        refreshData()
    }

    override fun onRefresh() {
        refreshData()
    }

    /**
     * Starts a reload. The host must be MainActivity, because the cast throws otherwise.
     */
    internal fun refreshData() {
        // Save position of recyclerview first
        if (view!!.findViewById<RecyclerViewPager>(R.id.grid_topic).layoutManager != null) {
            recyclerViewState = view!!.findViewById<RecyclerViewPager>(R.id.grid_topic).layoutManager!!.onSaveInstanceState()
            view!!.findViewById<FrameLayout>(R.id.spinner).setBackgroundColor(ContextCompat.getColor(context!!, R.color.transparent_black_50))
        }
        // Stays visible until initUI hides it on success.
        view!!.findViewById<FrameLayout>(R.id.spinner).visibility = View.VISIBLE
        (activity as MainActivity).dismissAlert()

        fetchLessonsData()
    }

    private fun fetchLessonsData() {
        // Exam statuses come from prefs, not from the lessons response, so they are refreshed on
        // every load.
        examStackList = prefs.loadCurrentExamStacks()
        // deviceToken!! throws if no token is stored. The callback gets the lesson list, or null
        // on failure.
        learningViewModel?.getAllLessons(instanceId, deviceToken!!) {
            // The answer may come after the view is gone (screen left or recreated). It is dropped
            // then; a view made anew loads again on resume.
            if (view == null) return@getAllLessons
            if (it != null) {
                lessonList = it
                if (currentViewParent) {
                    currentLessonList = it
                } else {
                    // After a reload at sub level, the same parent index is opened again; this
                    // assumes the parent order did not change between loads.
                    currentLessonList = it[selectedParent].subLessons
                }
                initUI()
            } else {
                (activity as MainActivity).displayNoConnection {
                    // Retry from the no-connection prompt runs the whole reload again.
                    refreshData()
                }
            }
        }
    }

    /**
     * Runs once per created view; the profile comes from onCreate and is not updated by later
     * loads.
     */
    private fun initContent() {
        // Profile image: male for gender 0, female otherwise
        val profileImageDrawable = if (userProfile?.gender == AppConstants.USER_PROFILE_GENDER_MALE) {
            R.drawable.ic_male_normal
        } else {
            R.drawable.ic_female_normal
        }
        view!!.findViewById<ImageView>(R.id.img_profile).setImageResource(profileImageDrawable)
        // Swipe gestures call onRefresh, which runs the same reload as onResume.
        view!!.findViewById<CustomSwipeToRefresh>(R.id.swipe_refresh).setOnRefreshListener(this)
    }

    /**
     * Runs after each successful load. It hides the loading indicators, fades in the content,
     * rewires the page listener, rebuilds the pager, and sets the profile and back buttons
     * according to the profile state.
     */
    internal fun initUI() {

        view!!.findViewById<FrameLayout>(R.id.spinner)?.visibility = View.GONE
        view!!.findViewById<CustomSwipeToRefresh>(R.id.swipe_refresh)?.isRefreshing = false
        if (view!!.findViewById<ConstraintLayout>(R.id.layout_content) != null) {
            LoadingUtil.showViewWithFade(view!!.findViewById<ConstraintLayout>(R.id.layout_content))
        }
        // Display topic
        if (view!!.findViewById<RecyclerViewPager>(R.id.grid_topic) != null) {
            view!!.findViewById<RecyclerViewPager>(R.id.grid_topic).isFocusable = false
        }
        if (view!!.findViewById<RecyclerView>(R.id.list_topic) != null) {
            view!!.findViewById<RecyclerView>(R.id.list_topic).isFocusable = false
        }
        // Each load comes back here, so the listener of the previous load is removed first.
        view!!.findViewById<RecyclerViewPager>(R.id.grid_topic)?.clearOnPageChangedListeners()
        // newPosition indexes currentLessonList, so that list must hold exactly what the adapter
        // shows.
        view!!.findViewById<RecyclerViewPager>(R.id.grid_topic)?.addOnPageChangedListener { oldPosition, newPosition ->
            val lesson = currentLessonList!![newPosition]
            currentPosition = newPosition
            displayLessonStatus(lesson)
        }
        displayGridTopic()

        // In the begin state the profile button is hidden; INVISIBLE keeps its layout space.
        if (userProfile?.state == AppConstants.USER_PROFILE_STATE_BEGIN) {
            // Hide profile button
            view!!.findViewById<FrameLayout>(R.id.btn_profile).visibility = View.INVISIBLE
        } else {
            // Display profile button
            view!!.findViewById<FrameLayout>(R.id.btn_profile).visibility = View.VISIBLE
            // Opens the profile with a left slide and finishes the host, so back does not return
            // here.
            view!!.findViewById<FrameLayout>(R.id.btn_profile).setOnClickListener {
                startActivity(Intent(activity!!, LearningProfileActivity::class.java))
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                activity!!.finish()
            }
        }
        // Back Button
        view!!.findViewById<FrameLayout>(R.id.btn_back).setOnClickListener {
            // At parent level, back leaves the screen: the begin state goes to
            // ModuleSelectionActivity, any other state to LearningProfileActivity, and the host is
            // finished.
            if (currentViewParent) {
                val activityIntent = Intent(activity, LearningProfileActivity::class.java)
                startActivity(
                        if (userProfile?.state == AppConstants.USER_PROFILE_STATE_BEGIN) {
                            Intent(activity, ModuleSelectionActivity::class.java)
                        } else {
                            activityIntent
                        }
                )
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                activity!!.finish()
            } else {
                // Inside a parent, back fades the pager out over 300 ms, swaps in a parent-level
                // adapter, returns to the parent that was open, and fades the pager back in.
                view!!.findViewById<RecyclerViewPager>(R.id.grid_topic).animate()
                        .alpha(0f)
                        .setDuration(300)
                        .withEndAction {
                            // Back to the parent lessons
                            currentLessonList = lessonList
                            view!!.findViewById<RecyclerViewPager>(R.id.grid_topic).adapter = LessonAdapter(prefs, examStackList, currentLessonList!!, true, this, userProfile?.state == AppConstants.USER_PROFILE_STATE_BEGIN, null)
                            view!!.findViewById<RecyclerViewPager>(R.id.grid_topic).scrollToPosition(selectedParent)
                            displayLessonStatus(currentLessonList!![selectedParent])
                            // Reset only at the end of the animation, after scrollToPosition and
                            // displayLessonStatus have used it; resetting it earlier would index
                            // -1.
                            selectedParent = -1
                            view!!.findViewById<RecyclerViewPager>(R.id.grid_topic).animate().alpha(1f).setDuration(300).start()

                        }.start()
                // These run at once when back is tapped, while the fade is still running, so the
                // level flag is already true during the animation.
                currentPosition = selectedParent
                currentViewParent = true
            }
        }
    }

    /**
     * isReversed swaps the roles of the two controls. With true, the main button starts
     * CardTestActivity for the lesson and the sub action opens the pager's current page; with
     * false, the roles are the other way round.
     */
    private fun initButtonListener(isReversed: Boolean, lesson: LearnLesson) {
        if (isReversed) {
            view!!.findViewById<TextView>(R.id.txt_start_lesson)?.setOnClickListener {
                val activityIntent = Intent(activity, CardTestActivity::class.java)
                activityIntent.putExtra(AppConstants.APP_INTENT_KEY_LESSON, lesson)
                startActivity(activityIntent)
            }
            view!!.findViewById<ConstraintLayout>(R.id.layout_sub_action).setOnClickListener {
                // Uses the pager's page at click time, not the lesson passed in.
                onListInteraction(view!!.findViewById<RecyclerViewPager>(R.id.grid_topic).currentPosition)
            }
        } else {
            view!!.findViewById<TextView>(R.id.txt_start_lesson)?.setOnClickListener {
                onListInteraction(view!!.findViewById<RecyclerViewPager>(R.id.grid_topic).currentPosition)
            }
            view!!.findViewById<ConstraintLayout>(R.id.layout_sub_action).setOnClickListener {
                val activityIntent = Intent(activity, CardTestActivity::class.java)
                activityIntent.putExtra(AppConstants.APP_INTENT_KEY_LESSON, lesson)
                startActivity(activityIntent)
            }
        }
    }

    /**
     * Sets the text, visibility and click handlers of the main button and the sub action for one
     * lesson. The level decides the main button's visibility first; the branches below may
     * override it.
     */
    internal fun displayLessonStatus(lesson: LearnLesson) {

        if (currentViewParent) {
            view!!.findViewById<TextView>(R.id.txt_start_lesson)?.visibility = View.INVISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.txt_start_lesson)?.visibility = View.VISIBLE

        }

        // In the begin state the button always shows "choose lesson" with the lesson's order. The
        // order is taken as 1-based: a lesson with order 3 calls onListInteraction(2), and a null
        // order throws.
        if (userProfile?.state == AppConstants.USER_PROFILE_STATE_BEGIN) {
            view!!.findViewById<TextView>(R.id.txt_start_lesson).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.txt_start_lesson)?.text = String.format(getString(R.string.txt_choose_lesson), lesson.order)
            view!!.findViewById<TextView>(R.id.txt_start_lesson).setOnClickListener {
                onListInteraction(lesson.order!!.toInt() - 1)
            }
            view!!.findViewById<ConstraintLayout>(R.id.layout_sub_action)?.visibility = View.INVISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.txt_start_lesson)?.setBackgroundResource(R.drawable.bg_btn_black_big)
            view!!.findViewById<ConstraintLayout>(R.id.layout_sub_action).visibility = View.VISIBLE
            // Status comes from the first exam stack whose lesson id matches; with no match the
            // lesson counts as LEARN_EXAM_STRATUS_START.
            val examStatus: Int = if (examStackList?.any { it.lesson?.id == lesson.id } == true) {
                val current = examStackList?.firstOrNull { it.lesson?.id == lesson.id }
                current!!.examStatus
            } else {
                AppConstants.LEARN_EXAM_STRATUS_START
            }

            // A skipped lesson gets the read-only label whatever its exam status.
            if (lesson.progress_status?.status == AppConstants.LEARN_PROGRESS_STATUS_SKIPPED) {
                view!!.findViewById<TextView>(R.id.txt_start_lesson)?.text = getString(R.string.txt_read_article_only)
                view!!.findViewById<ConstraintLayout>(R.id.layout_sub_action).visibility = View.INVISIBLE
                initButtonListener(false, lesson)
            } else {
                // In progress offers "continue" plus "read articles" in reversed roles. Failed
                // offers "redo", and passed offers read-only. Any other status, START included,
                // hides both controls.
                when (examStatus) {
                    AppConstants.LEARN_EXAM_STRATUS_INPROGRESS -> {
                        view!!.findViewById<TextView>(R.id.txt_start_lesson)?.text = String.format(getString(R.string.txt_continue_test_lesson), lesson.order)
                        view!!.findViewById<TextView>(R.id.txt_sub_action).text = getString(R.string.txt_read_articles)
                        view!!.findViewById<ConstraintLayout>(R.id.layout_sub_action).visibility = View.VISIBLE
                        initButtonListener(true, lesson)
                    }
                    AppConstants.LEARN_EXAM_STRATUS_FAILED -> {
                        view!!.findViewById<TextView>(R.id.txt_start_lesson)?.text = String.format(getString(R.string.txt_redo_lesson), lesson.order)
                        view!!.findViewById<ConstraintLayout>(R.id.layout_sub_action).visibility = View.INVISIBLE
                        initButtonListener(false, lesson)
                    }
                    AppConstants.LEARN_EXAM_STRATUS_PASSED -> {
                        view!!.findViewById<TextView>(R.id.txt_start_lesson)?.text = getString(R.string.txt_read_article_only)
                        view!!.findViewById<ConstraintLayout>(R.id.layout_sub_action).visibility = View.INVISIBLE
                        initButtonListener(false, lesson)
                    }
                    else -> {
                        view!!.findViewById<TextView>(R.id.txt_start_lesson)?.visibility = View.INVISIBLE
                        view!!.findViewById<ConstraintLayout>(R.id.layout_sub_action).visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    /**
     * Each load installs a new horizontal layout manager and adapter, then restores the saved
     * scroll state onto them.
     */
    private fun displayGridTopic() {
        if (view!!.findViewById<RecyclerViewPager>(R.id.grid_topic) != null) {
            view!!.findViewById<RecyclerViewPager>(R.id.grid_topic)?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            view!!.findViewById<RecyclerViewPager>(R.id.grid_topic)?.adapter = getLessonAdapter()
            if (recyclerViewState != null) {
                view!!.findViewById<RecyclerViewPager>(R.id.grid_topic).layoutManager!!.onRestoreInstanceState(recyclerViewState)
            }
            // currentPosition must be a valid index in the list just given to the adapter.
            displayLessonStatus(currentLessonList!![currentPosition])
            view!!.findViewById<RecyclerViewPager>(R.id.grid_topic).visibility = View.VISIBLE
            // Only the paging grid is used here; list_topic is always hidden.
            view!!.findViewById<RecyclerView>(R.id.list_topic).visibility = View.GONE
        }
    }

    /**
     * Reassigns currentLessonList in the chosen order before building the adapter, so page indices
     * and the adapter agree. A-Z sorts by title ascending, while article count and published date
     * sort descending.
     */
    private fun getLessonAdapter(): LessonAdapter {
        if (currentSortKey != null) {
            when (currentSortKey) {
                AppConstants.EVENT_KEY_SORT_BY_AZ -> {
                    currentLessonList = currentLessonList!!.sortedWith(compareBy { it.title })
                }
                AppConstants.EVENT_KEY_SORT_BY_NUM_OF_ARTICLE -> {
                    // compareBy puts null article lists first, so after reversed() they end up
                    // last.
                    currentLessonList = currentLessonList!!.sortedWith(compareBy { it.articles?.size }).reversed()
                }
                AppConstants.EVENT_KEY_SORT_BY_UPDATED -> {
                    currentLessonList = currentLessonList!!.sortedWith(compareBy { it.publishedAt.convertToDate() }).reversed()
                }
            }
        }
        // Get adapter
        return if (selectedParent > -1) {
            // Inside a parent, the adapter also gets that parent lesson; at parent level it gets
            // null.
            LessonAdapter(prefs, examStackList, currentLessonList!!, true, this, userProfile?.state == AppConstants.USER_PROFILE_STATE_BEGIN, lessonList!![selectedParent])

        } else {
            LessonAdapter(prefs, examStackList, currentLessonList!!, true, this, userProfile?.state == AppConstants.USER_PROFILE_STATE_BEGIN, null)

        }
    }

    /**
     * Called by the adapter through OnListInteractionListener and by the action buttons; position
     * indexes lessonList at parent level and the sub-lesson list inside a parent.
     */
    override fun onListInteraction(position: Int) {
        if (userProfile?.state == AppConstants.USER_PROFILE_STATE_BEGIN) {
            // In the begin state, picking a lesson stores the full list, the chosen lesson, its
            // sub-lessons and its first sub-lesson in the profile. It then saves the profile and
            // moves on to the profile screen. The chosen lesson needs at least one sub-lesson, or
            // [0] throws.
            userProfile?.keepFunfactsIn(lessonList!!)
            userProfile?.allLesson = lessonList!!
            userProfile?.currentLesson = lessonList!![position]
            userProfile?.subLessons = lessonList!![position].subLessons!!
            userProfile?.currentSubLesson = lessonList!![position].subLessons!![0]

            prefs.updateUserProfile(userProfile!!)
            startActivity(Intent(activity, LearningProfileActivity::class.java))
            activity!!.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
            activity!!.finish()
        } else {
            if (currentViewParent) {
                // At parent level a tap opens that parent: the pager fades out, shows its
                // sub-lessons with the parent passed to the adapter, and fades back in.
                view!!.findViewById<RecyclerViewPager>(R.id.grid_topic).animate()
                        .alpha(0f)
                        .setDuration(300)
                        .withEndAction {
                            // Set data
                            currentLessonList = lessonList!![position].subLessons
                            // Toggle view
                            view!!.findViewById<RecyclerViewPager>(R.id.grid_topic).adapter = LessonAdapter(prefs, examStackList, currentLessonList!!, true, this, userProfile?.state == AppConstants.USER_PROFILE_STATE_BEGIN, lessonList!![position])
                            // Requires the parent to have at least one sub-lesson.
                            displayLessonStatus(currentLessonList!![0])
                            view!!.findViewById<RecyclerViewPager>(R.id.grid_topic).animate().alpha(1f).setDuration(300).start()
                        }.start()
                // Applied at once, before the fade ends. Example: tapping position 2 sets
                // selectedParent 2, currentPosition 0 and sub level.
                selectedParent = position
                currentPosition = 0
                currentViewParent = false
            } else {
                // Inside a parent, a tap opens SubLessonActivity with the sub-lesson found through
                // lessonList and selectedParent.
                val activityIntent = Intent(activity, SubLessonActivity::class.java)
                activityIntent.putExtra(AppConstants.APP_INTENT_KEY_LESSON, lessonList!![selectedParent].subLessons!![position])
                startActivity(activityIntent)
                // The host is not finished, so back returns here, and onResume reloads the
                // lessons.
                activity!!.overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top)
            }
        }
    }

    override fun onToggleShowContent(position: Int, lesson: LearnLesson) {
        val dialogUtils = DialogUtils()
        // Shows the lesson in a popup via DialogUtils; the position argument is not needed for it.
        dialogUtils.displayPopupDialog(activity!!, lesson)
    }
}
