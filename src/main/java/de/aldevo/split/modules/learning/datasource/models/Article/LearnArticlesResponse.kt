/*
 * Gson envelope whose "data" key holds one LearnArticle, null when absent.
 */
package de.aldevo.split.modules.learning.datasource.models.Article

import com.google.gson.annotations.SerializedName

class LearnArticlesResponse {

    @SerializedName("data")
    var data: LearnArticle? = null
}
