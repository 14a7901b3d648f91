/*
 * Maps a tag to the Room table "tags", fills it from JSON through Gson and lets it travel between
 * Android components as a Parcelable.
 */
package de.aldevo.split.modules.faq.datasource.models.tags

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Entity(tableName = "tags")
@Parcelize
data class Tag (
    @PrimaryKey
    @SerializedName("id")
    var id : Long,
    var article_id: Int?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("author")
    var author: String?,
    @SerializedName("created")
    var created: String?
): Parcelable {
    @Ignore
    constructor(): this(0,
        0,
        null,
        null,
        null)
}
