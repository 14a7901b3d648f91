/*
 * Declares the data-access contract for FAQ content, with every call scoped by an instanceId. Two
 * operations report back through success and failure callbacks. All the others return RxJava
 * Observables that callers subscribe to.
 */
package de.aldevo.split.modules.faq.datasource.repository

import de.aldevo.split.common.datasource.models.DefaultHttpResponse
import de.aldevo.split.modules.faq.datasource.models.articles.Article
import de.aldevo.split.modules.faq.datasource.models.categories.Category
import de.aldevo.split.modules.faq.datasource.models.tags.TagsResponse
import de.aldevo.split.modules.faq.datasource.models.topten.TopTenArticle

import io.reactivex.Observable

interface FAQRepository {

    /**
     * Results arrive through the handlers rather than a return value, so this call cannot be
     * chained with the Observable-based methods without wrapping it.
     */
    fun getTags(instanceId:Int, successHandler: (TagsResponse) -> Unit, failureHandler: (Throwable) -> Unit)
    @Suppress("UNCHECKED_CAST")
    fun getArticles(instanceId:Int): Observable<List<Article>>
    @Suppress("UNCHECKED_CAST")
    fun getFavoriteArticles(instanceId:Int): Observable<List<Article>>

    @Suppress("UNCHECKED_CAST")
    fun getReadArticles(instanceId:Int): Observable<List<Article>>
    @Suppress("UNCHECKED_CAST")
    fun getLatestArticles(instanceId:Int): Observable<List<Article>>
    /**
     * The interface places no constraint on period, so any check of its value rests with the
     * implementation; results are TopTenArticle rather than Article.
     */
    @Suppress("UNCHECKED_CAST")
    fun getMostReadArticles(instanceId:Int, period: String): Observable<List<TopTenArticle>>
    fun setRemoteReadStatusForArticleId(instanceId:Int,articleId : Int, successHandler: (DefaultHttpResponse) -> Unit, failureHandler: (Throwable) -> Unit)


    /**
     * Both flags are required parameters with no defaults, so every caller must decide whether to
     * include articles and whether to restrict the result to root categories.
     */
    @Suppress("UNCHECKED_CAST")
    fun getCategories(instanceId:Int, isIncludeArticle: Boolean, fetchOnlyRootCategory: Boolean): Observable<List<Category>>
    @Suppress("UNCHECKED_CAST")
    fun getCategoryById(instanceId:Int, categoryId: Int): Observable<Category>
    @Suppress("UNCHECKED_CAST")
    fun getArticleById(instanceId:Int, articleId: Int): Observable<Article>
    @Suppress("UNCHECKED_CAST")
    fun getDBArticlesByCategoryId(instanceId:Int,categoryId: Int): Observable<List<Article>>
    /**
     * The read flag is an Int rather than a Boolean, and the stream emits the single affected
     * Article rather than a list.
     */
    @Suppress("UNCHECKED_CAST")
    fun updateReadArticleInDB(instanceId:Int, articleId: Int, isRead: Int): Observable<Article>
    /**
     * As with the read update, the favourite flag is an Int and the result is one Article.
     */
    @Suppress("UNCHECKED_CAST")
    fun updateFavoriteArticle(instanceId:Int, articleId: Int, isFav: Int): Observable<Article>
    @Suppress("UNCHECKED_CAST")
    fun searchArticles(instanceId:Int, searchTerms: String): Observable<List<Article>>

}
