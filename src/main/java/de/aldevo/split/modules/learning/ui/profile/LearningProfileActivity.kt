/*
 * Shows the learning-module profile screen: the user's progress, level, avatar and a main button
 * that either starts the current lesson or opens the reward. Each onResume reloads the stored
 * profile and exam stacks from SharedPreferences, asks the view model for fresh data on the
 * current lesson and rebuilds the views from that snapshot. The main button's view tag, set to
 * "start" or "reward" in initViews, decides what its click handler does. The `state` field decides
 * where back navigation and the start button lead. A new intent carrying "funfact_id" opens a
 * fullscreen viewer with the funfact of the finished sub-lesson.
 */
package de.aldevo.split.modules.learning.ui.profile

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.squareup.picasso.Picasso
import com.stfalcon.frescoimageviewer.ImageViewer

import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.getAllFunfacts
import de.aldevo.split.common.extensions.getCurrentSelectedInstance
import de.aldevo.split.common.extensions.getDeviceToken
import de.aldevo.split.common.extensions.isIntroPassed
import de.aldevo.split.common.extensions.loadCurrentExamStacks
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.common.extensions.resetLearningModuleProgress
import de.aldevo.split.common.extensions.setCurrentAppState
import de.aldevo.split.common.extensions.updateUserProfile
import de.aldevo.split.common.utils.LoadingUtil
import de.aldevo.split.common.widgets.FunfactOverlayView
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity
import de.aldevo.split.modules.learning.datasource.models.Test.ExamStacks
import de.aldevo.split.modules.learning.datasource.models.User.UserProfile
import de.aldevo.split.modules.learning.datasource.models.funfact.SimpleFunFact
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.ui.intro.LearnIntroActivity
import de.aldevo.split.modules.learning.ui.lessons.SubLessonActivity
import de.aldevo.split.modules.learning.ui.reward.cut_scene.RewardActivity
import de.aldevo.split.modules.learning.viewmodels.LearningViewModel

import kotlinx.android.synthetic.main.activity_learning_profile.*

import javax.inject.Inject

