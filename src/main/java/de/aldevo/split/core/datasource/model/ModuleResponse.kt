/*
 * Gson reads a JSON body's "data" array into modules; the list stays null if the key is absent.
 */
package de.aldevo.split.core.datasource.model

import com.google.gson.annotations.SerializedName

class ModuleResponse {

    @SerializedName("data")
    var data: List<Module>? = null
}
