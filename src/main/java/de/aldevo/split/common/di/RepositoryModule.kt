/*
 * Binds each repository interface to its implementation as a singleton, wiring in the API services
 * from ApiModule, the DAOs from DBModule and NetworkUtils from AppModule. Dagger resolves these
 * parameters from those modules, so each repository shares the same service, DAO and NetworkUtils
 * instances as anything else in the component.
 */
package de.aldevo.split.common.di

import dagger.Module
import dagger.Provides

import de.aldevo.split.common.utils.NetworkUtils
import de.aldevo.split.core.datasource.api.CoreApiService
import de.aldevo.split.core.datasource.api.OAuth2ApiService
import de.aldevo.split.core.datasource.db.CoreStructureDao
import de.aldevo.split.core.datasource.repository.CoreStructureRepository
import de.aldevo.split.core.datasource.repository.CoreStructureRepositoryImpl
import de.aldevo.split.core.datasource.repository.OAuth2Repository
import de.aldevo.split.core.datasource.repository.OAuth2RepositoryImpl
import de.aldevo.split.modules.faq.datasource.api.FAQApiService
import de.aldevo.split.modules.faq.datasource.db.FAQDao
import de.aldevo.split.modules.faq.datasource.repository.FAQRepository
import de.aldevo.split.modules.faq.datasource.repository.FAQRepositoryImpl
import de.aldevo.split.modules.faq.ui.search.datasource.api.SearchApiService
import de.aldevo.split.modules.faq.ui.search.datasource.repository.SearchRepository
import de.aldevo.split.modules.faq.ui.search.datasource.repository.SearchRepositoryImpl
import de.aldevo.split.modules.learning.datasource.api.LearningApiService
import de.aldevo.split.modules.learning.datasource.db.LearningDao
import de.aldevo.split.modules.learning.datasource.repository.LearningRepository
import de.aldevo.split.modules.learning.datasource.repository.LearningRepositoryImpl

import javax.inject.Singleton

/**
 * Module which provides instances of repositories about the api and stored about this
 */
@Module
class RepositoryModule {

    /**
     * The declared return type is the interface, so callers injecting CoreStructureRepository get
     * this implementation; CoreStructureRepositoryImpl itself is not bound by this method.
     */
    @Provides
    @Singleton
    fun provideCoreStructureRepository(
        coreApiService: CoreApiService,
        coreStructureDao: CoreStructureDao,
        networkUtils: NetworkUtils
    ): CoreStructureRepository {
        return CoreStructureRepositoryImpl(coreApiService, coreStructureDao, networkUtils)
    }

    /**
     * Receives the OAuth2 service built on the client without HttpAccessTokenInterceptor.
     */
    @Provides
    @Singleton
    fun provideOAuth2Repository(
        oAuth2ApiService: OAuth2ApiService
    ): OAuth2Repository {
        return OAuth2RepositoryImpl(oAuth2ApiService)
    }

    /**
     * Search needs no local storage or network check here; only its API service is passed.
     */
    @Provides
    @Singleton
    fun provideSearchRepository(searchApiService: SearchApiService): SearchRepository {
        return SearchRepositoryImpl(searchApiService)
    }

    /**
     * Gets the FAQ service built on the intercepted client, plus the FAQ DAO and NetworkUtils.
     */
    @Provides
    @Singleton
    fun provideFAQRepository(
        faqApiService: FAQApiService,
        faqDao: FAQDao,
        networkUtils: NetworkUtils
    ): FAQRepository {
        return FAQRepositoryImpl(faqApiService, faqDao, networkUtils)
    }

    @Provides
    @Singleton
    fun provideLearningRepository(
        learningApiService: LearningApiService,
        learningDao: LearningDao,
        networkUtils: NetworkUtils
    ): LearningRepository {
        return LearningRepositoryImpl(learningApiService)
    }
}
