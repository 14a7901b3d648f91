/*
 * Stores a lesson as a row of the Room table learn_lessons, with id as the primary key. The same
 * class is also read from JSON by Gson and passed as a Parcelable. It has the fields of
 * LearnLesson except sub-lessons, parent id and fun fact.
 */
package de.aldevo.split.modules.learning.datasource.models.lessons

import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import de.aldevo.split.modules.learning.datasource.models.Article.LearnArticle
import de.aldevo.split.modules.learning.datasource.models.Article.ProgressStatus
import kotlinx.android.parcel.Parcelize

@Entity(tableName = "learn_lessons")
@Parcelize
@SuppressLint("ParcelCreator")
class Lesson(
    @PrimaryKey @SerializedName("id") var id: Long?,
    var instance_id: Int?,
    @SerializedName("articles") var articles: List<LearnArticle>?,
    @SerializedName("minimum_score") var minimumScore: Int?,
    @SerializedName("description") var description: String?,
    @SerializedName("order") var order: Long?,
    @SerializedName("published") var published: Long?,
    @SerializedName("published_at") var publishedAt: String?,
    @SerializedName("thumbnail") var thumbnail: String?,
    @SerializedName("thumbnail_dimensions") var thumbnailDimensions: List<Int>?,
    @SerializedName("title") var title: String?,
    @SerializedName("progress_status") var progress_status: ProgressStatus?,
    var examStatus: Int?,
    var examToken: String?
): Parcelable {
    /**
     * Room skips this constructor because of Ignore and uses the primary one. This constructor
     * sets all fourteen properties to null.
     */
    @Ignore
    constructor(): this(null, null, null, null, null, null, null,null,null,null,null,null,null,null)
}
