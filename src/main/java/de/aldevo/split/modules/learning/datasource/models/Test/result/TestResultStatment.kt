/*
 * A Gson model of one statement in a result, with an id, a label and an answer, in the same shape
 * as QuestionStatement.
 */
package de.aldevo.split.modules.learning.datasource.models.Test.result

import com.google.gson.annotations.SerializedName

data class TestResultStatment(
    @field:SerializedName("id")
    var id: Int?,
    @field:SerializedName("label")
    var label: String?,
    @field:SerializedName("answer")
    var answer: Boolean?
)
