/*
 * Carries the fields of an OAuth2 token response, filled by Gson from snake_case keys; each is a
 * nullable string, and the class is Serializable for Java serialization.
 */
package de.aldevo.split.core.datasource.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OAuth2AccessToken : Serializable {

    @SerializedName("access_token")
    var access_token: String? = null

    @SerializedName("token_type")
    var token_type: String? = null

    @SerializedName("expires_in")
    var expires_in: String? = null

    @SerializedName("scope")
    var scope: String? = null

    @SerializedName("refresh_token")
    var refresh_token: String? = null
}
