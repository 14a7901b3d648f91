/*
 * Forwards each learning request (device registration, lessons, articles, tests, rewards and fun
 * facts) to an injected repository, passing the caller's instance id, device string and item ids
 * through unchanged. Every method turns the repository's separate failure and success handlers
 * into one callback, which gets the payload on success and null on failure, or true and false for
 * registration. The repository is injected in the init block, so it is set before any of these
 * methods can be called. Only the lesson list call alters data on its way through, numbering each
 * lesson's exam status by its position.
 */
package de.aldevo.split.modules.learning.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.modules.learning.datasource.models.Article.LearnArticle
import de.aldevo.split.modules.learning.datasource.models.Test.answers.AnswerSubmitData
import de.aldevo.split.modules.learning.datasource.models.Test.questions.QuestionsTestData
import de.aldevo.split.modules.learning.datasource.models.Test.result.TestResultResponses
import de.aldevo.split.modules.learning.datasource.models.funfact.FunFact
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.datasource.models.reward.Reward
import de.aldevo.split.modules.learning.datasource.repository.LearningRepository

import io.reactivex.observers.DisposableObserver

import javax.inject.Inject

/**
 * LearningViewModel
 */
class LearningViewModel : ViewModel() {

    /**
     * Set by the inject call in init; as a lateinit property, reading it before that call has run
     * would throw UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var repository : LearningRepository

    lateinit var lessonsDisposableObserver: DisposableObserver<List<LearnLesson>>

    var lessonsResult = MutableLiveData<List<LearnLesson>>()
    var lessonsError = MutableLiveData<Throwable>()

    init {
        // Injection runs during construction, so the application's component has to be reachable
        // as soon as this view model is created, or construction itself fails.
        SplitCMSApplication.appComponent.inject(this)
    }

    /**
     * Register Device Token Num and get the response
     */
    fun registerDeviceToken(instanceId : Int,
                            deviceToken : String,
                            isSuccess : (Boolean) -> Unit) {
        // The callback gets false from the failure handler and true from the success handler.
        // Whatever the success handler receives is ignored, so callers learn only whether
        // registration worked.
        repository.registDeviceToken(instanceId = instanceId,
                                                deviceId = deviceToken,
                                                failureHandler =  { isSuccess(false) },
                                                successHandler = {
                                                    isSuccess(true)
                                                })
    }

    /**
     * Get All Lessons and get the lessons List result
     */
    fun getAllLessons(instanceId: Int,
                      deviceToken : String,
                      resultCallBack : ((List<LearnLesson>?) -> Unit)) {

        // Failure gives null rather than an empty list, so callers can tell an error apart from a
        // lesson list that really is empty.
        repository.getAllLessons(instanceId = instanceId, deviceId = deviceToken,
            failureHandler = {
                resultCallBack.invoke(null)
            },
            successHandler = {
                val mutableLessons = mutableListOf<LearnLesson>()
                // each lesson's exam status is set to its position in the list
                it.forEachIndexed { index, lesson ->
                    lesson.examStatus = index
                    // Example: if the repository returns three lessons, they get examStatus 0, 1
                    // and 2 in that order. The lesson objects are changed in place, so the
                    // repository's list and the new list hold the same updated objects.
                    mutableLessons.add(lesson)
                }
                resultCallBack.invoke(mutableLessons)
            })

    }

    /**
     * Get  Lesson By Id and get the lesson result
     */
    fun getLessonById(instanceId: Int,
                      deviceToken : String,
                      lessonId : Int,
                      resultCallBack : ((LearnLesson?) -> Unit)) {

        // A plain pass-through: the fetched lesson on success, null on failure, with no
        // renumbering of examStatus as in getAllLessons.
        repository.getLessonById(instanceId = instanceId, deviceId = deviceToken,
                                    lessonId = lessonId,
            failureHandler = {
                resultCallBack.invoke(null)
            },
            successHandler = {
                resultCallBack.invoke(it)
            })
    }

    /**
     * skip Lesson By Id and get the lessons List result
     */
    fun skipLesson(instanceId: Int,
                      deviceToken : String,
                      lessonId : Int,
                      resultCallBack : ((List<LearnLesson>?) -> Unit)) {

        // Skipping answers with a whole lesson list, not a single lesson. Unlike getAllLessons,
        // examStatus is not reset to list positions here, so callers get the values exactly as the
        // repository delivers them.
        repository.skipLesson(instanceId = instanceId, deviceId = deviceToken,
            lessonId = lessonId,
            failureHandler = {
                resultCallBack.invoke(null)
            },
            successHandler = {
                resultCallBack.invoke(it)
            })
    }

