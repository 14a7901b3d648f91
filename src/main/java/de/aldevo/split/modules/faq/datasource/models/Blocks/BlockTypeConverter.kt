package de.aldevo.split.modules.faq.datasource.models.Blocks

import androidx.room.TypeConverter

import com.google.gson.Gson

import de.aldevo.split.modules.faq.datasource.models.articles.Block

/**
 * Room converter that stores a List<Block> as one JSON text column.
 */
class BlockTypeConverter {

    @TypeConverter
    fun listToJson(value:List<Block>?): String {
        return Gson().toJson(value)
    }

    @TypeConverter
    fun jsonToList(value:String):List<Block>? {

        // Parsing into an array class avoids generic type erasure. The text "null" reads back as
        // an empty list.
        return Gson().fromJson(value, Array<Block>::class.java)?.toList() ?: emptyList()
    }
}
