/*
 * Room type converters that keep a list of LearnArticle objects as one Gson JSON string and read
 * it back.
 */
package de.aldevo.split.modules.learning.datasource.models.Article

import androidx.room.TypeConverter
import com.google.gson.Gson

class LearnArticleTypeConverter {
    @TypeConverter
    fun listToJson(value: List<LearnArticle>?) : String {
        return if (value == null) "[]" else Gson().toJson(value)
    }

    @TypeConverter
    fun jsonToList(value: String?) : List<LearnArticle>? {
        // A null column or the text "null" gives an empty list, matching listToJson, which writes
        // a null list as "[]".
        if(value == null || value=="null")
            return listOf()
        val objects = Gson().fromJson(value, Array<LearnArticle>::class.java)
        return objects.toList()
    }
}
