/*
 * Holds a single LearnLesson read from the JSON key data.
 */
package de.aldevo.split.modules.learning.datasource.models.lessons

import com.google.gson.annotations.SerializedName

class LessonResponse {
    @SerializedName("data")
    var data: LearnLesson? = null
}
