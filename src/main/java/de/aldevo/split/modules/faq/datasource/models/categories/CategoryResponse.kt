package de.aldevo.split.modules.faq.datasource.models.categories

import com.google.gson.annotations.SerializedName

/**
 * Data class for category response.
 */
class CategoryResponse {
    /**
     * Stays null when the body has no "data" field, so check before use.
     */
    @SerializedName("data")
    var data: Category? = null
}
