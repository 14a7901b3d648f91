/*
 * Implements the OkHttp logging callback with an empty body, discarding every message.
 */
package de.aldevo.split.common.di

import okhttp3.logging.HttpLoggingInterceptor

/** Mute all logging */
internal object PublicClientLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {}
}
