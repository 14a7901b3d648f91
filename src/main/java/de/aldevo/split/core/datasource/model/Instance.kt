/*
 * Room stores each Instance as a row in the instances table, keyed by id, and Gson fills it from
 * the JSON keys id, language and name.
 */
package de.aldevo.split.core.datasource.model

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = "instances")
data class Instance(
    @SerializedName("id")
    @PrimaryKey
    var id: Int?,
    @SerializedName("language")
    var language: String?,
    @SerializedName("name")
    var name: String?
)
