/*
 * Implements the learning repository by turning each request into an asynchronous Retrofit call on
 * the injected LearningApiService and reporting the outcome through two caller-supplied lambdas.
 * Each method takes the same path. It passes the same fixed key string, the instance and device
 * identifiers and any lesson, article or fun-fact ids to the service, then enqueues the call. In
 * the callback, a transport failure, a null response or a status code equal to neither
 * NETWORK_REQUEST_STATUS_SUCCESS nor NETWORK_REQUEST_STATUS_CREATED goes to failureHandler.
 * Accepted responses hand their body, or in eight of the eleven methods the body's data field, to
 * successHandler. The methods share no state beyond the service and TAG, so they need no
 * particular call order.
 */
package de.aldevo.split.modules.learning.datasource.repository

import de.aldevo.split.common.constants.NetworkConstants
import de.aldevo.split.common.datasource.models.DefaultHttpResponse
import de.aldevo.split.modules.learning.datasource.api.LearningApiService
import de.aldevo.split.modules.learning.datasource.models.Article.LearnArticle
import de.aldevo.split.modules.learning.datasource.models.Article.LearnArticlesResponse
import de.aldevo.split.modules.learning.datasource.models.Test.answers.AnswerSubmitData
import de.aldevo.split.modules.learning.datasource.models.Test.questions.QuestionsTestData
import de.aldevo.split.modules.learning.datasource.models.Test.result.TestResultResponses
import de.aldevo.split.modules.learning.datasource.models.funfact.FunFact
import de.aldevo.split.modules.learning.datasource.models.funfact.FunFactResponses
import de.aldevo.split.modules.learning.datasource.models.funfact.SingleFunFactResponse
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.datasource.models.lessons.LessonResponse
import de.aldevo.split.modules.learning.datasource.models.lessons.LessonsResponses
import de.aldevo.split.modules.learning.datasource.models.reward.Reward
import de.aldevo.split.modules.learning.datasource.models.reward.RewardResponses

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds only the service. Because apiService is a public var, reassigning it changes which service
 * later calls use, while calls already enqueued keep the Call object they were created with.
 */
