/*
 * Holds the tags Gson reads from a JSON "data" field, or null if that field is absent.
 */
package de.aldevo.split.modules.faq.datasource.models.tags

import com.google.gson.annotations.SerializedName

class TagsResponse {

    @SerializedName("data")
    var data: List<Tag>?= null

}
