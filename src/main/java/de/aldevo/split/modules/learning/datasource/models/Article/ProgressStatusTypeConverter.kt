/*
 * Room type converters mapping ProgressStatus to and from a Gson JSON string column.
 */
package de.aldevo.split.modules.learning.datasource.models.Article

import androidx.room.TypeConverter
import com.google.gson.Gson

class ProgressStatusTypeConverter {
    @TypeConverter
    fun objectToJson(value: ProgressStatus?): String {
        // Gson writes a null value as the text "null", which jsonToObject parses back to null.
        return Gson().toJson(value)
    }

    @TypeConverter
    fun jsonToObject(value: String) : ProgressStatus? {
        return Gson().fromJson(value, ProgressStatus::class.java)
    }
}
