/*
 * Serves FAQ categories, articles, most-read lists, favourites, read flags, search and tags for
 * one instance id by combining a local database, reached through FAQDao, with remote calls through
 * FAQApiService. Most reads that can go online check connectivity once, when the Observable is
 * built. If connected, they join the cached stream with an API stream. Each API stream writes into
 * the database in doOnNext before it emits, merging stored parent, favourite and read values into
 * incoming articles. Favourite and read flags change only locally, except in
 * setRemoteReadStatusForArticleId, which posts through a Retrofit callback.
 */
package de.aldevo.split.modules.faq.datasource.repository

import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.constants.NetworkConstants
import de.aldevo.split.common.datasource.models.DefaultHttpResponse
import de.aldevo.split.common.utils.NetworkUtils
import de.aldevo.split.modules.faq.datasource.api.FAQApiService
import de.aldevo.split.modules.faq.datasource.db.FAQDao
import de.aldevo.split.modules.faq.datasource.models.articles.Article
import de.aldevo.split.modules.faq.datasource.models.categories.Category
import de.aldevo.split.modules.faq.datasource.models.tags.TagsResponse
import de.aldevo.split.modules.faq.datasource.models.topten.TopTenArticle

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements FAQRepository. apiService and faqDao are vars, so each call uses whichever instances
 * are assigned at that moment.
 */
