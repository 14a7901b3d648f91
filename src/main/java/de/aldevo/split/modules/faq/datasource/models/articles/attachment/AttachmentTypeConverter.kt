package de.aldevo.split.modules.faq.datasource.models.articles.attachment

import androidx.room.TypeConverter
import com.google.gson.Gson

class AttachmentTypeConverter {

    @TypeConverter
    fun listToJson(value: List<Attachment>?): String {
        // A null list is stored as the text "null", which jsonToList reads back as an empty list.
        return Gson().toJson(value)
    }

    @TypeConverter
    fun jsonToList(value: String): List<Attachment>? {
        return Gson().fromJson(value, Array<Attachment>::class.java)?.toList() ?: emptyList()
    }
}
