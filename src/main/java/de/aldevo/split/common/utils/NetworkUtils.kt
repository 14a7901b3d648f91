/*
 * Reports connectivity: true as soon as any network listed by the connectivity manager is
 * CONNECTED, otherwise false.
 */
package de.aldevo.split.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import javax.inject.Inject

class NetworkUtils @Inject constructor(private val context: Context) {

    fun isConnectedToInternet(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        connectivityManager.apply {
            // A null list skips the loop and ends in false.
            allNetworkInfo?.apply {
                for (networkInfo in this) {
                    if (networkInfo.state == NetworkInfo.State.CONNECTED) {
                        return true
                    }
                }
            }
        }

        return false
    }

}
