/*
 * One article content block, parsed from JSON by Gson, stored by Room in "blocks" and passable as
 * a Parcelable.
 */
package de.aldevo.split.modules.faq.datasource.models.articles

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Entity(tableName = "blocks")
@Parcelize
data class Block(
    @SerializedName("id")
    @PrimaryKey
    var id: Long,
    var article_id: Int?,
    @SerializedName("order")
    var order: Long?,
    @SerializedName("type")
    var type: String? = null

) : Parcelable {

    /**
     * Neither stored by Room nor parcelled, since it sits outside the primary constructor; only
     * Gson fills it.
     */
    @SerializedName("content")
    @Ignore
    var content: Any? = null

    @Ignore
    constructor() : this(0, 0, null, null)
}
