/*
 * Room stores Int lists as one JSON text column through Gson, in the same way as the Article
 * converter.
 */
package de.aldevo.split.modules.faq.datasource.models.articles

import androidx.room.TypeConverter
import com.google.gson.Gson

class IntTypeConverter {
    @TypeConverter
    fun listToJson(value: List<Int>?): String {
        // A null list is written as "[]".
        return value?.let { Gson().toJson(it) } ?: "[]"
    }

    @TypeConverter
    fun jsonToList(value: String?): List<Int>? {
        return value?.let {
            // The text "null" and a null column both yield an empty list.
            if (it != "null") {
                Gson().fromJson(it, Array<Int>::class.java).toList()
            } else {
                emptyList()
            }
        } ?: emptyList()
    }
}
