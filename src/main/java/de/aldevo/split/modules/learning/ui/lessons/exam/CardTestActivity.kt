/*
 * Runs a swipe-card exam for one lesson. onCreate reads the lesson from the intent, finds or
 * creates its ExamStacks record in SharedPreferences, and then fetches the questions through
 * LearningViewModel. Unanswered questions become TinderCard views, and each accept or reject
 * callback appends true or false to tempAnswerList. Once that list is as long as the answer
 * statements, checkResult copies the answers into answerData and submitResult sends them. The
 * server's passed or failed status sets the stored exam status and shows the result panel; a pass
 * also advances the saved user profile and points btn_next at the next screen.
 */
package de.aldevo.split.modules.learning.ui.lessons.exam

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.mindorks.placeholderview.SwipeDecor

import de.aldevo.split.MainActivity
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.getCurrentSelectedInstance
import de.aldevo.split.common.extensions.getDeviceToken
import de.aldevo.split.common.extensions.isCardTipsEnabled
import de.aldevo.split.common.extensions.setCardTipsEnabled
import de.aldevo.split.common.extensions.addNewExamStack
import de.aldevo.split.common.extensions.loadCurrentExamStacks
import de.aldevo.split.common.extensions.updateExamStack
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.common.extensions.updateUserProfile
import de.aldevo.split.common.utils.DialogUtils
import de.aldevo.split.modules.learning.datasource.models.Test.ExamStacks
import de.aldevo.split.modules.learning.datasource.models.Test.answers.AnswerStatement
import de.aldevo.split.modules.learning.datasource.models.Test.answers.AnswerSubmitData
import de.aldevo.split.modules.learning.datasource.models.Test.questions.QuestionCard
import de.aldevo.split.modules.learning.datasource.models.User.UserProfile
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.ui.lessons.SubLessonActivity
import de.aldevo.split.modules.learning.ui.profile.LearningProfileActivity
import de.aldevo.split.modules.learning.ui.reward.RewardCutSceneActivity
import de.aldevo.split.modules.learning.viewmodels.LearningViewModel

import kotlinx.android.synthetic.main.activity_card_test.*

import javax.inject.Inject

/**
 * Implements TinderCard.Callback, so each card added in fetchCardTest reports its swipes and
 * clicks back to this activity.
 */
