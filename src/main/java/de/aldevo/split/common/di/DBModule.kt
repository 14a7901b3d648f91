/*
 * Builds the single Room database for the app and exposes its three DAOs as singletons, so every
 * DAO shares one database instance opened under the name given here.
 */
package de.aldevo.split.common.di

import android.app.Application

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import dagger.Module
import dagger.Provides

import de.aldevo.split.common.datasource.SplitCMSDatabase
import de.aldevo.split.core.datasource.db.CoreStructureDao
import de.aldevo.split.modules.faq.datasource.db.FAQDao
import de.aldevo.split.modules.learning.datasource.db.LearningDao

import javax.inject.Singleton

/**
 * Module provides all about the local database
 */
@Module
class DBModule(private val application: Application) {

    companion object {
        /**
         * An empty migration still tells Room that a 1 to 2 upgrade is valid, so existing rows
         * survive that step instead of being dropped.
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // no schema changes
            }
        }
    }

    @Provides
    @Singleton
    fun provideSplitCMSDatabase(): SplitCMSDatabase {
        // Upgrades with no registered migration path fall back to dropping and recreating all
        // tables, which loses stored data; the 1 to 2 step avoids that.
        return Room.databaseBuilder(application, SplitCMSDatabase::class.java, "DATABASE_SPLIT_CMS")
            .addMigrations(MIGRATION_1_2)
            .fallbackToDestructiveMigration()
            .build()
    }

    @Provides
    @Singleton
    fun provideInstancesDao(database: SplitCMSDatabase): CoreStructureDao {
        return database.coreStructureDao()
    }

    @Provides
    @Singleton
    fun provideFAQDao(database: SplitCMSDatabase): FAQDao {
        return database.faqDao()
    }

    @Provides
    @Singleton
    fun provideLearningDao(database: SplitCMSDatabase): LearningDao {
        return database.learningDao()
    }
}
