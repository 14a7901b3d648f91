/*
 * A Gson model of a scored result that holds points and max as floats, a percent, a status string,
 * and the counts of correct and wrong answers, and every field may be null.
 */
package de.aldevo.split.modules.learning.datasource.models.Test.result

import com.google.gson.annotations.SerializedName

data class TestResult (
    @field:SerializedName("points")
    var points: Float?,
    @field:SerializedName("max")
    var max: Float?,
    @field:SerializedName("percent")
    var percent: Float?,
    @field:SerializedName("status")
    var status: String?,
    @field:SerializedName("correct_answers_count")
    var correctAnsCount: Int?,
    @field:SerializedName("wrong_answers_count")
    var wrongAnsCount: Int?
        )
