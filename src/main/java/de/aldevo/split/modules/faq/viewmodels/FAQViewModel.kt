/*
 * Bridges a FAQ repository to the UI. Each public method builds an RxJava observer and subscribes
 * it to a repository stream that runs on a new thread and is debounced. The emitted categories or
 * articles then go either to a pair of MutableLiveData fields (one for results, one for error
 * messages) or to a caller-supplied callback. Some methods reshape the data first, such as nesting
 * child categories under roots or keeping only published articles and sorting them. Observers kept
 * in lateinit fields are disposed in onCleared, those kept only in locals are not, and the
 * repository must be injected in init before any fetch is called.
 */
package de.aldevo.split.modules.faq.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.convertToDate
import de.aldevo.split.modules.faq.datasource.models.articles.Article
import de.aldevo.split.modules.faq.datasource.models.categories.Category
import de.aldevo.split.modules.faq.datasource.models.topten.TopTenArticle
import de.aldevo.split.modules.faq.datasource.repository.FAQRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class FAQViewModel: ViewModel() {
    init {
        // This runs before the property initializers below because init blocks and initializers
        // execute in declaration order. The repository has no initializer, so the injected value
        // is not overwritten, and any use of it before injection would throw
        // UninitializedPropertyAccessException.
        SplitCMSApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var repository: FAQRepository

    /**
     * Each field holds the observer of the latest call to its fetch so that onCleared can dispose
     * it. articleListDisposableObserver is shared by getAllArticles, getCacheArticleByCategoryId,
     * getLatestArticles and searchArticles, so it refers only to whichever of them ran last.
     */
    lateinit var categoriesDisposableObserver: DisposableObserver<List<Category>>
    lateinit var categoryDisposableObserver: DisposableObserver<Category>
    lateinit var subCategoriesDisposableObserver: DisposableObserver<List<Category>>
    lateinit var articleListDisposableObserver: DisposableObserver<List<Article>>
    lateinit var topTenArticleListDisposableObserver: DisposableObserver<List<TopTenArticle>>
    lateinit var articleDisposableObserver: DisposableObserver<Article>

    /**
     * Results and errors are set with postValue, so observers see them on the main thread whatever
     * thread delivers them. An error value is the exception message and may be null, and posts
     * that come in quick succession can merge so that only the last is seen.
     */
    var categoriesResult = MutableLiveData<List<Category>>()
    var categoriesError = MutableLiveData<String>()

    var categoryResult = MutableLiveData<Category>()
    var categoryError = MutableLiveData<String>()

    var subCategoriesResult = MutableLiveData<List<Category>>()
    var subCategoriesError = MutableLiveData<String>()

    var articleListResult = MutableLiveData<List<Article>>()
    var articleListError = MutableLiveData<String>()

    var topTenArticleListResult = MutableLiveData<List<TopTenArticle>>()
    var topTenArticleListError = MutableLiveData<String>()

    var articleResult = MutableLiveData<Article>()
    var articleError = MutableLiveData<String>()

    fun getRootCategories(instanceId: Int, isIncludeArticle: Boolean) {
        categoriesDisposableObserver = object : DisposableObserver<List<Category>>(){
            override fun onComplete() {}

            // The repository hands each list on to the main thread after its debounce; onNext
            // still posts with postValue.
            override fun onNext(categories: List<Category>) {
                var results = arrayListOf<Category>()

                // Root categories (parent -1) get their direct children as topics
                categories
                    .filter { it.parent_id == AppConstants.ROOT_CATEGORY_ID }
                    .forEach { c ->
                        c.topics = categories.filter { it.parent_id == c.id.toInt() }
                        // For the input A(id 1, parent -1), B(id 2, parent 1) and C(id 3, parent
                        // 2), the result is [A] with topics [B]. C reaches no root because only
                        // direct children are attached. The category objects are changed in place,
                        // and roots keep their input order.
                        results.add(c)
                    }

                // An input without any root category posts an empty list, not an error.
                categoriesResult.postValue(results)
            }

            override fun onError(e: Throwable) {
                categoriesError.postValue(e.message)
            }
        }

        // If the repository returns null, the chain is null, nothing is subscribed and neither a
        // result nor an error is posted. debounce forwards a list only after 400 ms with no newer
        // one, so if the source emits at 0 ms and at 100 ms only the second list arrives. A
        // pending list is flushed when the source completes.
        val observableCategories = repository.getCategories(instanceId, isIncludeArticle, true)
            ?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.debounce(400, TimeUnit.MILLISECONDS)

        observableCategories?.subscribe(categoriesDisposableObserver)
    }

    fun getCategoryById(instanceId: Int, categoyId: Long) {
        categoryDisposableObserver = object : DisposableObserver<Category>(){
            override fun onComplete() {}

            override fun onNext(category: Category) {
                categoryResult.postValue(category)
            }

            override fun onError(e: Throwable) {
                categoryError.postValue(e.message)
            }
        }

        // The Long id is narrowed with toInt, so ids above Int.MAX_VALUE wrap to other values.
        // This stream waits only 200 ms of quiet before it forwards an item.
        val observableCategory = repository.getCategoryById(instanceId, categoyId.toInt())
            ?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.debounce(200, TimeUnit.MILLISECONDS)

        observableCategory?.subscribe(categoryDisposableObserver)
    }

    fun getAllArticles(instanceId: Int) {
        articleListDisposableObserver = object: DisposableObserver<List<Article>>() {
            override fun onComplete() {}

            override fun onNext(articles: List<Article>) {
                articleListResult.postValue(articles)
            }

            override fun onError(e: Throwable) {
                articleListError.postValue(e.message)
            }
        }

        val observableArticles = repository.getArticles(instanceId)
            ?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.debounce(400, TimeUnit.MILLISECONDS)

        observableArticles?.subscribe(articleListDisposableObserver)
    }

    /**
     * Results go only to the callback, never to articleListResult, while errors still go to
     * articleListError.
     */
    fun getCacheArticleByCategoryId(instanceId: Int, categoyId: Int, article: (list: List<Article>) -> Unit) {
        articleListDisposableObserver = object: DisposableObserver<List<Article>>() {
            override fun onNext(articleList: List<Article>) {
                article(articleList)
            }

            override fun onError(e: Throwable) {
                articleListError.postValue(e.message)
            }

            override fun onComplete() {}
        }

        // debounce emits on RxJava's computation scheduler, so the second observeOn moves the
        // debounced list back to the main thread, where the callback runs. The methods that only
        // set LiveData rely on postValue instead.
        val observableArticles = repository.getDBArticlesByCategoryId(instanceId, categoyId)
            ?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.debounce(400, TimeUnit.MILLISECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())

        observableArticles?.subscribe(articleListDisposableObserver)
    }

    fun getArticleById(instanceId: Int, articleId: Int) {
        articleDisposableObserver = object: DisposableObserver<Article>() {
            override fun onComplete() {}

            override fun onNext(article: Article) {
                articleResult.postValue(article)
            }

            override fun onError(e: Throwable) {
                articleError.postValue(e.message)
            }
        }

        val observableArticle = repository.getArticleById(instanceId, articleId)
            ?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.debounce(400, TimeUnit.MILLISECONDS)

        observableArticle?.subscribe(articleDisposableObserver)
    }

    fun getLatestArticles(instanceId: Int) {
        articleListDisposableObserver = object: DisposableObserver<List<Article>>() {
            override fun onComplete() {}

            override fun onNext(articles: List<Article>) {
                // Only articles whose published flag is exactly 1 are kept. They are ordered by
                // the value convertToDate gives for updated, largest first, and the sort is
                // stable, so ties keep the repository's order.
                val result = articles
                    .asSequence()
                    .filter { it.published == 1L }
                    .sortedByDescending { it.updated.convertToDate() }
                    .toList()
                articleListResult.postValue(result)
            }

            override fun onError(e: Throwable) {
                articleListError.postValue(e.message)
            }
        }

        val observableArticles = repository.getLatestArticles(instanceId)
            ?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.debounce(400, TimeUnit.MILLISECONDS)

        observableArticles?.subscribe(articleListDisposableObserver)
    }

    fun getMostReadArticles(instanceId: Int, period: String, article: (articles: List<TopTenArticle>) -> Unit) {
        topTenArticleListDisposableObserver = object : DisposableObserver<List<TopTenArticle>>() {
            override fun onComplete() {}

            override fun onNext(articles: List<TopTenArticle>)  {
                // Unpublished entries are dropped and a null read count sorts as 0, so read counts
                // 5, null and 12 come out in the order 12, 5, null.
                val results = articles
                    .asSequence()
                    .filter { it.published == 1L }
                    .sortedByDescending { it.read ?: 0 }
                    .toList()

                // The sorted list goes to the callback, while failures go to
                // topTenArticleListError.
                article(results)
            }

            override fun onError(e: Throwable) {
                topTenArticleListError.postValue(e.message)
            }
        }

        val observableMostReadArticles = repository.getMostReadArticles(instanceId, period)
            ?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.debounce(400, TimeUnit.MILLISECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())

        observableMostReadArticles?.subscribe(topTenArticleListDisposableObserver)
    }

    fun getFavoriteArticles(instanceId: Int, article: (articles: List<Article>) -> Unit) {
        // The observer is kept only in this local, so onCleared does not dispose it and the
        // subscription runs until the stream ends.
        val observer = object : DisposableObserver<List<Article>>() {
            override fun onComplete() {}

            override fun onNext(articles: List<Article>)  {
                article(articles)
            }

            override fun onError(e: Throwable) {
                articleListError.postValue(e.message)
            }
        }

        val observableMostReadArticles = repository.getFavoriteArticles(instanceId)
            ?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.debounce(400, TimeUnit.MILLISECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())

        observableMostReadArticles?.subscribe(observer)
    }

    fun getReadArticles(instanceId: Int, article: (articles: List<Article>) -> Unit) {
        // As with favourites, this observer is not stored and its errors go to articleListError.
        val observer = object : DisposableObserver<List<Article>>() {
            override fun onComplete() {}

            override fun onNext(articles: List<Article>)  {
                article(articles)
            }

            override fun onError(e: Throwable) {
                articleListError.postValue(e.message)
            }
        }

        val observableReadArticles = repository.getReadArticles(instanceId)
            ?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.debounce(400, TimeUnit.MILLISECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())

        observableReadArticles?.subscribe(observer)
    }

    /**
     * A successful update is posted to articleResult, and failures to articleListError; isSuccess
     * reports either outcome.
     */
    fun updateIsFavArticle(instanceId: Int, articleId: Int, isFav: Int, isSuccess: (success: Boolean) -> Unit) {
        val observer = object: DisposableObserver<Article>() {
            override fun onComplete() {}

            override fun onNext(article: Article) {
                articleResult.postValue(article)
                isSuccess(true)
            }

            override fun onError(e: Throwable) {
                isSuccess(false)
                articleListError.postValue(e.message)
            }
        }

        // If the repository returns null, nothing is subscribed and isSuccess is never called, so
        // a caller may get no answer at all.
        val observableUpdateIsFav = repository.updateFavoriteArticle(instanceId, articleId, isFav)
            ?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.debounce(400, TimeUnit.MILLISECONDS)

        observableUpdateIsFav?.subscribe(observer)
    }

    fun setReadArticle(instanceId: Int, article: Article, isSuccess: (success: Boolean) -> Unit) {
        // An unread article is first marked on the server and then stored as read (flag 1) in the
        // database. isSuccess(true) waits until the database update emits. A server failure
        // reports false without touching the database or articleListError.
        if (article.isRead == 0) {
            val readArticleActionDisposableObserver = object : DisposableObserver<Article>() {
                override fun onComplete() {}

                override fun onNext(readArticle: Article) {
                    articleResult.postValue(readArticle)
                    isSuccess(true)
                }

                override fun onError(e: Throwable) {
                    isSuccess(false)
                    articleListError.postValue(e.message)
                }
            }

            repository.setRemoteReadStatusForArticleId(instanceId, article.id.toInt(), { _ ->
                val observableUpdateReadArticle = repository.updateReadArticleInDB(instanceId, article.id.toInt(), 1)
                    ?.subscribeOn(Schedulers.newThread())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.debounce(400, TimeUnit.MILLISECONDS)

                observableUpdateReadArticle?.subscribe(readArticleActionDisposableObserver)
            }, { _ ->
                isSuccess(false)
            })
        } else {
            // For an article that is already read, only the server call is repeated; the database
            // and articleResult are left as they are.
            repository.setRemoteReadStatusForArticleId(instanceId, article.id.toInt(), { _ ->
                isSuccess(true)
            }, { _ ->
                isSuccess(false)
            })
        }
    }

    /**
     * Results go to both articleListResult and the callback, so observers of that LiveData also
     * receive search hits. A new search disposes the previous one, so its results never arrive.
     */
    fun searchArticles(instanceId: Int, searchTerms: String, results: (articles: List<Article>?) -> Unit) {
        // The isInitialized check avoids UninitializedPropertyAccessException on the first search.
        // Because the field is shared, this also cancels a pending getAllArticles,
        // getLatestArticles or getCacheArticleByCategoryId fetch.
        if (::articleListDisposableObserver.isInitialized) articleListDisposableObserver.dispose()
        articleListDisposableObserver = object : DisposableObserver<List<Article>>() {
            override fun onComplete() {}

            override fun onNext(articles: List<Article>) {
                articleListResult.postValue(articles)
                results(articles)
            }

            override fun onError(e: Throwable) {
                articleListError.postValue(e.message)
            }
        }

        // The second observeOn returns the debounced results to the main thread before the
        // callback runs.
        val observableSearchArticle = repository.searchArticles(instanceId, searchTerms)
            ?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.debounce(400, TimeUnit.MILLISECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())

        observableSearchArticle?.subscribe(articleListDisposableObserver)
    }

    /**
     * The stored fetches are disposed with their owner, so their callbacks no longer hold on to its
     * views. Favourite and read updates are left to finish, so that they are stored.
     */
    override fun onCleared() {
        // Each isInitialized guard skips fetches that were never started, since reading an
        // unassigned lateinit field throws.
        if (::categoriesDisposableObserver.isInitialized) categoriesDisposableObserver.dispose()
        if (::categoryDisposableObserver.isInitialized) categoryDisposableObserver.dispose()
        if (::subCategoriesDisposableObserver.isInitialized) subCategoriesDisposableObserver.dispose()
        if (::articleListDisposableObserver.isInitialized) articleListDisposableObserver.dispose()
        if (::topTenArticleListDisposableObserver.isInitialized) topTenArticleListDisposableObserver.dispose()
        if (::articleDisposableObserver.isInitialized) articleDisposableObserver.dispose()
    }
}