class FAQRepositoryImpl(
    var apiService: FAQApiService,
    var faqDao: FAQDao,
    val utils: NetworkUtils
) : FAQRepository {

    /**
     * Holds the runtime simple class name, which prefixes the Throwable messages built in the
     * callback failure branches.
     */
    private val TAG: String = javaClass.simpleName

    override fun getCategories(
        instanceId: Int,
        isIncludeArticle: Boolean,
        fetchOnlyRootCategory: Boolean
    ): Observable<List<Category>> {

        // Connectivity is read here, when the Observable is built, and not on subscription. A
        // stream built offline stays database-only even if it is subscribed later.
        val isConnectedToInternet = utils.isConnectedToInternet()
        val fromApi: Observable<List<Category>>?
        var fromDB: Observable<List<Category>> = getCategoriesFromDb(instanceId)

        if (isConnectedToInternet) {
            // concatArrayEager subscribes to both sources at once and buffers the API items until
            // the cached ones are emitted. materialize turns the error into an ordinary item so
            // the filter can drop it, after which the stream completes normally. debounce holds
            // each list for 400 ms and drops it if another arrives sooner, so a fast API reply can
            // replace the cached list before the subscriber sees it. debounce emits on the
            // computation scheduler, so the main-thread observeOn is repeated after it.
            fromApi = getCategoriesFromApi(instanceId, isIncludeArticle, fetchOnlyRootCategory)
            // Cached data first, then the API result; API errors are dropped
            fromDB = Observable.concatArrayEager(fromDB, fromApi)
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .map { it }
                .filter { !it.isOnError }
                .dematerialize<List<Category>>()
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
        }

        // When offline, this is the plain database stream, with no debounce and no scheduler
        // change.
        return fromDB
    }


    /**
     * Each Boolean flag becomes the query value 1 or 0. The response's categories and embedded
     * articles are stored, then the same list is emitted.
     */
    private fun getCategoriesFromApi(
        instanceId: Int,
        isIncludeArticle: Boolean,
        fetchOnlyRootCategory: Boolean
    ): Observable<List<Category>> {
        return apiService.getCategories(
            "YOUR_API_KEY",
            instanceId,
            if (isIncludeArticle) 1 else 0,
            if (fetchOnlyRootCategory) 1 else 0
        )
            .doOnNext { items ->
                items.data!!.forEach { category ->

                    if (category.parent_id == null) {
                        // A missing parent becomes ROOT_CATEGORY_ID, so all top-level categories
                        // share one known parent value in storage.
                        category.parent_id = AppConstants.ROOT_CATEGORY_ID
                    }

                    if (category.articles != null) {
                        category.articles!!.forEach { article ->


                            val articleFromDB: Article? =
                                faqDao.queryArticleByIdInDBDirectly(instanceId, article.id.toInt())

                            // A cached article keeps its stored parent, favourite and read values,
                            // so a refresh neither resets what the user marked nor moves the
                            // article to another category; all other fields come from the
                            // response.
                            if (articleFromDB != null) {
                                article.instance_id = instanceId
                                article.parent_id = articleFromDB.parent_id
                                article.isFav = articleFromDB.isFav
                                article.isRead = articleFromDB.isRead
                                faqDao.updateArticle(article)
                            } else {
                                article.instance_id = instanceId
                                // A new article is filed under the category that carried it. For
                                // example, article 12 inside category 3 is stored with parent_id
                                // 3.
                                article.parent_id = category.id.toInt()
                                faqDao.insertArticle(article)
                            }
                        }
                    }

                    // The category is stored with the instance id so that
                    // queryCategorys(instanceId) finds it later. It is inserted once, after its
                    // articles.
                    category.instance_id = instanceId

                    if (category.parent_id == null) {
                        category.parent_id = AppConstants.ROOT_CATEGORY_ID
                    }

                    faqDao.insertCategory(category)
                }
            }
            .map {
                // Emits the same objects that were just stored, now carrying instance_id and
                // parent_id.
                it.data
            }
    }

    /**
     * Reads the stored categories of the instance through queryCategorys.
     */
    private fun getCategoriesFromDb(instanceId: Int): Observable<List<Category>> {
        return faqDao.queryCategorys(instanceId)
            .toObservable()
            .doOnNext { _ ->
            }
    }


    override fun getCategoryById(instanceId: Int, categoryId: Int): Observable<Category> {

        val isConnectedToInternet = utils.isConnectedToInternet()
        val fromApi: Observable<Category>?
        var fromDB: Observable<Category> = getCategoryByIdFromDb(instanceId, categoryId)

        if (isConnectedToInternet) {
            // Uses the same cache-then-API merge as getCategories, but for a single Category.
            fromApi = getCategoryByIdFromApi(instanceId, categoryId)
            // Cached data first, then the API result; API errors are dropped
            fromDB = Observable.concatArrayEager(fromDB, fromApi)
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .map { it }
                .filter { !it.isOnError }
                .dematerialize<Category>()
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
        }

        return fromDB
    }

    private fun getCategoryByIdFromApi(
        instanceId: Int,
        categoryId: Int
    ): Observable<Category> {
        // Always requests with both flags set to 1, then picks the one category out of the
        // returned list. Only its articles are written to the database; the category itself is not
        // stored here.
        return apiService.getCategories(
            "YOUR_API_KEY",
            instanceId,
            1,
            1
        )
            .doOnNext { items ->
                val theData = items.data

                // Ids are Long in the model, so categoryId is widened before the comparison.
                val category = theData!!.firstOrNull {
                    it.id == categoryId.toLong()
                }

                // Topics are the categories whose parent_id equals categoryId. For example, with
                // categoryId 5 and response ids 5, 7 and 8 where only 7 has parent_id 5, topics
                // becomes [7]. topics is set on the object inside the response list, and the map
                // below picks that same object, so the emitted category carries it.
                val listOfTopic = theData.filter { theCategory -> theCategory.parent_id == categoryId }
                category?.topics = listOfTopic


                // Articles get the same merge as in getCategoriesFromApi: cached ones keep their
                // stored parent and flags, and new ones are filed under this category.
                if (category?.articles != null) {
                    category.articles!!.forEach { article ->


                        val articleFromDB: Article? =
                            faqDao.queryArticleByIdInDBDirectly(instanceId, article.id.toInt())

                        if (articleFromDB != null) {
                            article.instance_id = instanceId
                            article.parent_id = articleFromDB.parent_id
                            article.isFav = articleFromDB.isFav
                            article.isRead = articleFromDB.isRead
                            faqDao.updateArticle(article)
                        } else {
                            article.instance_id = instanceId
                            article.parent_id = category.id.toInt()
                            faqDao.insertArticle(article)
                        }
                    }
                }

            }
            .map {
                it.data?.firstOrNull { theCategory -> theCategory.id == categoryId.toLong() }
            }
    }

    /**
     * Loads every stored category of the instance and picks the one whose id matches.
     */
    private fun getCategoryByIdFromDb(instanceId: Int, categoryId: Int): Observable<Category> {
        return faqDao.queryCategorys(instanceId)
            .toObservable()
            .doOnNext { _ ->
            }
            .map {
                it.firstOrNull { theCategory -> theCategory.id == categoryId.toLong() }
            }
    }

    override fun getArticles(instanceId: Int): Observable<List<Article>> {

        // Database only; there is no API call, even when connected.
        return getAllArticleFromDb(instanceId)

    }

    private fun getAllArticleFromDb(instanceId: Int): Observable<List<Article>> {
        return faqDao.queryListOfArticles(instanceId)
            .toObservable()
            .doOnNext { _ ->
            }
    }

    override fun getDBArticlesByCategoryId(instanceId: Int, categoryId: Int): Observable<List<Article>> {
        // Returns articles stored with parent_id equal to categoryId. For new articles this is the
        // id of the category they arrived in.
        return faqDao.queryListOfArticleFromParentId(instanceId, categoryId)
            .toObservable()
            .doOnNext { _ ->
            }
    }

    override fun getArticleById(instanceId: Int, articleId: Int): Observable<Article> {

        val isConnectedToInternet = utils.isConnectedToInternet()
        val fromApi: Observable<Article>?
        var fromDB: Observable<Article> = getArticleByIdFromDb(instanceId, articleId)

        if (isConnectedToInternet) {
            fromApi = getArticleByIdFromApi(instanceId, articleId)

            // Here the API stream comes first: its doOnNext writes the article before emitting it,
            // and the cached article follows. API errors are not filtered, so they reach the
            // subscriber.
            fromDB = Observable.concatArrayEager(fromApi, fromDB)
        }

        return fromDB
    }

    private fun getArticleByIdFromApi(
        instanceId: Int,
        articleId: Int
    ): Observable<Article> {
        // Stores the article's child collections with article_id set to the article's id, then
        // merges and stores the article itself.
        return apiService.getArticlesById(
            "YOUR_API_KEY",
            instanceId,
            articleId
        )
            .doOnNext { articleResponse ->
                if (articleResponse.data != null) {

                    // Each tag, block and attachment is linked by article_id, so the stored rows
                    // can be looked up from the article id.
                    if (articleResponse.data!!.tags != null) {
                        articleResponse.data!!.tags!!.forEach { tag ->

                            tag.article_id = articleResponse.data!!.id.toInt()
                            faqDao.insertTag(tag)

                        }
                    }
                    // Categories listed on the article get its id in article_id before the
                    // existence check below.
                    if (articleResponse.data!!.categories != null) {
                        articleResponse.data!!.categories!!.forEach { subCategory ->
                            subCategory.article_id = articleResponse.data!!.id.toInt()
                            // Rows share the category id, so a cached topic is not replaced by the
                            // article's copy, which lacks its instance, parent and articles.
                            if (faqDao.queryCategoryByIdInDBDirectly(instanceId, subCategory.id.toInt()) == null)
                                faqDao.insertSubCategory(subCategory)
                        }
                    }
                    if (articleResponse.data!!.blocks != null) {
                        articleResponse.data!!.blocks!!.forEach { block ->
                            block.article_id = articleResponse.data!!.id.toInt()
                            faqDao.insertBlock(block)
                        }
                    }
                    if (articleResponse.data!!.attachments != null) {
                        articleResponse.data!!.attachments!!.forEach { attachment ->
                            attachment.article_id = articleResponse.data!!.id.toInt()
                            faqDao.insertAttachment(attachment)
                        }
                    }

                    // The stored parent, favourite and read values win over the response, as in
                    // the category path.
                    val articleInDB: Article? =
                        faqDao.queryArticleByIdInDBDirectly(instanceId, articleResponse.data!!.id.toInt())

                    if (articleInDB != null) {
                        articleResponse.data!!.instance_id = instanceId
                        articleResponse.data!!.parent_id = articleInDB.parent_id
                        articleResponse.data!!.isFav = articleInDB.isFav
                        articleResponse.data!!.isRead = articleInDB.isRead

                        faqDao.updateArticle(articleResponse.data!!)
                    } else {
                        // A new article keeps the parent_id that came with the response.
                        articleResponse.data!!.instance_id = instanceId
                        articleResponse.data!!.parent_id = articleResponse.data!!.parent_id
                        faqDao.insertArticle(articleResponse.data!!)
                    }
                }
            }
            .map {
                it.data
            }
    }

    private fun getArticleByIdFromDb(
        instanceId: Int, articleId: Int
    ): Observable<Article> {
        // Returns the single stored article matching the instance and id.
        return faqDao.queryArticleById(instanceId, articleId)
            .toObservable()
            .doOnNext { _ ->
            }
    }

    override fun getLatestArticles(instanceId: Int): Observable<List<Article>> {
        val isConnectedToInternet = utils.isConnectedToInternet()
        val fromApi: Observable<List<Article>>?
        var fromDB: Observable<List<Article>> = getLatestArticleFromDb(instanceId)

        if (isConnectedToInternet) {
            fromApi = getLatestArticleFromApi(instanceId)

            // The API list comes first, then the stored list. The database part is
            // queryListOfArticles, so after the API items the subscriber gets every cached article
            // of the instance, not only the latest ones.
            fromDB = Observable.concatArrayEager(fromApi, fromDB)
        }

        return fromDB
    }

    private fun getLatestArticleFromDb(instanceId: Int): Observable<List<Article>> {
        return faqDao.queryListOfArticles(instanceId)
            .toObservable()
            .doOnNext { _ ->
            }
    }

    private fun getLatestArticleFromApi(
        instanceId: Int
    ): Observable<List<Article>> {
        // Every article in the response is stored with its instance id before the list is emitted.
        return apiService.getLatestArticles(
            "YOUR_API_KEY",
            instanceId
        )
            .doOnNext { articleListResponse ->
                articleListResponse.data!!.forEach { article ->
                    val articleFromDB: Article? =
                        faqDao.queryArticleByIdInDBDirectly(instanceId, article.id.toInt())

                    // Cached articles are updated; new ones are stored, since the cached list is
                    // what reaches the caller.
                    if (articleFromDB != null) {
                        article.instance_id = instanceId
                        article.parent_id = articleFromDB.parent_id
                        article.isFav = articleFromDB.isFav
                        article.isRead = articleFromDB.isRead
                        faqDao.updateArticle(article)
                    } else {
                        // parent_id is left as the response object has it.
                        article.instance_id = instanceId
                        faqDao.insertArticle(article)
                    }
                }
            }
            .map {
                it.data
            }
    }

    /**
     * Most-read rows are stored per instance, article id and period, so one article can have
     * separate rows for different periods.
     */
    override fun getMostReadArticles(instanceId: Int, period: String): Observable<List<TopTenArticle>> {
        val isConnectedToInternet = utils.isConnectedToInternet()
        val fromApi: Observable<List<TopTenArticle>>?
        var fromDB: Observable<List<TopTenArticle>> = getMostReadArticleFromDb(instanceId, period)

        if (isConnectedToInternet) {
            fromApi = getMostReadArticleFromApi(instanceId, period)

            // The API list comes first, then the stored rows for this period.
            fromDB = Observable.concatArrayEager(fromApi, fromDB)
        }

        return fromDB
    }

    private fun getMostReadArticleFromDb(instanceId: Int, period: String): Observable<List<TopTenArticle>> {
        return faqDao.queryListOfTopTenArticles(instanceId, period)
            .toObservable()
            .doOnNext { _ ->
            }
    }

    private fun getMostReadArticleFromApi(
        instanceId: Int,
        period: String
    ): Observable<List<TopTenArticle>> {
        return apiService.getMostReadArticles(
            "YOUR_API_KEY",
            instanceId,
            period
        )
            .doOnNext { topTenArticleListResponse ->

                topTenArticleListResponse.data!!.forEach { topTenArticle ->
                    val articleFromDB: Article? =
                        faqDao.queryArticleByIdInDBDirectly(instanceId, topTenArticle.id.toInt())

                    // Parent, favourite and read values come from the Article table when the
                    // article is cached there; otherwise they stay as in the response.
                    if (articleFromDB != null) {
                        topTenArticle.parent_id = articleFromDB.parent_id
                        topTenArticle.isFav = articleFromDB.isFav
                        topTenArticle.isRead = articleFromDB.isRead
                    }

                    topTenArticle.instance_id = instanceId
                    // period is stored on each row, so queryListOfTopTenArticles(instanceId,
                    // period) returns this list later.
                    topTenArticle.period = period

                    // The lookup key includes period. For example, article 9 fetched for two
                    // periods yields two separate rows.
                    val topTenArticleFromDB: TopTenArticle? =
                        faqDao.queryTopTenArticleByIdInDBDirectly(instanceId, topTenArticle.id.toInt(), period)

                    // On an existing row title, read count, isFav, isRead and published are
                    // refreshed. Other stored fields keep their old values.
                    if (topTenArticleFromDB != null) {
                        topTenArticleFromDB.title = topTenArticle.title
                        topTenArticleFromDB.read = topTenArticle.read
                        topTenArticleFromDB.isFav = topTenArticle.isFav
                        topTenArticleFromDB.isRead = topTenArticle.isRead
                        topTenArticleFromDB.published = topTenArticle.published

                        faqDao.updateTopTenArticle(topTenArticleFromDB)
                    } else {
                        // A new row is inserted with all response fields plus instance_id, period
                        // and any values copied from the cached article.
                        faqDao.insertTopTenArticle(topTenArticle)
                    }
                }

            }
            .map {
                it.data
            }
    }

    override fun getFavoriteArticles(instanceId: Int): Observable<List<Article>> {
        // Favourites come only from the database.
        return faqDao.queryListOfFavoriteArticles(instanceId)
            .toObservable()
            .doOnNext { _ ->
            }
    }

    override fun updateFavoriteArticle(
        instanceId: Int,
        articleId: Int,
        isFav: Int
    ): Observable<Article> {
        // Reads the stored article, sets isFav to the given Int and writes it through
        // updateIsFavoriteArticle; the emitted article carries the new value. Nothing is sent to
        // the API.
        return faqDao.queryArticleById(instanceId, articleId)
            .toObservable()
            .doOnNext { article ->
                article.isFav = isFav
                faqDao.updateIsFavoriteArticle(article)
            }
    }

    override fun getReadArticles(instanceId: Int): Observable<List<Article>> {
        return faqDao.queryListOfReadArticles(instanceId)
            .toObservable()
            .doOnNext { _ ->
            }
    }

    override fun updateReadArticleInDB(instanceId: Int, articleId: Int, isRead: Int): Observable<Article> {
        // Same pattern as updateFavoriteArticle, but for isRead through updateIsReadArticle.
        // Nothing is sent to the API.
        return faqDao.queryArticleById(instanceId, articleId)
            .toObservable()
            .doOnNext { article ->
                article.isRead = isRead
                faqDao.updateIsReadArticle(article)
            }
    }

    override fun setRemoteReadStatusForArticleId(
        instanceId: Int,
        articleId: Int,
        successHandler: (DefaultHttpResponse) -> Unit,
        failureHandler: (Throwable) -> Unit
    ) {

        // enqueue returns at once, and the handlers run later from Retrofit's callback.
        apiService.setReadStatusForArticleId(
            "YOUR_API_KEY",
            instanceId,
            articleId
        )
            .enqueue(object : Callback<DefaultHttpResponse> {
                override fun onResponse(call: Call<DefaultHttpResponse>?, response: Response<DefaultHttpResponse>?) {
                    if (response != null) {
                        // Only the two status codes in NetworkConstants count as success; any
                        // other code goes to failureHandler. A success with a null body calls
                        // neither handler.
                        if (response.code() == NetworkConstants.NETWORK_REQUEST_STATUS_SUCCESS || response.code() == NetworkConstants.NETWORK_REQUEST_STATUS_CREATED) {
                            response.body()?.let { successHandler(it) }
                        } else {
                            failureHandler(Throwable("$TAG - Exception onResponse"))
                        }
                    } else {
                        failureHandler(Throwable("$TAG - Exception onResponse return null value"))
                    }
                }

                override fun onFailure(call: Call<DefaultHttpResponse>?, t: Throwable?) {
                    // Transport-level failures, such as no connection or a timeout, arrive here
                    // rather than in onResponse.
                    failureHandler(t!!)
                }
            })

    }

    override fun getTags(instanceId: Int, successHandler: (TagsResponse) -> Unit, failureHandler: (Throwable) -> Unit) {

        // Uses the same callback pattern as setRemoteReadStatusForArticleId and delivers the
        // TagsResponse.
        apiService.getSearchTags("YOUR_API_KEY", instanceId).enqueue(object : Callback<TagsResponse> {
            override fun onResponse(call: Call<TagsResponse>?, response: Response<TagsResponse>?) {
                if (response != null) {
                    if (response.code() == NetworkConstants.NETWORK_REQUEST_STATUS_SUCCESS || response.code() == NetworkConstants.NETWORK_REQUEST_STATUS_CREATED) {
                        response.body()?.let { successHandler(it) }
                    } else {
                        failureHandler(Throwable("$TAG - Exception onResponse"))
                    }
                } else {
                    failureHandler(Throwable("$TAG - Exception onResponse return null value"))
                }
            }

            override fun onFailure(call: Call<TagsResponse>?, t: Throwable?) {
                failureHandler(t!!)
            }
        })
    }

    override fun searchArticles(instanceId: Int, searchTerms: String): Observable<List<Article>> {

        val isConnectedToInternet = utils.isConnectedToInternet()
        val fromApi: Observable<List<Article>>?
        var fromDB: Observable<List<Article>> = searchArticlesFromDb(instanceId, searchTerms)

        if (isConnectedToInternet) {
            fromApi = searchArticlesFromApi(instanceId, searchTerms)
            // When connected, the API result replaces the local search entirely, and the database
            // is used only offline. An API error is not replaced by local results.
            fromDB = fromApi
        }

        return fromDB
    }

    private fun searchArticlesFromApi(instanceId: Int, searchTerms: String): Observable<List<Article>> {
        // Search results are not stored. Each result that is cached gets its stored favourite and
        // read values, so the list shows local state.
        return apiService.searchArticles(
            "YOUR_API_KEY",
            instanceId,
            searchTerms
        )
            .doOnNext { articleListResponse ->

                articleListResponse.data!!.forEach { articleSearch ->
                    val articleFromDB: Article? =
                        faqDao.queryArticleByIdInDBDirectly(instanceId, articleSearch.id.toInt())

                    if (articleFromDB != null) {
                        articleSearch.isFav = articleFromDB.isFav
                        articleSearch.isRead = articleFromDB.isRead
                    }
                }
            }
            .map {
                it.data
            }
    }

    private fun searchArticlesFromDb(instanceId: Int, searchTerms: String): Observable<List<Article>> {
        // Offline search passes the whole searchTerms string to querySearchSingleTerm.
        return faqDao.querySearchSingleTerm(instanceId, searchTerms)
            .toObservable()
            .doOnNext { _ ->
            }
    }
}