class LearningRepositoryImpl(
        var apiService: LearningApiService
) : LearningRepository {
    /**
     * Taken from the runtime class, so every Throwable built below starts with the class name, for
     * example "LearningRepositoryImpl - Exception onResponse" for an instance of this class
     * itself.
     */
    private val TAG = javaClass.simpleName

    /**
     * Registers deviceId for instanceId and passes the whole DefaultHttpResponse body to
     * successHandler rather than an inner data field.
     */
    override fun registDeviceToken(instanceId: Int, deviceId: String, successHandler: (DefaultHttpResponse) -> Unit, failureHandler: (Throwable?) -> Unit) {
        // enqueue returns at once and the handlers run later from Retrofit's callback, so neither
        // handler has run when this method returns.
        apiService.registDeviceToken("YOUR_API_KEY", instanceId, deviceId).enqueue(object : Callback<DefaultHttpResponse> {
            override fun onResponse(call: Call<DefaultHttpResponse>?, response: Response<DefaultHttpResponse>?) {
                // The callback parameters are declared nullable here, so a null response falls
                // through to the elvis branch below and is reported as a failure instead of being
                // dereferenced.
                response?.let {
                    // A status counts as accepted only if it equals one of the two constants. For
                    // any other code the body is never read, and failureHandler gets a generic
                    // Throwable that carries neither the status nor the error body.
                    if(it.code() != NetworkConstants.NETWORK_REQUEST_STATUS_SUCCESS && it.code() != NetworkConstants.NETWORK_REQUEST_STATUS_CREATED) {
                        failureHandler.invoke(Throwable("$TAG - Exception onResponse"))
                    } else {
                        // On an accepted status with a null body, neither handler is invoked.
                        it.body()?.let { successHandler.invoke(it) }
                    }
                } ?: failureHandler.invoke(Throwable("$TAG - Exception onResponse return null value"))
            }

            // Network and conversion errors arrive here, and the throwable is forwarded unchanged,
            // so it carries no TAG prefix. It is typed nullable, which is why failureHandler
            // accepts Throwable?.
            override fun onFailure(call: Call<DefaultHttpResponse>?, throwable: Throwable?) {
                failureHandler.invoke(throwable)
            }
        })
    }

    /**
     * Delivers the list held in the data field of FunFactResponses. Apart from the response type
     * and the field passed on, the callback logic matches registDeviceToken.
     */
    override fun getAllFunFacts(instanceId: Int, deviceId: String, successHandler: (List<FunFact>) -> Unit, failureHandler: (Throwable?) -> Unit) {
        apiService.getAllFunFacts("YOUR_API_KEY", instanceId, deviceId).enqueue(object : Callback<FunFactResponses> {
            override fun onResponse(call: Call<FunFactResponses>?, response: Response<FunFactResponses>?) {
                response?.let {
                    if(it.code() != NetworkConstants.NETWORK_REQUEST_STATUS_SUCCESS && it.code() != NetworkConstants.NETWORK_REQUEST_STATUS_CREATED) {
                        failureHandler.invoke(Throwable("$TAG - Exception onResponse"))
                    } else {
                        // data!! throws a NullPointerException inside the callback when an
                        // accepted body has no data, and in that case failureHandler is not
                        // called.
                        it.body()?.let { successHandler.invoke(it.data!!) }
                    }
                } ?: failureHandler.invoke(Throwable("$TAG - Exception onResponse return null value"))
            }

            override fun onFailure(call: Call<FunFactResponses>?, throwable: Throwable?) {
                failureHandler.invoke(throwable)
            }
        })
    }

    /**
     * Forwards funFactId with the usual identifiers. SingleFunFactResponse carries one FunFact, so
     * successHandler gets an object rather than a list.
     */
    override fun getFunFactById(instanceId: Int, deviceId: String, funFactId: Int, successHandler: (FunFact) -> Unit, failureHandler: (Throwable?) -> Unit) {
        apiService.getFunFactById("YOUR_API_KEY", instanceId, deviceId, funFactId).enqueue(object : Callback<SingleFunFactResponse> {
            override fun onResponse(call: Call<SingleFunFactResponse>?, response: Response<SingleFunFactResponse>?) {
                response?.let {
                    if(it.code() != NetworkConstants.NETWORK_REQUEST_STATUS_SUCCESS && it.code() != NetworkConstants.NETWORK_REQUEST_STATUS_CREATED) {
                        failureHandler.invoke(Throwable("$TAG - Exception onResponse"))
                    } else {
                        it.body()?.let { successHandler.invoke(it.data!!) }
                    }
                } ?: failureHandler.invoke(Throwable("$TAG - Exception onResponse return null value"))
            }

            override fun onFailure(call: Call<SingleFunFactResponse>?, throwable: Throwable?) {
                failureHandler.invoke(throwable)
            }
        })
    }

    /**
     * Delivers the lesson list from LessonsResponses.data, with the same status, null and failure
     * handling as the fun-fact methods.
     */
    override fun getAllLessons(instanceId: Int, deviceId: String, successHandler: (List<LearnLesson>) -> Unit, failureHandler: (Throwable?) -> Unit) {
        apiService.getAllLessons("YOUR_API_KEY", instanceId, deviceId).enqueue(object : Callback<LessonsResponses> {
            override fun onResponse(call: Call<LessonsResponses>?, response: Response<LessonsResponses>?) {
                response?.let {
                    if(it.code() != NetworkConstants.NETWORK_REQUEST_STATUS_SUCCESS && it.code() != NetworkConstants.NETWORK_REQUEST_STATUS_CREATED) {
                        failureHandler.invoke(Throwable("$TAG - Exception onResponse"))
                    } else {
                        it.body()?.let { successHandler.invoke(it.data!!) }
                    }
                } ?: failureHandler.invoke(Throwable("$TAG - Exception onResponse return null value"))
            }

            override fun onFailure(call: Call<LessonsResponses>?, throwable: Throwable?) {
                failureHandler.invoke(throwable)
            }
        })
    }

    /**
     * Fetches one lesson by lessonId. LessonResponse wraps a single LearnLesson, which becomes the
     * success value.
     */
    override fun getLessonById(instanceId: Int, deviceId: String, lessonId: Int, successHandler: (LearnLesson) -> Unit, failureHandler: (Throwable?) -> Unit) {
        apiService.getLessonById("YOUR_API_KEY", instanceId, deviceId, lessonId).enqueue(object : Callback<LessonResponse> {
            override fun onResponse(call: Call<LessonResponse>?, response: Response<LessonResponse>?) {
                response?.let {
                    if(it.code() != NetworkConstants.NETWORK_REQUEST_STATUS_SUCCESS && it.code() != NetworkConstants.NETWORK_REQUEST_STATUS_CREATED) {
                        failureHandler.invoke(Throwable("$TAG - Exception onResponse"))
                    } else {
                        it.body()?.let { successHandler.invoke(it.data!!) }
                    }
                } ?: failureHandler.invoke(Throwable("$TAG - Exception onResponse return null value"))
            }

            override fun onFailure(call: Call<LessonResponse>?, throwable: Throwable?) {
                failureHandler.invoke(throwable)
            }
        })
    }

    /**
     * Although it acts on one lessonId, the response is read as LessonsResponses, so
     * successHandler receives a full lesson list, the same shape as getAllLessons.
     */
    override fun skipLesson(instanceId: Int, deviceId: String, lessonId: Int, successHandler: (List<LearnLesson>) -> Unit, failureHandler: (Throwable?) -> Unit) {
        apiService.skipLesson("YOUR_API_KEY", instanceId, deviceId, lessonId).enqueue(object : Callback<LessonsResponses> {
            override fun onResponse(call: Call<LessonsResponses>?, response: Response<LessonsResponses>?) {
                response?.let {
                    if(it.code() != NetworkConstants.NETWORK_REQUEST_STATUS_SUCCESS && it.code() != NetworkConstants.NETWORK_REQUEST_STATUS_CREATED) {
                        failureHandler.invoke(Throwable("$TAG - Exception onResponse"))
                    } else {
                        it.body()?.let { successHandler.invoke(it.data!!) }
                    }
                } ?: failureHandler.invoke(Throwable("$TAG - Exception onResponse return null value"))
            }

            override fun onFailure(call: Call<LessonsResponses>?, throwable: Throwable?) {
                failureHandler.invoke(throwable)
            }
        })
    }

    /**
     * Both lessonId and articleId are forwarded to the service together, and the single
     * LearnArticle in the body's data field is delivered.
     */
    override fun getArticleById(instanceId: Int, deviceId: String, lessonId: Int, articleId: Int, successHandler: (LearnArticle) -> Unit, failureHandler: (Throwable?) -> Unit) {
        apiService.getArticleById("YOUR_API_KEY", instanceId, deviceId, lessonId, articleId).enqueue(object : Callback<LearnArticlesResponse> {
            override fun onResponse(call: Call<LearnArticlesResponse>?, response: Response<LearnArticlesResponse>?) {
                response?.let {
                    if(it.code() != NetworkConstants.NETWORK_REQUEST_STATUS_SUCCESS && it.code() != NetworkConstants.NETWORK_REQUEST_STATUS_CREATED) {
                        failureHandler.invoke(Throwable("$TAG - Exception onResponse"))
                    } else {
                        it.body()?.let { successHandler.invoke(it.data!!) }
                    }
                } ?: failureHandler.invoke(Throwable("$TAG - Exception onResponse return null value"))
            }

            override fun onFailure(call: Call<LearnArticlesResponse>?, throwable: Throwable?) {
                failureHandler.invoke(throwable)
            }
        })
    }

    /**
     * Shares LearnArticlesResponse with getArticleById, so successHandler receives a LearnArticle
     * from the response body rather than a status flag.
     */
    override fun setReadStatusForArticleId(instanceId: Int, deviceId: String, lessonId: Int, articleId: Int, successHandler: (LearnArticle) -> Unit, failureHandler: (Throwable?) -> Unit) {
        apiService.setReadStatusForArticleId("YOUR_API_KEY", instanceId, deviceId, lessonId, articleId).enqueue(object : Callback<LearnArticlesResponse> {
            override fun onResponse(call: Call<LearnArticlesResponse>?, response: Response<LearnArticlesResponse>?) {
                response?.let {
                    if(it.code() != NetworkConstants.NETWORK_REQUEST_STATUS_SUCCESS && it.code() != NetworkConstants.NETWORK_REQUEST_STATUS_CREATED) {
                        failureHandler.invoke(Throwable("$TAG - Exception onResponse"))
                    } else {
                        it.body()?.let { successHandler.invoke(it.data!!) }
                    }
                } ?: failureHandler.invoke(Throwable("$TAG - Exception onResponse return null value"))
            }

            override fun onFailure(call: Call<LearnArticlesResponse>?, throwable: Throwable?) {
                failureHandler.invoke(throwable)
            }
        })
    }

    /**
     * Calls the service's getTestFromLessonId and forwards a nullable test_token unchanged. The
     * whole QuestionsTestData body goes to successHandler. From here on the callback parameters
     * are non-null types, and failureHandler takes a non-null Throwable.
     */
    override fun getAllTestByLessonId(
        instanceId: Int,
        deviceId: String,
        lessonId: Int,
        test_token: String?,
        successHandler: (QuestionsTestData) -> Unit,
        failureHandler: (Throwable) -> Unit
    ) {
        apiService.getTestFromLessonId("YOUR_API_KEY", instanceId, deviceId, lessonId, test_token).enqueue(object : Callback<QuestionsTestData> {
            override fun onResponse(call: Call<QuestionsTestData>, response: Response<QuestionsTestData>) {
                // With a non-null response there is no elvis fallback, so this status check is the
                // only gate before the body is read.
                if (response.code() != NetworkConstants.NETWORK_REQUEST_STATUS_SUCCESS && response.code() != NetworkConstants.NETWORK_REQUEST_STATUS_CREATED) {
                    failureHandler.invoke(Throwable("$TAG - Exception onResponse"))
                } else {
                    // As above, a null body on an accepted status invokes neither handler.
                    response.body()?.let { successHandler.invoke(it) }
                }
            }
            // The throwable is non-null here, which matches the non-null parameter of this
            // method's failureHandler.
            override fun onFailure(call: Call<QuestionsTestData>, throwable: Throwable) {
                failureHandler.invoke(throwable)
            }
        })
    }

    /**
     * answerData may be null and is passed to the service as is. The whole TestResultResponses
     * body is delivered without unwrapping.
     */
    override fun submitTest(
        instanceId: Int,
        deviceId: String,
        lessonId: Int,
        answerData: AnswerSubmitData?,
        successHandler: (TestResultResponses) -> Unit,
        failureHandler: (Throwable) -> Unit
    ) {
        apiService.submitTest("YOUR_API_KEY", instanceId, deviceId, lessonId, answerData).enqueue(object : Callback<TestResultResponses> {
            override fun onResponse(call: Call<TestResultResponses>, response: Response<TestResultResponses>) {
                // Same two-constant status gate as every other method. A rejected submission
                // reaches failureHandler only as a generic TAG-prefixed Throwable.
                if (response.code() != NetworkConstants.NETWORK_REQUEST_STATUS_SUCCESS && response.code() != NetworkConstants.NETWORK_REQUEST_STATUS_CREATED) {
                    failureHandler.invoke(Throwable("$TAG - Exception onResponse"))
                } else {
                    response.body()?.let { successHandler.invoke(it) }
                }
            }
            override fun onFailure(call: Call<TestResultResponses>, throwable: Throwable) {
                failureHandler.invoke(throwable)
            }
        })
    }

    /**
     * Unwraps RewardResponses.data into a list like the fun-fact and lesson list methods, but uses
     * the non-null callback signature of the two test methods.
     */
    override fun getAllRewards(
        instanceId: Int,
        deviceId: String,
        successHandler: (List<Reward>) -> Unit,
        failureHandler: (Throwable) -> Unit) {
        apiService.getAllRewards("YOUR_API_KEY", instanceId, deviceId).enqueue(object : Callback<RewardResponses> {
            override fun onResponse(call: Call<RewardResponses>, response: Response<RewardResponses>) {
                if (response.code() != NetworkConstants.NETWORK_REQUEST_STATUS_SUCCESS && response.code() != NetworkConstants.NETWORK_REQUEST_STATUS_CREATED) {
                    failureHandler.invoke(Throwable("$TAG - Exception onResponse"))
                } else {
                    // data!! throws inside the callback if an accepted body has no data, so
                    // neither handler receives that case.
                    response.body()?.let { successHandler.invoke(it?.data!!) }
                }
            }
            override fun onFailure(call: Call<RewardResponses>, throwable: Throwable) {
                failureHandler.invoke(throwable)
            }
        })
    }


}
