/*
 * Declares a callback-based contract for learning data: lessons, articles, tests, rewards and fun
 * facts. Every method takes an instanceId and deviceId and returns nothing. The outcome arrives
 * either through successHandler with a typed result or through failureHandler with an error. Only
 * getAllRewards, getAllTestByLessonId and submitTest declare a non-null Throwable. All other
 * methods allow null, so their callers must handle a failure that carries no exception.
 */
package de.aldevo.split.modules.learning.datasource.repository

import de.aldevo.split.common.datasource.models.DefaultHttpResponse
import de.aldevo.split.modules.learning.datasource.models.Article.LearnArticle
import de.aldevo.split.modules.learning.datasource.models.Test.answers.AnswerSubmitData
import de.aldevo.split.modules.learning.datasource.models.Test.questions.QuestionsTestData
import de.aldevo.split.modules.learning.datasource.models.Test.result.TestResultResponses
import de.aldevo.split.modules.learning.datasource.models.funfact.FunFact
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson
import de.aldevo.split.modules.learning.datasource.models.reward.Reward

interface LearningRepository {

    /**
     * Success yields a generic DefaultHttpResponse rather than a learning model.
     */
    fun registDeviceToken(
        instanceId: Int,
        deviceId: String,
        successHandler: (result: DefaultHttpResponse) -> Unit,
        failureHandler: (error: Throwable?) -> Unit
    )

    fun getAllLessons(
        instanceId: Int,
        deviceId: String,
        successHandler: (result: List<LearnLesson>) -> Unit,
        failureHandler: (error: Throwable?) -> Unit
    )

    fun getAllRewards(
        instanceId: Int,
        deviceId: String,
        successHandler: (result: List<Reward>) -> Unit,
        failureHandler: (error: Throwable) -> Unit
    )

    /**
     * Returns one LearnLesson for lessonId, whereas getAllLessons returns the full list.
     */
    fun getLessonById(
        instanceId: Int,
        deviceId: String,
        lessonId: Int,
        successHandler: (result: LearnLesson) -> Unit,
        failureHandler: (error: Throwable?) -> Unit
    )

    /**
     * Needs both lessonId and articleId to address the article, not articleId alone.
     */
    fun getArticleById(
        instanceId: Int,
        deviceId: String,
        lessonId: Int,
        articleId: Int,
        successHandler: (result: LearnArticle) -> Unit,
        failureHandler: (error: Throwable?) -> Unit
    )

    /**
     * Like getArticleById, the article is located by both lessonId and articleId.
     */
    fun setReadStatusForArticleId(
        instanceId: Int,
        deviceId: String,
        lessonId: Int,
        articleId: Int,
        successHandler: (result: LearnArticle) -> Unit,
        failureHandler: (error: Throwable?) -> Unit
    )

    /**
     * test_token is optional and may be passed as null; success delivers QuestionsTestData for the
     * lesson.
     */
    fun getAllTestByLessonId(
        instanceId: Int,
        deviceId: String,
        lessonId: Int,
        test_token: String?,
        successHandler: (result: QuestionsTestData) -> Unit,
        failureHandler: (error: Throwable) -> Unit
    )

    /**
     * Success delivers a List<LearnLesson> rather than a single lesson.
     */
    fun skipLesson(
        instanceId: Int,
        deviceId: String,
        lessonId: Int,
        successHandler: (result: List<LearnLesson>) -> Unit,
        failureHandler: (error: Throwable?) -> Unit
    )

    /**
     * answerData is nullable; success delivers TestResultResponses.
     */
    fun submitTest(
        instanceId: Int,
        deviceId: String,
        lessonId: Int,
        answerData: AnswerSubmitData?,
        successHandler: (result: TestResultResponses) -> Unit,
        failureHandler: (error: Throwable) -> Unit
    )

    //Funfacts
    fun getAllFunFacts(
        instanceId: Int,
        deviceId: String,
        successHandler: (result: List<FunFact>) -> Unit,
        failureHandler: (error: Throwable?) -> Unit
    )

    /**
     * Fetches one FunFact by funFactId, the single-item counterpart of getAllFunFacts.
     */
    fun getFunFactById(
        instanceId: Int,
        deviceId: String,
        funFactId: Int,
        successHandler: (result: FunFact) -> Unit,
        failureHandler: (error: Throwable?) -> Unit
    )
}