class CardTestActivity : BaseActivity(), TinderCard.Callback {
    @Inject
    lateinit var prefs: SharedPreferences
    private var learningViewModel: LearningViewModel? = null
    private var selectedLesson: LearnLesson? = null
    /**
     * Stored progress record for the selected lesson. checkExamStacks sets it before
     * fetchCardTest, which dereferences it with !! and writes it back to prefs.
     */
    private var examStacks: ExamStacks? = null
    /**
     * Holds only the questions that still have no answer, in server order. These are the cards
     * that get swiped.
     */
    private var questionList = mutableListOf<QuestionCard>()
    /**
     * Answers in the order they were collected: first those already stored on the server, found
     * while loading, then one per swipe. checkResult writes entry i into answer statement i.
     */
    private var tempAnswerList = mutableListOf<Boolean>()
    /**
     * Built from the fetched token, with one statement per question. Every statement starts with a
     * null answer.
     */
    var answerData: AnswerSubmitData? = null
    /**
     * One-based number of the next question. After loading it is one past the last question that
     * already had an answer.
     */
    private var currentQuestionNo: Int = 1
    var userProfile: UserProfile? = null
    /**
     * Set when the user taps the tips overlay. It stops the tips animation from restarting itself.
     */
    private var stopTips: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_test)
        // Injection must run before the next line, because prefs is a lateinit field.
        SplitCMSApplication.appComponent.inject(this)
        learningViewModel = ViewModelProviders.of(this).get(LearningViewModel::class.java)
        userProfile = prefs.loadUserProfile()

        // fetchCardTest needs both selectedLesson and examStacks through !!, so this screen relies
        // on the lesson extra being present.
        if (intent.hasExtra(AppConstants.APP_INTENT_KEY_LESSON)) {
            selectedLesson = intent?.extras?.getParcelable<LearnLesson>(AppConstants.APP_INTENT_KEY_LESSON) as LearnLesson
            checkExamStacks()
        }
        initUI()
        initListener()
        // Runs after initUI, so the swipe view is configured before any cards are added to it.
        fetchCardTest()
    }

    private fun fetchCardTest() {
        // The callback receives null when loading fails. In that case a retry that calls this
        // method again is offered.
        learningViewModel?.let { viewModel ->
            viewModel.getAllTestAtLessonId(
                    prefs.getCurrentSelectedInstance()?.id!!,
                    prefs.getDeviceToken()!!,
                    selectedLesson!!.id!!.toInt(),
                    examStacks?.examToken) {
                if (it != null) {
                    // A statement is created for every question, answered or not, so the
                    // submission always covers the whole exam.
                    var answerStatements: MutableList<AnswerStatement> = mutableListOf()
                    val totalTestCount = it.questionStatements!!.size

                    // Example: five questions where questions 1 and 2 already have answers.
                    // tempAnswerList becomes [a1, a2], currentQuestionNo becomes 3, and
                    // questionList holds questions 3 to 5.
                    for (i in 0 until it.questionStatements!!.size) {
                        answerStatements.add(AnswerStatement(it.questionStatements!![i].id, null))

                        val question = QuestionCard()
                        question.index = i + 1
                        question.size = totalTestCount
                        question.title = it.questionStatements!![i].label

                        if (it.questionStatements!![i].answer == null)
                            questionList.add(question)
                        else {
                            tempAnswerList.add(it.questionStatements!![i].answer!!)
                            currentQuestionNo = question.index!! + 1
                        }

                    }
                    // The token returned here is the one that submitResult later sends back with
                    // the answers.
                    answerData = AnswerSubmitData(it.token, answerStatements)

                    //UPDATE EXAM STACK
                    examStacks!!.examToken = it.token
                    examStacks!!.totalExamQuestion = totalTestCount
                    examStacks!!.examCurrentQuestionNumber = currentQuestionNo
                    // Only a START status moves to INPROGRESS; any other stored status is kept as
                    // it is.
                    if (examStacks!!.examStatus == AppConstants.LEARN_EXAM_STRATUS_START)
                        examStacks!!.examStatus = AppConstants.LEARN_EXAM_STRATUS_INPROGRESS

                    // Saving the token here is what lets a later visit pass examStacks.examToken
                    // back to the server and continue the same exam.
                    prefs.updateExamStack(examStacks!!)

                    /*add cards*/
                    val width = dpToPx(360)
                    val height = dpToPx(440)
                    val cardPoint = Point(width, height)
                    for (card in questionList) {
                        swipeview.addView(TinderCard(card, cardPoint, this))
                    }

                    // displayTips switches this preference off on its first run, so later loads
                    // skip the tips.
                    if (prefs.isCardTipsEnabled())
                        displayTips()
                    swipeview.visibility = View.VISIBLE
                    dismissLoading()

                } else {
                    displayNoConnection { fetchCardTest() }
                }
            }
        }
    }

    private fun initUI() {
        // Keeps three cards stacked at once. The SwipeDecor layouts supply the accept and reject
        // overlays shown while a card is dragged.
        swipeview.builder
                ?.setDisplayViewCount(3)
                ?.setHeightSwipeDistFactor(10f)
                ?.setWidthSwipeDistFactor(5f)
                ?.setSwipeDecor(
                        SwipeDecor()
                                .setPaddingTop(20)
                                .setSwipeAnimTime(300)
                                .setRelativeScale(0.01f)
                                .setSwipeInMsgLayoutId(R.layout.view_tinder_swipe_in)
                                .setSwipeOutMsgLayoutId(R.layout.view_tinder_swipe_out))
    }

    private fun checkExamStacks() {
        val tempList = prefs.loadCurrentExamStacks();
        // Matches a stored stack to the lesson by lesson id. The first match wins.
        val stack = tempList?.firstOrNull { it.lesson?.id == selectedLesson?.id }
        if (stack != null) {
            // A failed attempt restarts as a new exam: clearing the token makes fetchCardTest ask
            // for an exam without one.
            if (stack.examStatus == AppConstants.LEARN_EXAM_STRATUS_FAILED) {
                stack.examStatus = AppConstants.LEARN_EXAM_STRATUS_START
                stack.examToken = null
            }
            examStacks = stack;
        } else {
            // New lessons start with status START, no token and zero counters. The stack is stored
            // right away, so updateExamStack calls in fetchCardTest find it.
            examStacks = ExamStacks(selectedLesson!!, AppConstants.LEARN_EXAM_STRATUS_START, null, 0, 0)
            prefs.addNewExamStack(examStacks!!)
        }
    }

    override fun onSwipeAccept() {
        examStacks?.examStatus = AppConstants.LEARN_EXAM_STRATUS_INPROGRESS
        tempAnswerList.add(true)

        // The answer count includes answers preloaded from the server. With five statements and
        // two preloaded answers, the third swipe reaches five and triggers the submission.
        if (tempAnswerList.size == answerData?.answerStatements?.size)
            checkResult()
        else
            currentQuestionNo++

    }

    /**
     * Mirrors onSwipeAccept but records false.
     */
    override fun onSwipeReject() {
        examStacks?.examStatus = AppConstants.LEARN_EXAM_STRATUS_INPROGRESS
        tempAnswerList.add(false)

        if (tempAnswerList.size == answerData?.answerStatements?.size)
            checkResult()
        else
            currentQuestionNo++
    }

    override fun onCardClick(order: String, question: String) {
        // Shows the card's full question text in a dialog.
        DialogUtils().displayQuestionDialog(this, order, question)
    }

    private fun checkResult() {
        // Hides the accept and reject buttons so no further swipe can add answers while the result
        // is loading.
        layout_choice.visibility = View.INVISIBLE
        displayLoading()
        var tempAnsList = mutableListOf<AnswerStatement>()
        // Only the first tempAnswerList.size statements are copied into tempAnsList. When
        // stopDoingExam calls this early, the submission therefore holds only the answered
        // statements.
        for (i in 0 until tempAnswerList.size) {
            answerData?.answerStatements!![i].answer = tempAnswerList[i]
            tempAnsList.add(answerData!!.answerStatements!![i])
        }
        answerData?.answerStatements = tempAnsList
        answerData?.let { submitResult() }
    }

    private fun submitResult() {
        // Failure is signalled by null, and the retry resubmits the same answerData. A status
        // other than "passed" or "failed" changes nothing in the when block but still clears the
        // token and shows the result panel.
        learningViewModel?.let { viewModel ->
            viewModel.submitTestAtLessonId(
                    prefs.getCurrentSelectedInstance()?.id!!,
                    prefs.getDeviceToken()!!,
                    selectedLesson?.id!!.toInt(),
                    answerData!!) {
                if (it != null) {
                    it.result?.let {
                        when (it.status) {
                            "passed" -> {
                                examStacks!!.examStatus = AppConstants.LEARN_EXAM_STRATUS_PASSED
                                layout_result.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGreen))
                                // Only an exact 100 percent gets the all-passed text; any lower
                                // pass shows the correct-answer count.
                                if (it.percent == 100f)
                                    txt_result.text = getString(R.string.test_congrat_all_passed)
                                else
                                    txt_result.text = getString(R.string.test_congrat, it.correctAnsCount)
                                // Called only on a pass. It decides where btn_next leads and moves
                                // the saved profile forward.
                                updateExamStack()
                            }
                            "failed" -> {
                                examStacks!!.examStatus = AppConstants.LEARN_EXAM_STRATUS_FAILED
                                layout_result.setBackgroundColor(ContextCompat.getColor(this, R.color.colorRed))
                                // A fail offers retry and later, and hides the next button, so
                                // navigation after a fail goes through btn_again or btn_later.
                                txt_result.text = displayTestFail(it.wrongAnsCount ?: 0)
                                btn_again.visibility = View.VISIBLE
                                btn_later.visibility = View.VISIBLE
                                btn_next.visibility = View.GONE

                            }
                        }

                        //RESET EXAM TOKEN
                        examStacks!!.examToken = null
                        prefs.updateExamStack(examStacks!!)

                        layout_result.visibility = View.VISIBLE
                    }
                    dismissLoading()
                } else {
                    displayNoConnection { submitResult() }
                }
            }
        }
    }


    private fun displayLoading() {
        loading_progress.visibility = View.VISIBLE
    }

    private fun dismissLoading() {
        loading_progress.visibility = View.GONE
    }

    private fun initListener() {
        // Both buttons reuse the swipe view's own swipe, so a tap reaches onSwipeAccept or
        // onSwipeReject exactly as a drag does.
        btn_reject.setOnClickListener {
            // trigger the swipe motion
            swipeview.doSwipe(false)
        }
        btn_accept.setOnClickListener {
            swipeview.doSwipe(true)
        }

        btn_again.setOnClickListener {
            // Closes this screen. On the next visit checkExamStacks resets a failed stack to
            // START.
            finish()
        }
        btn_later.setOnClickListener {
            // Opens MainActivity with the same slide transition used elsewhere in this screen,
            // then closes this one.
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
            finish()
        }
        // Opens a confirmation panel; btn_continue hides it again and btn_cancel ends the exam
        // through stopDoingExam.
        btn_close.setOnClickListener {
            layout_cancel.visibility = View.VISIBLE
        }
        btn_continue.setOnClickListener {
            layout_cancel.visibility = View.GONE
        }
        btn_cancel.setOnClickListener {
            stopDoingExam()
        }
    }

    private fun updateExamStack() {
        // First branch: the profile's current lesson has the same order as the last lesson, and
        // the selected sub-lesson's order equals the sub-lesson count, so the final sub-lesson of
        // the final lesson was passed. btn_next then leads to the reward scene.
        if (userProfile?.currentLesson?.order == userProfile?.allLesson?.last()?.order &&
                selectedLesson?.order?.toInt()!! == userProfile?.subLessons?.size) {

            //REWARD CEREMONY
            btn_next.setOnClickListener {
                val intent = Intent(this, RewardCutSceneActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
                finish()
            }
            // Sets the reward flag on the profile; the flag is saved with the profile at the end
            // of this method.
            userProfile?.showReward = true
            //FINISH
            val newStacks = ExamStacks(userProfile?.currentLesson, AppConstants.LEARN_EXAM_STRATUS_PASSED, null, 0, 0)
            prefs.addNewExamStack(newStacks)
        }
        else if (selectedLesson?.order!!.toInt() < userProfile?.subLessons?.size!!) {
            btn_next.setOnClickListener {
                val intent = Intent(this, SubLessonActivity::class.java)
                intent.putExtra("funfact_id", selectedLesson)
                intent.putExtra(AppConstants.APP_INTENT_KEY_LESSON, userProfile?.subLessons?.get(selectedLesson?.order!!.toInt()))
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
                finish()
            }
        }else{
            // The last sub-lesson of a lesson that is not the final one: btn_next opens the
            // learning profile, and the lesson is stored as passed.
            btn_next.setOnClickListener {
                val intent = Intent(this, LearningProfileActivity::class.java)
                intent.putExtra("funfact_id", selectedLesson)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
                finish()
            }
            //FINISH
            val newStacks = ExamStacks(userProfile?.currentLesson, AppConstants.LEARN_EXAM_STRATUS_PASSED, null, 0, 0)
            prefs.addNewExamStack(newStacks)
        }


        // Advances the profile to the next sub-lesson. If this was the last one, it moves to
        // allLesson[order], the next lesson, and to that lesson's first sub-lesson, as long as the
        // current order is below the lesson count.
        if(selectedLesson?.order!!.toInt() < userProfile?.subLessons?.size!!)
            userProfile?.currentSubLesson = userProfile?.subLessons?.get(selectedLesson?.order!!.toInt())
        else if (userProfile?.currentLesson?.order!! < userProfile?.allLesson?.size!!){
            userProfile?.currentLesson = userProfile?.allLesson?.get(userProfile?.currentLesson?.order!!.toInt())
            userProfile?.subLessons = userProfile?.currentLesson?.subLessons
            userProfile?.currentSubLesson = userProfile?.currentLesson?.subLessons?.get(0)
        }


        // Persists every profile change above, including showReward.
        prefs.updateUserProfile(userProfile!!)
    }

    /**
     * Submits the answers given so far through checkResult and saves the current question number,
     * then closes the screen while that request is still pending.
     */
    private fun stopDoingExam() {
        checkResult()
        examStacks!!.examCurrentQuestionNumber = currentQuestionNo
        prefs.updateExamStack(examStacks!!)
        finish()
    }

    private fun displayTips() {
        // The card animation runs right 350 px with a 15 degree tilt, back, left, then back again,
        // and then calls this method again after 1000 ms. It keeps looping until a tap on the
        // overlay sets stopTips.
        if (!stopTips) {
            // Turning the preference off on the first pass means fetchCardTest never shows the
            // tips again.
            prefs.setCardTipsEnabled(false)
            layout_tips.visibility = View.VISIBLE
            //tips swipe animate
            img_card.animate()
                    .translationX(350f)
                    .rotation(15f)
                    .setStartDelay(400)
                    .setDuration(600)
                    .withEndAction {
                        img_card.animate()
                                .translationX(0f)
                                .rotation(0f)
                                .setStartDelay(0)
                                .setDuration(300)
                                .withEndAction {
                                    img_card.animate()
                                            .translationX(-350f)
                                            .rotation(-15f)
                                            .setDuration(600)
                                            .withEndAction {
                                                img_card.animate()
                                                        .translationX(0f)
                                                        .rotation(0f)
                                                        .setDuration(300)
                                                        .withEndAction {
                                                            Handler().postDelayed({
                                                                displayTips()
                                                            }, 1000)
                                                        }
                                                        .start()
                                                // The tap listener is attached only after the third
                                                // animation step finishes, so taps on the overlay
                                                // before then do nothing.
                                                layout_tips.setOnClickListener {
                                                    if (layout_tips.visibility == View.VISIBLE) {
                                                        stopTips = true
                                                        layout_tips.visibility = View.GONE
                                                    }
                                                }
                                            }
                                            .start()
                                }
                                .start()

                    }
                    .start()
            //hand drag animate
            img_drag.animate()
                    .translationX(450f)
                    .rotation(-10f)
                    .setStartDelay(400)
                    .setDuration(600)
                    .withEndAction {
                        img_drag.animate()
                                .translationX(0f)
                                .rotation(0f)
                                .setStartDelay(0)
                                .setDuration(300)
                                .withEndAction {
                                    img_drag.animate()
                                            .translationX(-350f)
                                            .setDuration(600)
                                            .withEndAction {
                                                img_drag.animate()
                                                        .translationX(0f)
                                                        .setDuration(300)
                                                        .start()

                                            }
                                            .start()
                                }
                                .start()
                    }
                    .start()


        }
    }

    /**
     * Uses the system display density and truncates the result. Example: 360 dp at density 2.75
     * gives 990 px.
     */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    private fun displayTestFail(wrongAnsCount: Int): CharSequence {
        // Only counts above one use the plural string, so 0 and 1 both take the singular. Example:
        // 3 gives "3", a line break, then the plural text.
        val stringId = if (wrongAnsCount > 1) R.string.test_fail_plural else R.string.test_fail_singular
        return "$wrongAnsCount \n${getString(stringId)}"
    }

    /**
     * Leaving the body empty and skipping super means the back key does nothing. The user leaves
     * through btn_cancel or the result buttons.
     */
    override fun onBackPressed() {
        // back navigation is disabled while the exam is running
    }

}
