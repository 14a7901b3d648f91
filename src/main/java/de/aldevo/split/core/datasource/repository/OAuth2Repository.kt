/*
 * Declares a callback-based sign-in that exchanges a user name and password for an OAuth2 access
 * token.
 */
package de.aldevo.split.core.datasource.repository

import de.aldevo.split.core.datasource.model.OAuth2AccessToken

interface OAuth2Repository {
    fun userAuthorize(userName: String,
                      password: String,
                      successHandler: (token: OAuth2AccessToken) -> Unit,
                      failureHandler: (Throwable) -> Unit)
}
