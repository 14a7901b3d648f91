/*
 * A Gson model that pairs a token and a created_at string with a list of result statements and a
 * TestResult, and the field statments reads the JSON key statements.
 */
package de.aldevo.split.modules.learning.datasource.models.Test.result

import com.google.gson.annotations.SerializedName

data class TestResultResponses (
    @field:SerializedName("token")
    var token: String?,
    @field:SerializedName("created_at")
    var createdAt: String,
    @field:SerializedName("statements")
    var statments: List<TestResultStatment>?,
    @field:SerializedName("result")
    var result: TestResult?
)
