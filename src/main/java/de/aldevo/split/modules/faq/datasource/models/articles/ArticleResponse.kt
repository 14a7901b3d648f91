/*
 * Gson reads a response's single "data" object into a nullable Article.
 */
package de.aldevo.split.modules.faq.datasource.models.articles

import com.google.gson.annotations.SerializedName

class ArticleResponse {
    @SerializedName("data")
    var data: Article? = null
}
