/*
 * Holds one article that Gson fills from JSON, Room stores as a row of the articles table, and
 * Parcelize lets be passed between Android components as a Parcelable. Properties with a
 * SerializedName use that JSON key; instance_id, parent_id, isRead and isFav have none, so Gson
 * matches them by their property names.
 */
package de.aldevo.split.modules.faq.datasource.models.articles

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import de.aldevo.split.modules.faq.datasource.models.articles.attachment.Attachment
import de.aldevo.split.modules.faq.datasource.models.categories.Category
import de.aldevo.split.modules.faq.datasource.models.tags.Tag
import kotlinx.android.parcel.Parcelize

/**
 * Room keys each row by id, so a second article with the same id is a duplicate key for Room's
 * insert logic.
 */
@Entity(tableName = "articles")
@Parcelize
data class Article(

    @SerializedName("id")
    @PrimaryKey
    var id: Long,

    var instance_id: Int?,
    var parent_id: Int?,
    var isRead: Int,
    var isFav: Int,

    @SerializedName("title")
    var title: String?,
    @SerializedName("created")
    var created: String?,
    @SerializedName("updated")
    var updated: String?,
    @SerializedName("published")
    var published: Long?,
    @SerializedName("published_at")
    var publishedAt: String?,

    @SerializedName("thumbnail")
    var thumbnail: String?,
    @SerializedName("thumbnail_dimensions")
    var thumbnail_dimensions: List<Int>?,
    @SerializedName("duration")
    var duration: Long?,
    @SerializedName("author")
    var author: String?,
    @SerializedName("read")
    var read: Int?,

    @SerializedName("tags")
    var tags: List<Tag>?,
    @SerializedName("categories")
    var categories: List<Category>?,
    @SerializedName("blocks")
    var blocks: List<Block>?,

    @SerializedName("attachments")
    var attachments: List<Attachment>?
) : Parcelable {
    @Ignore
    constructor(): this(
        0,
        0,
        0,
        0,
        0,
        null,
        null,
        null,
        null,
        null,
        null,
        emptyList(),
        null,
        null,
        null,
        emptyList(),
        emptyList(),
        emptyList(),
        emptyList()
    )


}
