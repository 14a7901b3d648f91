/*
 * Describes a category that Room stores in the categories table keyed by id, that Gson reads from
 * JSON, and that Parcelize makes Parcelable. Its articles and its child categories, read from the
 * children key into topics, nest recursively.
 */
package de.aldevo.split.modules.faq.datasource.models.categories

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import de.aldevo.split.modules.faq.datasource.models.articles.Article
import kotlinx.android.parcel.Parcelize

/**
 * Data entity for category.
 */
@Entity(tableName = "categories")
@Parcelize
data class Category(
    @SerializedName("id")
    @PrimaryKey
    var id: Long,
    var instance_id: Int?,
    @SerializedName("parent_id")
    var parent_id: Int?,
    var article_id: Int?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("created_at")
    var createdAt: String?,
    @SerializedName("updated_at")
    var updatedAt: String?,
    @SerializedName("thumbnail")
    var thumbnail: String?,
    @SerializedName("articles")
    var articles: List<Article>?,
    @SerializedName("children")
    var topics: List<Category>?
) : Parcelable {

    /**
     * Room ignores this no-argument constructor; it fills the numbers with 0, the strings with
     * empty text and both lists with empty lists, so articleCount is 0.
     */
    @Ignore
    constructor() : this(id = 0, instance_id = 0, parent_id = 0, article_id = 0, name = "", createdAt = "", updatedAt = "", thumbnail = "", articles = emptyList(), topics = emptyList())

    /**
     * Number of articles directly in this category; a null list counts as 0.
     */
    val articleCount: Int
        get() = articles?.size ?: 0
}
