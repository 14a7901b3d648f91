/*
 * Holds a list of LearnLesson objects read from the JSON key data.
 */
package de.aldevo.split.modules.learning.datasource.models.lessons

import com.google.gson.annotations.SerializedName

class LessonsResponses {
    @SerializedName("data")
    var data: List<LearnLesson>? = null
}
