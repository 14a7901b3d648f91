/*
 * A Gson-mapped pair of a statement id and its true or false answer.
 */
package de.aldevo.split.modules.learning.datasource.models.Test.answers

import com.google.gson.annotations.SerializedName

data class AnswerStatement(
    @field:SerializedName("id")
    var id: Int?,

    @field:SerializedName("answer")
    var answer: Boolean?
)
