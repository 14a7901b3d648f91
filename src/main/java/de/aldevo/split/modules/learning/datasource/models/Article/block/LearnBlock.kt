/*
 * Describes one ordered, typed block of an article as read from JSON by Gson. Because content sits
 * outside the primary constructor, it is left out of equals, hashCode, toString and parcelling,
 * and Room's @Ignore keeps it out of Room mapping.
 */
package de.aldevo.split.modules.learning.datasource.models.Article.block

import android.os.Parcelable
import androidx.room.Ignore
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LearnBlock(
    @SerializedName("id")
    var id: Long,

    var article_id: Int?,

    @SerializedName("order")
    var order: Long?,

    @SerializedName("type")
    var type: String? = null,
): Parcelable {
    // Declared outside the primary constructor, so it is not parcelled
    @Ignore
    @SerializedName("content")
    var content: Any? = null

    /**
     * Gives a no-argument form whose defaults are id 0, article_id 0, and order and type null.
     */
    @Ignore
    constructor(): this(0, 0, null, null)
}
