/*
 * Holds a typed, captioned file entry with its dimensions, mapped from JSON by Gson and passed
 * between Android components as a Parcelable.
 */
package de.aldevo.split.modules.learning.datasource.models.Article.block

import android.os.Parcelable
import androidx.room.Ignore
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LearnContent(
    @SerializedName("type")
    var type: String?,

    @SerializedName("caption")
    var caption: String?,

    @SerializedName("file")
    var file: String?,

    @SerializedName("file_dimensions")
    var file_dimensions: List<Int>?

): Parcelable{
    /**
     * Unlike the nullable strings, file_dimensions starts as an empty list here, not null.
     */
    @Ignore
    constructor(): this(null, null, null, listOf<Int>())
}
