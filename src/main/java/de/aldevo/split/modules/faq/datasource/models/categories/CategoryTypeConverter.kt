package de.aldevo.split.modules.faq.datasource.models.categories

import androidx.room.TypeConverter
import com.google.gson.Gson

/**
 * Type converter class.
 */
class CategoryTypeConverter {
    @TypeConverter
    fun listToJson(value: List<Category>?): String = Gson().toJson(value)

    /**
     * Parses into an array type because the generic List<Category> type is erased at runtime.
     * The text "null" reads back as an empty list.
     */
    @TypeConverter
    fun jsonToList(value: String): List<Category>? =
        Gson().fromJson(value, Array<Category>::class.java)?.toList() ?: emptyList()
}
