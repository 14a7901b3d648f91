/*
 * Describes one top-ten FAQ article that is a Room row in the "topten" table, a Gson target for
 * JSON and a Parcelable that can be passed between Android components. Properties marked
 * @SerializedName take their values from the matching JSON keys. topten_id, instance_id,
 * parent_id, period, isRead and isFav have no JSON key annotation and serve local storage and
 * state.
 */
package de.aldevo.split.modules.faq.datasource.models.topten

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import de.aldevo.split.modules.faq.datasource.models.articles.Block
import de.aldevo.split.modules.faq.datasource.models.articles.attachment.Attachment
import de.aldevo.split.modules.faq.datasource.models.categories.Category
import de.aldevo.split.modules.faq.datasource.models.tags.Tag
import kotlinx.android.parcel.Parcelize

@Entity(
    tableName = "topten"
)
@Parcelize
data class TopTenArticle (
    @PrimaryKey(autoGenerate = true)
    var topten_id: Int,
    //id
    @SerializedName("id") var id: Long,

    //instance id
    var instance_id: Int?,
    var parent_id: Int?,
    var period: String?,


    var isRead: Int,
    var isFav: Int,
    //title of article
    @SerializedName("title") var title: String?,

    //date of creation
    @SerializedName("created") var created: String?,
    //date of updated
    @SerializedName("updated") var updated: String?,
    @SerializedName("published") var published: Long?,
    @SerializedName("published_at") var publishedAt: String?,
    @SerializedName("thumbnail") var thumbnail : String?,
    @SerializedName("thumbnail_dimensions") var thumbnail_dimensions : List<Int>?,
    @SerializedName("duration") var duration : Long?,
    @SerializedName("author") var author : String?,
    @SerializedName("read") var read: Int?,
    @SerializedName("tags") var tags: List<Tag>?,
    @SerializedName("categories") var categories : List<Category>?,
    @SerializedName("blocks") var blocks: List<Block>?,
    @SerializedName("attachments") var attachments: List<Attachment>?
    ): Parcelable {
    /**
     * Room skips this constructor. Gson can use it, so JSON fields left absent keep these
     * defaults: zero for numbers and flags, null for text, empty lists for collections.
     */
    @Ignore
    constructor():this(0,0,0,0,null,0,0,null,null,null,null,null,null,
        listOf(),null,null,null,listOf(), listOf(),listOf(), listOf(
        )
    )
}
