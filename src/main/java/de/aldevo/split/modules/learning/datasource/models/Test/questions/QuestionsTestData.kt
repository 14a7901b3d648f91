/*
 * A Gson model of a test that holds a token, a created_at string and a list of statements, with
 * only createdAt declared non-null.
 */
package de.aldevo.split.modules.learning.datasource.models.Test.questions

import com.google.gson.annotations.SerializedName

data class QuestionsTestData (
    @field:SerializedName("token")
    var token: String?,
    @field:SerializedName("created_at")
    var createdAt: String,
    @field:SerializedName("statements")
    var questionStatements: List<QuestionStatement>?
)
