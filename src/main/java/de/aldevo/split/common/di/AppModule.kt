/*
 * Supplies the Application it is constructed with, plus two singletons derived from it: the
 * private main SharedPreferences file and a NetworkUtils instance.
 */
package de.aldevo.split.common.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides

import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.utils.NetworkUtils

import javax.inject.Singleton

/**
 * Module which provides all required dependencies about main app
 */
@Module
class AppModule(private val application: Application) {

    @Provides
    @Singleton
    fun provideApplication(): Application {
        return application
    }

    @Provides
    @Singleton
    fun provideSharedPreferences(): SharedPreferences {
        // Context.MODE_PRIVATE limits the file to this app, and every injection of
        // SharedPreferences gets this same file.
        return application.getSharedPreferences(AppConstants.APP_PREF_NAME_MAIN, Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun provideNetworkUtils(): NetworkUtils {
        return NetworkUtils(application)
    }
}
