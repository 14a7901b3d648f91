/*
 * Gson wrapper whose data key holds a list of Reward objects; the list is null if the key is
 * missing.
 */
package de.aldevo.split.modules.learning.datasource.models.reward

import com.google.gson.annotations.SerializedName

class RewardResponses {
    @SerializedName("data")
    var data: List<Reward>? = null
}
