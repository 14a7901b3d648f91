package de.aldevo.split.modules.learning.ui.lessons

/**
 * Request code for the article detail screen. The learning article detail package declares the
 * same value.
 */
const val REQUEST_CODE_INTENT_ARTICLE_DETAIL = 14235
