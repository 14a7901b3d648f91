/*
 * Provides Dagger with a LearningRepository built from a LearningApiService, a LearningDao and
 * NetworkUtils. The constructor just saves the module and one Provider per dependency; the
 * dependencies are resolved only when get() is called, after which
 * RepositoryModule.provideLearningRepository receives them and its result is checked for null.
 * Because the LearningDao provider depends on the database, requesting this repository also
 * triggers a database lookup.
 */
package de.aldevo.split.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.aldevo.split.common.utils.NetworkUtils;
import de.aldevo.split.modules.learning.datasource.api.LearningApiService;
import de.aldevo.split.modules.learning.datasource.db.LearningDao;
import de.aldevo.split.modules.learning.datasource.repository.LearningRepository;

import javax.inject.Provider;

public final class RepositoryModule_ProvideLearningRepositoryFactory implements Factory<LearningRepository> {
  private final RepositoryModule module;

  /**
   * These three Provider fields feed provideLearningRepository in the same order as its parameters
   * and are consulted afresh on every get().
   */
  private final Provider<LearningApiService> learningApiServiceProvider;

  private final Provider<LearningDao> learningDaoProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  public RepositoryModule_ProvideLearningRepositoryFactory(RepositoryModule module,
      Provider<LearningApiService> learningApiServiceProvider,
      Provider<LearningDao> learningDaoProvider, Provider<NetworkUtils> networkUtilsProvider) {
    this.module = module;
    this.learningApiServiceProvider = learningApiServiceProvider;
    this.learningDaoProvider = learningDaoProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  @Override
  public LearningRepository get() {
    return provideInstance(module, learningApiServiceProvider, learningDaoProvider, networkUtilsProvider);
  }

  public static LearningRepository provideInstance(RepositoryModule module,
      Provider<LearningApiService> learningApiServiceProvider,
      Provider<LearningDao> learningDaoProvider, Provider<NetworkUtils> networkUtilsProvider) {
    // Left-to-right argument evaluation fixes the order: api service first, then DAO, then
    // NetworkUtils; if any provider throws, the ones after it and the module method are skipped.
    // Nothing is cached, so each get() yields whatever the module returns for that call.
    return proxyProvideLearningRepository(module, learningApiServiceProvider.get(), learningDaoProvider.get(), networkUtilsProvider.get());
  }

  public static RepositoryModule_ProvideLearningRepositoryFactory create(RepositoryModule module,
      Provider<LearningApiService> learningApiServiceProvider,
      Provider<LearningDao> learningDaoProvider, Provider<NetworkUtils> networkUtilsProvider) {
    return new RepositoryModule_ProvideLearningRepositoryFactory(module, learningApiServiceProvider, learningDaoProvider, networkUtilsProvider);
  }

  /**
   * Accepts resolved dependencies directly, letting a component call the module without going
   * through providers.
   */
  public static LearningRepository proxyProvideLearningRepository(RepositoryModule instance,
      LearningApiService learningApiService, LearningDao learningDao, NetworkUtils networkUtils) {
    // A null result from the module raises NullPointerException with the given message.
    return Preconditions.checkNotNull(instance.provideLearningRepository(learningApiService, learningDao, networkUtils), "Cannot return null from a non-@Nullable @Provides method");
  }
}
