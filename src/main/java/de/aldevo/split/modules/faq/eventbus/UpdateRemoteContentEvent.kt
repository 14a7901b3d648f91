/*
 * Acts as an in-process event bus for FAQ content: each of three PublishSubjects carries one kind
 * of update (a single article, an article list or a category list). Publishers push through the
 * on* methods, and subscribers listen through the matching observe* methods.
 */
package de.aldevo.split.modules.faq.eventbus

import de.aldevo.split.modules.faq.datasource.models.articles.Article
import de.aldevo.split.modules.faq.datasource.models.categories.Category

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The single-constant enum gives one shared instance, so every publisher and subscriber meets on
 * the same three subjects.
 */
enum class UpdateRemoteContentEvent {
    INSTANCE;

    /**
     * PublishSubject does not replay, so a subscriber receives only items pushed after it
     * subscribed.
     */
    private val article = PublishSubject.create<Article>()

    fun onUpdateArticle(mArticle: Article) {
        article.onNext(mArticle)
    }

    fun observeArticleUpdate(): Observable<Article> {
        return article
    }
    // Article List Event
    private val articleList = PublishSubject.create<List<Article>>()

    fun onUpdateArticleList(articles: List<Article>) {
        articleList.onNext(articles)
    }

    fun observeArticleListUpdate(): Observable<List<Article>> {
        return articleList
    }

    // Category List Event
    private val categoriyList = PublishSubject.create<List<Category>>()
    fun onUpdateCategories(categories: List<Category>) {
        categoriyList.onNext(categories)
    }

    fun observeCategoriesUpdate(): Observable<List<Category>> {
        return categoriyList
    }


}
