/*
 * Wraps the list of fun facts Gson reads from the key data.
 */
package de.aldevo.split.modules.learning.datasource.models.funfact

import com.google.gson.annotations.SerializedName

class FunFactResponses {
    @SerializedName("data")
    var data: List<FunFact> ? = null

}
