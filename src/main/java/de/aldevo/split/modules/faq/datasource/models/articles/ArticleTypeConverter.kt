/*
 * Room stores Article lists as one JSON text column, written and parsed by Gson.
 */
package de.aldevo.split.modules.faq.datasource.models.articles

import androidx.room.TypeConverter
import com.google.gson.Gson

class ArticleTypeConverter {
    @TypeConverter
    fun listToJson(value: List<Article>?): String {
        // A null list is written as "[]", not as null.
        return value?.let { Gson().toJson(it) } ?: "[]"
    }

    @TypeConverter
    fun jsonToList(value: String?): List<Article>? {
        return value?.let {
            // The text "null" and a null column both come back as an empty list.
            if (it != "null") {
                Gson().fromJson(it, Array<Article>::class.java).toList()
            } else {
                emptyList()
            }
        } ?: emptyList()
    }
}
