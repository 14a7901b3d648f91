package de.aldevo.split.modules.faq.datasource.models.articles.attachment

import androidx.room.TypeConverter
import com.google.gson.Gson

class AttachmentTypeConverter {

    @TypeConverter
    fun listToJson(value: List<Attachment>?): String {
        // Unlike the other converters, a null list is stored here as the text "null".
        return Gson().toJson(value)
    }

    @TypeConverter
    fun jsonToList(value: String): List<Attachment>? {
        return Gson().fromJson(value, Array<Attachment>::class.java).toList()
    }
}
