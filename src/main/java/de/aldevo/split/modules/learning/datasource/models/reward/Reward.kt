/*
 * Gson-mapped reward model; id, title and attachment stay null when their JSON keys are absent.
 */
package de.aldevo.split.modules.learning.datasource.models.reward

import com.google.gson.annotations.SerializedName

class Reward {
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("attachment")
    var attachment: String? = null
}
