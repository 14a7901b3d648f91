/*
 * Holds one content block parsed by Gson from JSON, made Parcelable by Parcelize.
 */
package de.aldevo.split.modules.faq.datasource.models.articles.block

import android.os.Parcelable
import androidx.room.Ignore
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Content(
    @SerializedName("type")
    var type: String?,
    @SerializedName("caption")
    var caption: String?,
    @SerializedName("file")
    var file: String?,
    @SerializedName("file_dimensions")
    var file_dimensions: List<Int>?
) : Parcelable {

    /**
     * Empty constructor leaves all fields null except file_dimensions, which starts empty.
     */
    @Ignore
    constructor() : this(null, null, null, emptyList())
}
