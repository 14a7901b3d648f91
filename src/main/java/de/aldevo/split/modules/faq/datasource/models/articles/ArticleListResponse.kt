/*
 * Gson reads a response's "data" array into a nullable Article list.
 */
package de.aldevo.split.modules.faq.datasource.models.articles

import com.google.gson.annotations.SerializedName

class ArticleListResponse {
    @SerializedName("data")
    var data: List<Article>? = null
}
