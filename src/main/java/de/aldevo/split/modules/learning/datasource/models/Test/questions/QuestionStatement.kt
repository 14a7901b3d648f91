/*
 * A Gson-mapped statement with an id, a label and an optional boolean answer, using the same id
 * and answer keys as AnswerStatement.
 */
package de.aldevo.split.modules.learning.datasource.models.Test.questions

import com.google.gson.annotations.SerializedName

data class QuestionStatement(
        @field:SerializedName("id")
        var id: Int?,
        @field:SerializedName("label")
        var label: String?,

        @field:SerializedName("answer")
        var answer: Boolean?
)
