/*
 * Progress state nested in LearnArticle: a status string and created_at text, Parcelable so it
 * travels inside the article's parcel.
 */
package de.aldevo.split.modules.learning.datasource.models.Article

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class ProgressStatus (
    @SerializedName("created_at")
    var created_at: String?,
    @SerializedName("status")
    var status: String?
) : Parcelable
