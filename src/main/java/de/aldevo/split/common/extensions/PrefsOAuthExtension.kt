/*
 * Stores the OAuth2 access token as a one-element Gson JSON list under one key, and answers
 * whether usable access or refresh tokens exist by parsing it back. A separate boolean key records
 * whether the token was refreshed, independent of the token entry.
 */
package de.aldevo.split.common.extensions

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.core.datasource.model.OAuth2AccessToken

/**
 * Returns null when the key is missing, empty or holds an empty list; otherwise returns the first
 * element.
 */
fun SharedPreferences.loadOAuth2AccessTokenAuth(): OAuth2AccessToken? {
    var oAuth2AccessToken: List<OAuth2AccessToken> = arrayListOf()
    val gson = Gson()

    val toAuth2AccessToken = this.getString(AppConstants.APP_PREF_KEY_OAUTH_TOKEN, "")!!
    if (toAuth2AccessToken.isNotEmpty()) {
        oAuth2AccessToken = gson.fromJson(toAuth2AccessToken, object : TypeToken<List<OAuth2AccessToken>>() {}.type)
    }

    return if (oAuth2AccessToken.isNullOrEmpty()) null else oAuth2AccessToken[0]
}

fun SharedPreferences.saveOAuth2AccessToken(obj: OAuth2AccessToken): Boolean {

    // If removing the old token fails, nothing is written and false is returned.
    if (clearAccessToken()) {
        var objAddAuth = arrayListOf<OAuth2AccessToken>()
        objAddAuth.add(obj)

        val gson = Gson()
        val objAuth = gson.toJson(objAddAuth)
        return this.edit().putString(AppConstants.APP_PREF_KEY_OAUTH_TOKEN, objAuth).commit()
    }
    return false
}

fun SharedPreferences.clearAccessToken(): Boolean {
    return this.edit().remove(AppConstants.APP_PREF_KEY_OAUTH_TOKEN).commit()
}

/**
 * Parses the stored JSON twice; returns true only for a stored token whose access_token is neither
 * null nor blank.
 */
fun SharedPreferences.hasAccessToken(): Boolean {
    return if(loadOAuth2AccessTokenAuth()==null){
         false
    }else if(!loadOAuth2AccessTokenAuth()!!.access_token.isNullOrBlank()){
         true
    }else{
        false
    }
}

/**
 * Same check as hasAccessToken, applied to refresh_token.
 */
fun SharedPreferences.hasRefreshToken(): Boolean {
    return if(loadOAuth2AccessTokenAuth() == null){
        false
    }else if(!loadOAuth2AccessTokenAuth()!!.refresh_token.isNullOrBlank()){
        true
    }else{
        false
    }
}

fun SharedPreferences.getTokenIsRefreshed(): Boolean {
    // Defaults to false when the flag was never set.
    return this.getBoolean(AppConstants.APP_PREF_KEY_OAUTH_TOKEN_IS_REFRESHED, false)
}

fun SharedPreferences.setTokenIsRefreshed(value: Boolean): Boolean {
    return this.edit()
            .putBoolean(AppConstants.APP_PREF_KEY_OAUTH_TOKEN_IS_REFRESHED, value).commit()
}