    /**
     * Get Article By Id and get the Article result
     */
    fun getArticleById(instanceId: Int,
                       deviceId : String,
                       lessonId : Int,
                       articleId : Int,
                       resultCallBack : ((LearnArticle?) -> Unit)) {

        // The device string is named deviceId from here on but is handed to the repository the
        // same way deviceToken is in the methods above; null again means the article could not be
        // loaded.
        repository.getArticleById(instanceId = instanceId, deviceId = deviceId,
            lessonId = lessonId,
            articleId =  articleId,
            failureHandler = {
                resultCallBack.invoke(null)
            },
            successHandler = {
                resultCallBack.invoke(it)
            })
    }

    /**
     * Mark the Article as read and get the Article result
     */
    fun setReadArticle(instanceId: Int,
                       deviceId : String,
                       lessonId : Int,
                       articleId : Int,
                       resultCallBack : ((LearnArticle?) -> Unit)) {

        // The callback receives the article returned after marking it read, or null on error.
        repository.setReadStatusForArticleId(instanceId = instanceId,
            deviceId = deviceId,
            lessonId = lessonId,
            articleId = articleId,
            failureHandler = {
                resultCallBack.invoke(null)
            },
            successHandler = {
                resultCallBack.invoke(it)
            })
    }

    /**
     * Get All Test By Lesson Id and get the questions result
     */
    fun getAllTestAtLessonId(instanceId: Int,
                       deviceId : String,
                       lessonId : Int,
                       testToken : String?,
                       resultCallBack : ((QuestionsTestData?) -> Unit)) {

        // A null testToken is passed through unchanged.
        repository.getAllTestByLessonId(instanceId = instanceId,
                                        deviceId = deviceId,
                                        lessonId = lessonId,
                                        test_token = testToken,
            failureHandler = {
                resultCallBack.invoke(null)
            },
            successHandler = {
                resultCallBack.invoke(it)
            })
    }

    /**
     * Submit Test By Lesson Id and get the test result
     */
    fun submitTestAtLessonId(instanceId: Int,
                       deviceId : String,
                       lessonId : Int,
                       answerData : AnswerSubmitData,
                       resultCallBack : ((TestResultResponses?) -> Unit)) {

        // A null result is the only sign that the submission failed.
        repository.submitTest(instanceId = instanceId, deviceId = deviceId,
            lessonId = lessonId,
            answerData = answerData,
            failureHandler = {
                resultCallBack.invoke(null)
            },
            successHandler = {
                resultCallBack.invoke(it)
            })
    }

    /**
     * get all rewards
     */
    fun getAllRewards(instanceId: Int,
                    deviceId : String,
                    resultCallBack : ((List<Reward>?) -> Unit)) {

        // Failure gives null, which keeps an error apart from a reward list that is empty.
        repository.getAllRewards(instanceId = instanceId,
            deviceId = deviceId,
            failureHandler = {
                resultCallBack.invoke(null)
            },
            successHandler = {
                resultCallBack.invoke(it)
            })
    }

    /**
     * get all funFacts
     */
    fun getAllFunFacts(instanceId: Int,
                       deviceId : String,
                       resultCallBack : ((List<FunFact>?) -> Unit)) {

        // As with rewards, null stands for failure and an empty list for no fun facts.
        repository.getAllFunFacts(instanceId = instanceId,
            deviceId = deviceId,
            failureHandler = {
                resultCallBack.invoke(null)
            },
            successHandler = {
                resultCallBack.invoke(it)
            })
    }

    /**
     * get funFact by id
     */
    fun getFunFactById(instanceId: Int,
                       deviceId : String,
                       funFactId : Int,
                       resultCallBack : ((FunFact?) -> Unit)) {

        // Returns the single fun fact with the given id, or null if the repository calls its
        // failure handler.
        repository.getFunFactById(instanceId = instanceId,
            deviceId = deviceId,
            funFactId = funFactId,
            failureHandler = {
                resultCallBack.invoke(null)
            },
            successHandler = {
                resultCallBack.invoke(it)
            })
    }
}
