/*
 * Holds one learning article. Gson reads it from JSON using the SerializedName keys, Room stores
 * it in the learn_articles table, and it is passed between Android components as a Parcelable. The
 * nested progress_status maps to ProgressStatus, which ProgressStatusTypeConverter can turn into a
 * JSON string.
 */
package de.aldevo.split.modules.learning.datasource.models.Article

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import de.aldevo.split.modules.learning.datasource.models.Article.block.LearnBlock
import kotlinx.android.parcel.Parcelize

@Parcelize
@Entity(tableName = "learn_articles")
class LearnArticle (
    @PrimaryKey
    @SerializedName("id")
    var id: Long?,
    @SerializedName("author")
    var author: String?,
    @SerializedName("created")
    var created: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("published")
    var published: Long?,
    @SerializedName("published_at")
    var publishedAt: String?,
    @SerializedName("thumbnail")
    var thumbnail: String?,
    @SerializedName("thumbnail_dimensions")
    var thumbnail_dimensions: MutableList<Int>?,
    @SerializedName("duration")
    var duration: Long?,
    @SerializedName("read")
    var read: Int?,
    @SerializedName("blocks")
    var blocks: MutableList<LearnBlock>?,
    @SerializedName("progress_status")
    var progress_status: ProgressStatus?
) : Parcelable
