/*
 * Holds an image URL and caption, read by Gson from the imageUrl and caption keys and passed as a
 * Parcelable.
 */
package de.aldevo.split.modules.faq.datasource.models.articles

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ArticleGallery(
    @SerializedName("imageUrl")
    var imageUrl: String?,
    @SerializedName("caption")
    var caption: String?
) : Parcelable {
    /**
     * Starts both fields as empty strings, not null.
     */
    constructor(): this("",
        "")
}
