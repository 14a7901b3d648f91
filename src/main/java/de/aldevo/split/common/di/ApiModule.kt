/*
 * Builds the app's Retrofit service interfaces for Dagger. Each provider method creates its own
 * lenient Gson and a Retrofit instance against the shared baseUrl with RxJava2 call adapters, then
 * attaches one of two OkHttp clients. Four services use getDefaultClient, which adds
 * HttpAccessTokenInterceptor, while the OAuth2 service uses getPublicClient, which has the same
 * timeouts but no interceptor. Every provider is @Singleton, so each service and the client under
 * it is built once per component, on first request. The clients are not shared between services.
 */
package de.aldevo.split.common.di

import android.os.Handler
import android.os.Looper

import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import de.aldevo.split.common.constants.NetworkConstants
import de.aldevo.split.common.utils.HttpAccessTokenInterceptor
import de.aldevo.split.core.datasource.api.CoreApiService
import de.aldevo.split.core.datasource.api.OAuth2ApiService
import de.aldevo.split.modules.faq.datasource.api.FAQApiService
import de.aldevo.split.modules.faq.ui.search.datasource.api.SearchApiService
import de.aldevo.split.modules.learning.datasource.api.LearningApiService

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Module which provides all required dependencies about network
 */
@Module
class ApiModule {

    /**
     * Retrofit requires the base URL to end in "/", or it throws. Relative endpoint paths then
     * resolve under "api/v1/". The system property "split.baseUrl" overrides the default.
     */
    val baseUrl = System.getProperty("split.baseUrl", "https://cms.example/api/v1/")

    /**
     * Lenient Gson lets the converter accept JSON that strict parsing rejects, such as unquoted
     * names or single-quoted strings; every service here is configured the same way.
     */
    @Provides
    @Singleton
    fun provideFAQApiService(): FAQApiService {
        val gson = GsonBuilder()
                .setLenient()
                .create()

        // No callbackExecutor is set, so callbacks use Retrofit's platform default, unlike the
        // learning and OAuth2 services.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(getDefaultClient())
                .build()
                .create(FAQApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideLearningApiService(): LearningApiService {
        val gson = GsonBuilder()
            .setLenient()
            .create()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(getDefaultClient())
            // The repository's callbacks touch views; Retrofit picks the main thread by itself
            // only on Dalvik, so it is named here for every runtime.
            .callbackExecutor(Handler(Looper.getMainLooper())::post)
            .build()
            .create(LearningApiService::class.java)
    }

    /**
     * Built the same way as the FAQ service; only the interface passed to create differs.
     */
    @Provides
    @Singleton
    fun provideCoreStrutureApiService(): CoreApiService {
        val gson = GsonBuilder()
            .setLenient()
            .create()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(getDefaultClient())
            .build()
            .create(CoreApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideSearchApiService(): SearchApiService {
        val gson = GsonBuilder()
            .setLenient()
            .create()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(getDefaultClient())
            .build()
            .create(SearchApiService::class.java)
    }

    /**
     * Uses getPublicClient, so requests from this service never pass through
     * HttpAccessTokenInterceptor; like the learning service, its callbacks are posted to the main
     * looper.
     */
    @Provides
    @Singleton
    fun provideOauth2ApiService(): OAuth2ApiService {
        val gson = GsonBuilder()
            .setLenient()
            .create()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(getPublicClient())
            .callbackExecutor(Handler(Looper.getMainLooper())::post)
            .build()
            .create(OAuth2ApiService::class.java)
    }

    /**
     * Client with interceptor implemented
     */
    private fun getDefaultClient(): OkHttpClient {
        // NETWORK_CONNECTION_TIMEOUT is 10,000 ms, so connect, read and write each time out after
        // 10 s.
        val builder = OkHttpClient.Builder().apply {
            connectTimeout(NetworkConstants.NETWORK_CONNECTION_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
            readTimeout(NetworkConstants.NETWORK_CONNECTION_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
            writeTimeout(NetworkConstants.NETWORK_CONNECTION_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
        }
        // The interceptor gets a client built before the interceptor is added
        val client = builder.build()

        // build() copies the builder's settings, so the client handed to the interceptor keeps no
        // interceptor; if the interceptor sends its own requests through it, they are not
        // intercepted again.
        builder.addInterceptor(HttpAccessTokenInterceptor(client))
        // A second build yields a separate client with the same timeouts plus the interceptor, and
        // this is the one returned to Retrofit.
        return builder.build()
    }

    /**
     * Public Client without interceptor
     */
    private fun getPublicClient(): OkHttpClient {
        // A fresh builder, so nothing added to the default client's builder reaches this client.
        return OkHttpClient.Builder().apply {
            connectTimeout(NetworkConstants.NETWORK_CONNECTION_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
            readTimeout(NetworkConstants.NETWORK_CONNECTION_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
            writeTimeout(NetworkConstants.NETWORK_CONNECTION_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
        }.build()
    }
}