class LearningProfileActivity : BaseActivity() {
    @Inject
    lateinit var prefs: SharedPreferences
    /**
     * Created in onCreate and used for every network call (lesson refresh, funfact fetch, lesson
     * skip); results arrive through callback objects rather than return values.
     */
    private var learningViewModel: LearningViewModel? = null
    /**
     * The current sub-lesson, taken from the profile on each resume; it is the lesson passed to
     * the intro or sub-lesson screen.
     */
    var lesson: LearnLesson? = null
    var nextLesson: LearnLesson? = null
    var userProfile: UserProfile? = null
    var currentLessonStack: List<ExamStacks>? = null
    /**
     * Cached once in onCreate and used by fetchFunFact and performSkipLesson; updateLessonData
     * reads preferences again instead.
     */
    private var instanceId: Int = 0
    private var deviceToken: String = ""
    /**
     * Copied from the profile on each resume; initViews, the start button handler and
     * onBackPressed branch on it.
     */
    var state: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learning_profile)
        // Injection must come before any use of prefs below; reading the lateinit property earlier
        // throws UninitializedPropertyAccessException.
        SplitCMSApplication.appComponent.inject(this)

        learningViewModel = ViewModelProviders.of(this).get(LearningViewModel::class.java)

        // Get current user and CMS instance information
        userProfile = prefs.loadUserProfile()
        // Both values are required here: with no selected instance or no stored device token the
        // `!!` throws a NullPointerException.
        instanceId = prefs.getCurrentSelectedInstance()?.id!!
        deviceToken = prefs.getDeviceToken()!!

        displayUserAvatar()
    }

    override fun onResume() {
        super.onResume()

        // Update current profile and exam stacks, etc.
        userProfile = prefs.loadUserProfile()
        // Reloaded on every resume so that changes saved by the intro, lesson or reward screens
        // show up on return.
        currentLessonStack = prefs.loadCurrentExamStacks()
        state = userProfile?.state

        // Save App state to preference
        prefs.setCurrentAppState(AppConstants.APP_STATE_MAIN_ACTIVITY)

        // Set before initViews runs, because initViews reads its order and the click handler
        // checks it for null.
        lesson = userProfile?.currentSubLesson

        // Get the latest update of the lesson
        updateLessonData(userProfile?.currentLesson?.id!!.toInt())

        // Initialise views
        initViews()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent!!.hasExtra("funfact_id")) {
            // The extra is read as a Parcelable and cast to LearnLesson; only its id, which must
            // be non-null, is passed on.
            val lessonId = (intent.extras?.getParcelable<Parcelable>("funfact_id") as LearnLesson).id!!
            displayCompleteLessonFunfact(lessonId)
        }
    }

    /**
     * Call to update lesson data
     * @param lessonId Int
     */
    internal fun updateLessonData(lessonId: Int) {
        // Instance id and token are read from preferences again here, not from the cached fields.
        learningViewModel?.getLessonById(prefs.getCurrentSelectedInstance()?.id!!,
            prefs.getDeviceToken()!!,
            lessonId,
            UpdateLessonDataCallback(this@LearningProfileActivity, lessonId))
    }

    /**
     * Initialise views
     */
    private fun initViews() {
        // Completed count is the current lesson order minus one, e.g. order 3 gives 2. When
        // showReward is set, every lesson counts, e.g. 4 of 4. The progress text uses 1 as the
        // total when allLesson is null.
        var totalLessonCompleted = userProfile?.currentLesson?.order!!.toInt() - 1
        if (userProfile?.showReward!!) totalLessonCompleted = userProfile?.allLesson!!.size

        // Show how many lessons the user has completed
        txt_progress.text = "$totalLessonCompleted/${userProfile?.allLesson?.size
            ?: 1} ${getString(R.string.txt_lessons_accomplished)}"

        // Picks one of three layouts: waiting for the first lesson, all lessons done (reward), or
        // a lesson in progress.
        if (state == AppConstants.USER_PROFILE_STATE_BEGIN) {   // New user waits for the first lesson
            btn_funfact.visibility = View.INVISIBLE
            btn_lessons.visibility = View.INVISIBLE
            btn_reset.visibility = View.VISIBLE

            updateUserLevel(totalLessonCompleted)
            btn_start.text = String.format(getString(R.string.txt_start_lesson),
                userProfile?.currentLesson?.order, lesson?.order)
            // This tag is what the click handler compares against "start"; any other value opens
            // the reward screen.
            btn_start.setTag(R.string.tag, "start")
            img_bg.setImageResource(getCurrentProfileImage(userProfile?.currentLesson?.order!!.toInt()))

            // Must run after the visibility changes above, because enableOptionButton only wires
            // listeners for buttons that are currently visible.
            enableOptionButton()
        } else {
            // Show reward button
            if (userProfile?.allLesson != null && totalLessonCompleted == userProfile?.allLesson?.size) {
                // Reached only when allLesson is non-null and every lesson counts as done, for
                // example after showReward set the count to the full size.
                btn_funfact.visibility = View.VISIBLE
                btn_lessons.visibility = View.VISIBLE
                btn_reset.visibility = View.VISIBLE

                updateUserLevel(totalLessonCompleted)
                btn_start.text = getString(R.string.txt_show_reward)
                btn_start.setTag(R.string.tag, "reward")
                // The reward layout always uses the background for order 4, whatever the current
                // lesson order is.
                img_bg.setImageResource(getCurrentProfileImage(4))

                enableOptionButton()
            } else {
                // Show start lesson button
                if (totalLessonCompleted != 0 || (lesson?.order ?: 0L) > 1) {
                    // Funfacts and lessons become available once a lesson is done or the current
                    // sub-lesson is past the first. With 0 completed and sub-lesson order 1, both
                    // stay hidden.
                    btn_funfact.visibility = View.VISIBLE
                    btn_lessons.visibility = View.VISIBLE
                } else {
                    btn_funfact.visibility = View.INVISIBLE
                    btn_lessons.visibility = View.INVISIBLE
                }

                btn_reset.visibility = View.VISIBLE

                updateUserLevel(totalLessonCompleted)
                btn_start.text = String.format(getString(R.string.txt_start_lesson),
                    userProfile?.currentLesson?.order, lesson?.order)
                btn_start.setTag(R.string.tag, "start")
                img_bg.setImageResource(getCurrentProfileImage(userProfile?.currentLesson?.order!!.toInt()))

                enableOptionButton()
            }
        }

        // Fetch all funfacts if none are stored yet
        if (prefs.getAllFunfacts().isEmpty()) {
            // The main layout is shown and the spinner hidden here only when funfacts are already
            // stored; otherwise that is left to the fetch path.
            fetchFunFact()
        } else {
            LoadingUtil.showViewWithFade(layout_main)
            spinner.visibility = View.GONE
        }

        // initViews runs on each resume, so this listener replaces the one set on the previous
        // resume.
        btn_start.setOnClickListener {
            if (btn_start.getTag(R.string.tag).equals("start")) {
                if (lesson != null) {
                    // A state other than begin or progress, including null, does not return early
                    // and falls through to opening MainActivity.
                    when (state) {
                        AppConstants.USER_PROFILE_STATE_BEGIN -> {
                            // In the begin state, starting means skipping the current main lesson
                            // through the view model, with the spinner shown while it runs.
                            performSkipLesson(userProfile?.currentLesson?.id!!.toInt())
                            return@setOnClickListener
                        }
                        AppConstants.USER_PROFILE_STATE_PROGRESS -> {
                            performGoNextLesson()
                            return@setOnClickListener
                        }
                    }

                    val mainIntent = Intent(this, MainActivity::class.java)
                    startActivity(mainIntent)
                    finish()
                }
            } else {
                // The reward screen is opened as a popup without finishing this activity.
                val intent = Intent(this, RewardActivity::class.java)
                intent.putExtra("popup", true)
                startActivity(intent)
                overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)
            }
        }

        btn_back.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Show User Level based on all lessons completed
     * @param completedLessonCount Int
     */
    private fun updateUserLevel(completedLessonCount: Int) {
        // Counts above 3, such as 4 completed lessons, all map to the top level text.
        when (completedLessonCount) {
            0 -> txt_status.text = getString(R.string.status_level_0)
            1 -> txt_status.text = getString(R.string.status_level_1)
            2 -> txt_status.text = getString(R.string.status_level_2)
            3 -> txt_status.text = getString(R.string.status_level_3)
            else -> txt_status.text = getString(R.string.status_level_4)
        }
    }


    override fun onBackPressed() {
        val intent: Intent

        // Only the begin state goes back to MainActivity; every other state, null included, goes
        // to module selection. This activity finishes either way.
        if (state == AppConstants.USER_PROFILE_STATE_BEGIN) {
            intent = Intent(this, MainActivity::class.java)
        } else {
            intent = Intent(this, ModuleSelectionActivity::class.java)
        }

        startActivity(intent)
        finish()
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    /**
     * Call to fetch all the funfact objects
     */
    internal fun fetchFunFact() {
        // Uses the instance id and token cached in onCreate; the result goes to
        // FetchFunFactCallback.
        learningViewModel?.getAllFunFacts(instanceId, deviceToken, FetchFunFactCallback(this))
    }

    /**
     * Call to skip the given lesson
     * @param lessonId Int
     */
    internal fun performSkipLesson(lessonId: Int) {
        // The spinner is made visible before the call; hiding it is left to SkipLessonCallback.
        spinner.visibility = View.VISIBLE
        learningViewModel?.skipLesson(instanceId, deviceToken, lessonId, SkipLessonCallback(this@LearningProfileActivity, lessonId))
    }

    /**
     * Call to go to the intro or lesson screen of the current lesson
     */
    internal fun performGoNextLesson() {
        if (lesson != null) {
            // The progress state is saved before navigating, so the next onResume here reads
            // progress and the start button goes to the lesson flow.
            userProfile?.state = AppConstants.USER_PROFILE_STATE_PROGRESS
            prefs.updateUserProfile(userProfile!!)

            // Intro screens are used only for lesson orders up to 4 whose intro has not been
            // passed. Order 5, or any passed intro, goes straight to the sub-lesson screen.
            if (!prefs.isIntroPassed(userProfile?.currentLesson?.order!!.toInt())
                && userProfile?.currentLesson?.order!!.toInt() <= 4) {  // Show intro screens

                val intent = Intent(this, LearnIntroActivity::class.java)
                intent.putExtra(AppConstants.APP_INTENT_KEY_LESSON, lesson)
                startActivity(intent)
                overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)

            } else {  // Show lessons screen

                val intent = Intent(this, SubLessonActivity::class.java)
                intent.putExtra(AppConstants.APP_INTENT_KEY_LESSON, lesson)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top)

            }
        }
    }

    /**
     *  Call to show Completed lesson funfact view on screen
     * @param lessonId Long
     */
    private fun displayCompleteLessonFunfact(lessonId: Long) {
        // Fetch the corresponding Funfacts list
        val funfacts = arrayListOf<SimpleFunFact>()
        val profile = prefs.loadUserProfile()
        // The profile is reloaded from preferences instead of using the field; a null allLesson or
        // null subLessons throws here.
        for (mainLesson in profile?.allLesson!!) {
            for (subLesson in mainLesson.subLessons!!) {
                // The break leaves only the inner loop, so each main lesson adds at most one
                // funfact: the first matching sub-lesson that has one.
                if (subLesson.id != null && subLesson.id == lessonId && subLesson.funfact != null) {
                    funfacts.add(subLesson.funfact!!)
                    break
                }
            }
        }

        // Nothing is shown when no sub-lesson with this id has a funfact.
        if (funfacts.size > 0) {
            val overlayView = FunfactOverlayView(this)

            val viewer = ImageViewer.Builder(this, funfacts)
                .setFormatter(CompleteLessonFunfactFormatter())
                .setBackgroundColor(Color.parseColor("#FFFFFF"))
                .setOverlayView(overlayView)
                .setImageChangeListener(CompleteLessonImageChangeListener(
                    overlayView,
                    funfacts
                ))
                .build()

            // The overlay gets its viewer reference only after build(), since the viewer is built
            // with the overlay already set.
            overlayView.setImageViewer(viewer)
            viewer.show()

            // After 300 ms the window switches to sticky immersive fullscreen, hiding the status
            // bar while the viewer is open.
            Handler().postDelayed({
                val decorView = window.decorView
                val uiOptions = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)

                decorView.systemUiVisibility = uiOptions
            }, 300)
        }
    }


    /**
     * Only the two known gender constants load a drawable; any other value, or a null profile,
     * leaves the avatar view unchanged.
     */
    private fun displayUserAvatar() {
        if (userProfile != null) {
            when (userProfile?.gender) {
                AppConstants.USER_PROFILE_GENDER_MALE -> Picasso.get()
                    .load(R.drawable.ic_male_normal)
                    .fit()
                    .into(img_avatar)
                AppConstants.USER_PROFILE_GENDER_FEMALE -> Picasso.get()
                    .load(R.drawable.ic_female_normal)
                    .fit()
                    .into(img_avatar)
            }
        }
    }

    /**
     * Listeners are only attached to visible buttons; a hidden button keeps whatever listener an
     * earlier resume gave it.
     */
    private fun enableOptionButton() {
        if (btn_funfact.visibility == View.VISIBLE) {
            btn_funfact.setOnClickListener(FunfactButtonClickListener(this))
        }

        if (btn_reset.visibility == View.VISIBLE) {
            // Reset opens a confirmation layout: continue just closes it, while cancel wipes the
            // learning progress.
            btn_reset.setOnClickListener {
                layout_cancel.visibility = View.VISIBLE
            }

            btn_continue.setOnClickListener {
                layout_cancel.visibility = View.GONE
            }

            btn_cancel.setOnClickListener {
                // Progress is cleared before leaving for avatar selection, and this activity is
                // finished so back does not return to stale data.
                prefs.resetLearningModuleProgress()
                val intent = Intent(this, AvatarSelectActivity::class.java)
                startActivity(intent)
                finish()
            }
        }

        if (btn_lessons.visibility == View.VISIBLE) {
            btn_lessons.setOnClickListener {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
            }
        }
    }


    /**
     * Get current profile image based on user progress
     * @param order Int
     */
    private fun getCurrentProfileImage(order: Int): Int {
        // Orders 1 to 4 pick that lesson's intro image; any other order, e.g. 0 or 5, falls back
        // to the first one.
        return when (order) {
            1 -> R.drawable.intro_lesson_1_1_male
            2 -> R.drawable.intro_lesson_2_1_male
            3 -> R.drawable.intro_lesson_3_1_male
            4 -> R.drawable.intro_lesson_4_1_male
            else -> R.drawable.intro_lesson_1_1_male
        }
    }
}
