/*
 * An OkHttp interceptor that adds a JSON Accept header and a Bearer token, read from shared
 * preferences, to each request. If the server answers with the unauthorized status, it takes a
 * lock on the shared client and reads the stored token again. When a token is present, it closes
 * the first response and retries once.
 */
package de.aldevo.split.common.utils

import android.content.SharedPreferences

import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.constants.NetworkConstants
import de.aldevo.split.common.extensions.loadOAuth2AccessTokenAuth
import de.aldevo.split.core.datasource.model.OAuth2AccessToken

import java.io.IOException

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * httpClient: pivot to synchronizing multiple calls from threads
 */
class HttpAccessTokenInterceptor(var httpClient: OkHttpClient) : Interceptor {

    /**
     * Filled by the app component in init, so it is set before intercept can run.
     */
    @Inject
    lateinit var prefs: SharedPreferences

    init {
        // inject field prefs
        SplitCMSApplication.appComponent.inject(this)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val defaultRequest = chain.request()

        val builder = defaultRequest.newBuilder()
                .header("Accept", "application/json")

        // With no stored token, no Authorization header is added and the request still goes out.
        val oauthToken: OAuth2AccessToken? = prefs.loadOAuth2AccessTokenAuth()
        setAuthHeader(builder, oauthToken?.access_token)

        var response = chain.proceed(builder.build())

        // if unauthorized
        if (response.code() == NetworkConstants.NETWORK_REQUEST_STATUS_UNAUTHORIZED) {
            // Locking on the shared client instance makes threads using it handle unauthorized
            // replies one at a time.
            synchronized(httpClient) {
                // get newly generated access_token
                val newOauthToken: OAuth2AccessToken? = prefs.loadOAuth2AccessTokenAuth()
                // The retry happens whenever a token is stored, even if it equals the one first
                // sent.
                val newAccessToken = newOauthToken?.access_token

                // check if access_token refreshed
                if (newAccessToken != null) {
                    // add access token to header
                    setAuthHeader(builder, newAccessToken)
                    // retry request; the 401 response is closed first, as OkHttp needs
                    response.close()
                    // Only one retry is made, and its response is returned whatever its status.
                    response = chain.proceed(builder.build())
                }
            }
        }
        return response
    }

    private fun setAuthHeader(builder: Request.Builder, token: String?) {
        if (token != null) {
            // For example, token abc gives "Bearer abc"; header() replaces any earlier
            // Authorization value, so the retry sends only the new one.
            val authHeader = String.format("Bearer %s", token)
            builder.header("Authorization", authHeader)
        }
    }
}
