package de.aldevo.split.modules.learning.ui.articles.learning_article_detail

/**
 * Request code for opening the article detail screen. The lessons package declares the same value.
 */
const val REQUEST_CODE_INTENT_ARTICLE_DETAIL = 14235
