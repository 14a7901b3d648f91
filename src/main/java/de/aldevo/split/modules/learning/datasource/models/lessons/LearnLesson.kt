/*
 * Describes a learning lesson that Gson parses from JSON and that Android components pass around
 * as a Parcelable. Lessons nest through subLessons, and each lesson holds its articles, progress
 * status and optional fun fact. Every field is nullable, so a key missing from the JSON leaves
 * that field null.
 */
package de.aldevo.split.modules.learning.datasource.models.lessons

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.aldevo.split.modules.learning.datasource.models.Article.LearnArticle
import de.aldevo.split.modules.learning.datasource.models.Article.ProgressStatus
import de.aldevo.split.modules.learning.datasource.models.funfact.SimpleFunFact
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, and the lint
 * suppression covers the CREATOR it adds. The fields instance_id, examStatus, examToken and
 * funfact have no SerializedName, so Gson matches them by their Kotlin names.
 */
@Parcelize
@SuppressLint("ParcelCreator")
class LearnLesson(
    @SerializedName("id") var id: Long?,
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
    @SerializedName("sub_lessons") var subLessons: List<LearnLesson>?,
    @SerializedName("parent_id") var parentId: Int?,
    @SerializedName("progress_status") var progress_status: ProgressStatus?,
    var examStatus: Int?,
    var examToken: String?,
    var funfact: SimpleFunFact?
): Parcelable
