package de.aldevo.split.modules.faq.datasource.models.tags

import androidx.room.TypeConverter
import com.google.gson.Gson

class TagTypeConverter {

    @TypeConverter
    fun listToJson(value: MutableList<Tag>?): String = Gson().toJson(value)

    /**
     * Reads back the JSON array text that listToJson writes; the text "null" gives an empty list.
     */
    @TypeConverter
    fun jsonToList(value: String): List<Tag>? = Gson().fromJson(value, Array<Tag>::class.java)?.toList() ?: emptyList()
}
