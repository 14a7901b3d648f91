/*
 * Retrofit definition of a token request that sends username, password, grant type, client id,
 * secret and scope as a form-encoded POST body. It returns a Call that the caller must execute or
 * enqueue.
 */
package de.aldevo.split.core.datasource.api

import de.aldevo.split.core.datasource.model.OAuth2AccessToken

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface OAuth2ApiService {

	@FormUrlEncoded
	@POST("oauth/token")
	fun grantAccessToken(
		@Field("username") username: String,
		@Field("password") password: String,
		@Field("grant_type") grant_type: String,
		@Field("client_id") client_id: Int,
		@Field("client_secret") client_secret: String,
		@Field("scope") scope: String
	): Call<OAuth2AccessToken>
}
