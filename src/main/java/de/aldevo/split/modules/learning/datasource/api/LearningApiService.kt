/*
 * Declares the Retrofit endpoints of the learning module: lessons, articles, tests, rewards and
 * fun facts, plus registering an account token. Each method only builds a Call, which the caller
 * must execute or enqueue to send the request. Every method sends the client token and instance id
 * headers. All but registDeviceToken also pass the learn account token in a header, while
 * registration carries it in the path. Paths are relative to the base URL of the Retrofit instance
 * that creates this interface.
 */
package de.aldevo.split.modules.learning.datasource.api

import de.aldevo.split.common.datasource.models.DefaultHttpResponse
import de.aldevo.split.modules.learning.datasource.models.Article.LearnArticlesResponse
import de.aldevo.split.modules.learning.datasource.models.Test.answers.AnswerSubmitData
import de.aldevo.split.modules.learning.datasource.models.Test.questions.QuestionsTestData
import de.aldevo.split.modules.learning.datasource.models.Test.result.TestResultResponses
import de.aldevo.split.modules.learning.datasource.models.funfact.FunFactResponses
import de.aldevo.split.modules.learning.datasource.models.funfact.SingleFunFactResponse
import de.aldevo.split.modules.learning.datasource.models.lessons.LessonResponse
import de.aldevo.split.modules.learning.datasource.models.lessons.LessonsResponses
import de.aldevo.split.modules.learning.datasource.models.reward.RewardResponses

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface LearningApiService {

    /**
     * The account token becomes a path segment, so token abc posts to learn/register/abc with no
     * request body.
     */
    @POST("learn/register/{account_token}")
    fun registDeviceToken(@Header("splitcms-client-token") token: String,
                          @Header("splitcms-instance-id") instanceID: Int,
                          @Path("account_token") account_token: String): Call<DefaultHttpResponse>


    /// Articles
    @GET("learn/lessons/{lesson_id}/articles/{article_id}")
    fun getArticleById(@Header("splitcms-client-token") token: String,
                       @Header("splitcms-instance-id") instanceID: Int,
                       @Header("split-learn-account-token") account_token: String,
                       @Path("lesson_id") lessonId: Int,
                       @Path("article_id") articleId: Int): Call<LearnArticlesResponse>

    /**
     * Uses the same path as getArticleById but is sent as PUT to mark that article read, and the
     * response is parsed as the same article type. For example, lessonId 4 and articleId 12 give
     * learn/lessons/4/articles/12.
     */
    @PUT("learn/lessons/{lesson_id}/articles/{article_id}")
    fun setReadStatusForArticleId(@Header("splitcms-client-token") token: String,
                                  @Header("splitcms-instance-id") instanceID: Int,
                                  @Header("split-learn-account-token") account_token: String,
                                  @Path("lesson_id") lessonId: Int,
                                  @Path("article_id") articleId: Int): Call<LearnArticlesResponse>
    /// Lessons
    @GET("learn/lessons")
    fun getAllLessons(@Header("splitcms-client-token") token: String,
                      @Header("splitcms-instance-id") instanceID: Int,
                      @Header("split-learn-account-token") account_token: String): Call<LessonsResponses>

    /**
     * Fetches a single lesson, unlike getAllLessons, which returns the list type.
     */
    @GET("learn/lessons/{id}")
    fun getLessonById(@Header("splitcms-client-token") token: String,
                      @Header("splitcms-instance-id") instanceID: Int,
                      @Header("split-learn-account-token") account_token: String,
                      @Path("id") lessonId: Int): Call<LessonResponse>

    /**
     * Posts to skipto for one lesson but returns the full lesson list type, so the caller gets all
     * lessons back after the skip.
     */
    @POST("learn/lessons/{lesson_id}/skipto")
    fun skipLesson(@Header("splitcms-client-token") token: String,
                   @Header("splitcms-instance-id") instanceID: Int,
                   @Header("split-learn-account-token") account_token: String,
                   @Path("lesson_id") lessonId: Int): Call<LessonsResponses>

    /**
     * testToken is an optional query parameter that Retrofit leaves out when it is null, so null
     * requests learn/lessons/{lesson_id}/test with no query string.
     */
    @GET("learn/lessons/{lesson_id}/test")
    fun getTestFromLessonId(@Header("splitcms-client-token") token: String,
                            @Header("splitcms-instance-id") instanceID: Int,
                            @Header("split-learn-account-token") account_token: String,
                            @Path("lesson_id") lessonId: Int,
                            @Query("test_token") testToken: String?): Call<QuestionsTestData>

    /**
     * Sends the answers as the request body to the same path the test was fetched from, and reads
     * the graded outcome as TestResultResponses.
     */
    @POST("learn/lessons/{lesson_id}/test")
    fun submitTest(@Header("splitcms-client-token") token: String,
                   @Header("splitcms-instance-id") instanceID: Int,
                   @Header("split-learn-account-token") account_token: String,
                   @Path("lesson_id") lessonId: Int,
                   @Body answerData: AnswerSubmitData?): Call<TestResultResponses>


    /**
     * Lists the rewards for the account named by the learn account token header.
     */
    @GET("learn/rewards")
    fun getAllRewards(@Header("splitcms-client-token") token: String,
                      @Header("splitcms-instance-id") instanceID: Int,
                      @Header("split-learn-account-token") account_token: String): Call<RewardResponses>

    @GET("learn/funfacts")
    fun getAllFunFacts(@Header("splitcms-client-token") token: String,
                       @Header("splitcms-instance-id") instanceID: Int,
                       @Header("split-learn-account-token") account_token: String): Call<FunFactResponses>

    /**
     * Fetches one fun fact by id, while getAllFunFacts above returns the list type instead.
     */
    @GET("learn/funfacts/{id}")
    fun getFunFactById(@Header("splitcms-client-token") token: String,
                       @Header("splitcms-instance-id") instanceID: Int,
                       @Header("split-learn-account-token") account_token: String,
                       @Path("id") funFactId: Int): Call<SingleFunFactResponse>
}
