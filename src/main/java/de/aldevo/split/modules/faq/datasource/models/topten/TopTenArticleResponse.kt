/*
 * Holds the top-ten articles that Gson reads from the JSON "data" array.
 */
package de.aldevo.split.modules.faq.datasource.models.topten

import com.google.gson.annotations.SerializedName

class TopTenArticleResponse {
    @SerializedName("data")
    var data: List<TopTenArticle>? = null
}
