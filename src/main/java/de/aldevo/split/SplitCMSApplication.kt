/*
 * Sets the app up once per process start: it initialises Fresco image loading, configures
 * PRDownloader with its download database enabled and 30-second read and connect timeouts, then
 * builds the Dagger graph. The graph is stored in a static field so any code can reach it as
 * SplitCMSApplication.appComponent.
 */
package de.aldevo.split

import android.app.Application

import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.facebook.drawee.backends.pipeline.Fresco

import de.aldevo.split.common.di.ApiModule
import de.aldevo.split.common.di.AppComponent
import de.aldevo.split.common.di.AppModule
import de.aldevo.split.common.di.DBModule
import de.aldevo.split.common.di.DaggerAppComponent
import de.aldevo.split.common.di.RepositoryModule

open class SplitCMSApplication : Application() {

    companion object {
        /**
         * Being lateinit, reading this before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appComponent: AppComponent
    }

    private val TAG = javaClass.simpleName

    override fun onCreate() {
        super.onCreate()
        Fresco.initialize(this)
        setupFileDownloadManager()
        buildDependencyGraph()
    }

    private fun setupFileDownloadManager() {
        val config = PRDownloaderConfig.newBuilder()
            .setDatabaseEnabled(true)
            .setReadTimeout(30000)
            .setConnectTimeout(30000)
            .build()
        PRDownloader.initialize(applicationContext, config)
    }
    private fun buildDependencyGraph() {
        appComponent = DaggerAppComponent.builder()
            .appModule(AppModule(this))
            .dBModule(DBModule(this))
            .apiModule(ApiModule())
            .repositoryModule(RepositoryModule())
            .build()
    }
}
