/*
 * Room entity in "attachments" and Parcelable holding an attachment's name and URL, keyed by id
 * and linked to an article.
 */
package de.aldevo.split.modules.faq.datasource.models.articles.attachment

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Entity(tableName = "attachments")
@Parcelize
data class Attachment(
    @SerializedName("id")
    @PrimaryKey
    var id: Long,
    var article_id: Int?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("url")
    var url: String?

) : Parcelable {
    @Ignore
    constructor() : this(0, 0, null, null)
}
