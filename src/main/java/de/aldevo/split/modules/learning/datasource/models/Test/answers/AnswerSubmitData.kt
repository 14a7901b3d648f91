/*
 * A Gson body that holds a token and a list of answer statements, with the list written under the
 * JSON key statements.
 */
package de.aldevo.split.modules.learning.datasource.models.Test.answers

import com.google.gson.annotations.SerializedName

data class AnswerSubmitData (
        @field:SerializedName("token")
        var token: String?,
        @field:SerializedName("statements")
        var answerStatements: List<AnswerStatement>?
        )
