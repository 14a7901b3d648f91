package de.aldevo.split.modules.faq.datasource.models.categories

import com.google.gson.annotations.SerializedName

/**
 * Data class for categories response.
 */
class CategoriesResponse {
    /**
     * Stays null when the body has no "data" field, so check for null, not just empty.
     */
    @SerializedName("data")
    var data: List<Category>? = null
}
