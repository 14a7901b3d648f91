/*
 * Requests an OAuth2 access token with the password grant and reports the outcome through
 * caller-supplied handlers instead of returning a value. userAuthorize enqueues a Retrofit call,
 * so it returns at once, and one of the two handlers runs later when Retrofit delivers the result.
 */
package de.aldevo.split.core.datasource.repository

import de.aldevo.split.common.constants.NetworkConstants
import de.aldevo.split.core.datasource.api.OAuth2ApiService
import de.aldevo.split.core.datasource.model.OAuth2AccessToken

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OAuth2RepositoryImpl(var oAuth2ApiService: OAuth2ApiService) : OAuth2Repository {

    /**
     * TAG prefixes every failure message built here, so the origin of the error is visible to
     * whoever handles it.
     */
    private val TAG = OAuth2RepositoryImpl::class.java.simpleName

    override fun userAuthorize(userName: String, password: String, successHandler: (OAuth2AccessToken) -> Unit, failureHandler: (Throwable) -> Unit) {

        oAuth2ApiService
                .grantAccessToken(userName, password, NetworkConstants.NETWORK_REQUEST_GRANT_TYPE_PASSWORD, 1,
                                    "YOUR_CLIENT_SECRET", "read write")
                .enqueue(object :  Callback<OAuth2AccessToken> {

                    override fun onResponse(call: Call<OAuth2AccessToken>?, response: Response<OAuth2AccessToken>?) {
                        // A missing response object is reported as a failure with its own message
                        // instead of throwing.
                        if (response != null){
                            // Only 200 or 201 with a non-null body reaches successHandler. Other
                            // status codes, or a null body, go to failureHandler.
                            val token = response.body()
                            if ((response.code() == NetworkConstants.NETWORK_REQUEST_STATUS_SUCCESS || response.code() == NetworkConstants.NETWORK_REQUEST_STATUS_CREATED) && token != null){
                                // handle success
                                successHandler(token)
                            } else {
                                // The message carries the HTTP status, so a 401 reply produces a
                                // text ending in "code 401".
                                failureHandler(Throwable("$TAG - Exception onResponse code ${response.code()}"))
                            }
                        } else {
                            // handle exception
                            failureHandler(Throwable("$TAG - Exception onResponse return null value"))
                        }
                    }

                    // Network errors and failures while building the request or parsing the reply
                    // arrive here, and the throwable is passed on unchanged.
                    override fun onFailure(call: Call<OAuth2AccessToken>?, throwable: Throwable) {
                        failureHandler(throwable)
                    }
                })
    }
}
