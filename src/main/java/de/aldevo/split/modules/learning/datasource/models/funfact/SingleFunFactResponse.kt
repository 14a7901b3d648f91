package de.aldevo.split.modules.learning.datasource.models.funfact

import com.google.gson.annotations.SerializedName

/**
 * Wraps the single fun fact Gson reads from the key data.
 */
class SingleFunFactResponse {
        @SerializedName("data")
        var data: FunFact ? = null

}
