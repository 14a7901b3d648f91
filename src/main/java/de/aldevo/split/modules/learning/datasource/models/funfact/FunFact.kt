/*
 * Holds one fun fact as Gson reads it from JSON; every field is nullable and stays null when the
 * JSON lacks its key.
 */
package de.aldevo.split.modules.learning.datasource.models.funfact

import com.google.gson.annotations.SerializedName

class FunFact {
    @SerializedName("attachment")
    var attachment: String? = null

    @SerializedName("id")
    var id: Long? = null

    @SerializedName("lesson_id")
    var lessonId: Int? = null

    @SerializedName("published")
    var published: Long? = null

    @SerializedName("published_at")
    var publishedAt: String? = null

    @SerializedName("title")
    var title: String? = null
}
