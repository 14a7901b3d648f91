/*
 * Declares the article-detail request code and the argument key names used by the lesson article
 * fragment.
 */
package de.aldevo.split.modules.learning.ui.articles

const val REQUEST_CODE_INTENT_ARTICLE_DETAIL = 14235

private const val LIST = "list"
private const val IS_FROM_SEARCH = "isFromSearchActivity"
private const val LESSON_ID = "LESSON_ID"
private const val READ_ARTICLE_INDEX = "READ_ARTICLE_INDEX"
