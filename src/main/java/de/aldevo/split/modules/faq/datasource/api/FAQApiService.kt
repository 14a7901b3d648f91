/*
 * Declares the Retrofit endpoints for the FAQ backend. Every method takes a client token and an
 * instance id, and both go out as request headers. Lookups for categories, latest, most-read,
 * searched and single articles return RxJava Observables, which perform the request when
 * subscribed. Favorites, read marking and tags return Retrofit Calls instead, which send nothing
 * until the caller runs execute or enqueue.
 */
package de.aldevo.split.modules.faq.datasource.api

import de.aldevo.split.common.datasource.models.DefaultHttpResponse
import de.aldevo.split.modules.faq.datasource.models.articles.ArticleListResponse
import de.aldevo.split.modules.faq.datasource.models.articles.ArticleResponse
import de.aldevo.split.modules.faq.datasource.models.categories.CategoriesResponse
import de.aldevo.split.modules.faq.datasource.models.categories.CategoryResponse
import de.aldevo.split.modules.faq.datasource.models.tags.TagsResponse
import de.aldevo.split.modules.faq.datasource.models.topten.TopTenArticleResponse

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FAQApiService {

    /**
     * JvmSuppressWildcards stops Kotlin from emitting Java wildcards in the generic return type,
     * so Retrofit's reflection sees the exact response type. The two int flags go out as query
     * values, e.g. isIncludeArticle 1 and isFlat 0 request faq/categories?articles=1&flat=0.
     */
    @JvmSuppressWildcards
    @GET("faq/categories")
    fun getCategories(
            @Header("splitcms-client-token")token:String,
            @Header("splitcms-instance-id")instance_id:Int,
            @Query ("articles") isIncludeArticle:Int,
            @Query ("flat") isFlat:Int
    ):Observable<CategoriesResponse>

    /**
     * The category id fills the {id} path segment, so 7 requests faq/categories/7.
     */
    @JvmSuppressWildcards
    @GET("faq/categories/{id}")
    fun getCategoryById(
            @Header("splitcms-client-token")token:String,
            @Header("splitcms-instance-id")instance_id:Int,
            @retrofit2.http.Path(value="id") categoryId:Int
    ):Observable<CategoryResponse>

    @JvmSuppressWildcards
    @GET("faq/articles/latest")
    fun getLatestArticles(
            @Header("splitcms-client-token")token:String,
            @Header("splitcms-instance-id")instance_id:Int
    ):Observable<ArticleListResponse>

    /**
     * The period string is sent unchanged as the period query value.
     */
    @JvmSuppressWildcards
    @GET("faq/articles/most-read")
    fun getMostReadArticles(
            @Header("splitcms-client-token")token:String,
            @Header("splitcms-instance-id")instance_id:Int,
            @Query (value="period")period:String
    ):Observable<TopTenArticleResponse>

    @JvmSuppressWildcards
    @GET("faq/articles/favorites")
    fun getFavoritesArticles(
            @Header("splitcms-client-token")token:String,
            @Header("splitcms-instance-id")instance_id:Int
    ):Call<ArticleListResponse>

    /**
     * Retrofit omits a query parameter whose value is null, so a null terms requests
     * faq/articles/search with no terms parameter at all.
     */
    @JvmSuppressWildcards
    @GET("faq/articles/search")
    fun searchArticles(
            @Header("splitcms-client-token")token:String,
            @Header("splitcms-instance-id")instance_id:Int,
            @Query(value="terms")terms:String?
    ):Observable<ArticleListResponse>

    @JvmSuppressWildcards
    @GET("faq/articles/{id}")
    fun getArticlesById(
            @Header("splitcms-client-token")token:String,
            @Header("splitcms-instance-id")instance_id:Int,
            @Path (value="id")articleId:Int
    ):Observable<ArticleResponse>

    /**
     * Adding and removing a favorite use the same path and differ only in HTTP method: POST here
     * and DELETE below.
     */
    @JvmSuppressWildcards
    @POST("faq/articles/{id}/favorites")
    fun addFavoriteForArticleId(
            @Header("splitcms-client-token")token:String,
            @Header("splitcms-instance-id")instance_id:Int,
            @Path(value="id")articleId:Int
    ):Call<DefaultHttpResponse>


    @JvmSuppressWildcards
    @DELETE("faq/articles/{id}/favorites")
    fun removeFavoriteForArticleId(
            @Header("splitcms-client-token")token:String,
            @Header("splitcms-instance-id")instance_id:Int,
            @Path(value="id")articleId:Int
    ):Call<DefaultHttpResponse>


    /**
     * Like the favorite calls, this POST carries no body, so the article id in the path alone
     * selects what is marked read.
     */
    @JvmSuppressWildcards
    @POST("faq/articles/{id}/read")
    fun setReadStatusForArticleId(
            @Header("splitcms-client-token")token:String,
            @Header("splitcms-instance-id")instance_id:Int,
            @Path(value="id")articleId:Int
    ):Call<DefaultHttpResponse>


    @JvmSuppressWildcards
    @GET("faq/tags")
    fun getSearchTags(
            @Header("splitcms-client-token")token:String,
            @Header("splitcms-instance-id")instance_id:Int
    ):Call<TagsResponse>
}
