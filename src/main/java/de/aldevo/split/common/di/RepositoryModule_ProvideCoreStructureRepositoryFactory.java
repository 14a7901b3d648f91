/*
 * Builds a CoreStructureRepository for Dagger from three inputs: a CoreApiService, a
 * CoreStructureDao and NetworkUtils. The constructor only records the module and one Provider per
 * input, so no dependency is created until get(). Each get() then resolves all three providers,
 * passes the results to RepositoryModule.provideCoreStructureRepository, and rejects a null
 * repository. The CoreStructureDao provider in turn depends on the database binding, so asking for
 * this repository can cause the database to be obtained as well.
 */
package de.aldevo.split.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.aldevo.split.common.utils.NetworkUtils;
import de.aldevo.split.core.datasource.api.CoreApiService;
import de.aldevo.split.core.datasource.db.CoreStructureDao;
import de.aldevo.split.core.datasource.repository.CoreStructureRepository;

import javax.inject.Provider;

public final class RepositoryModule_ProvideCoreStructureRepositoryFactory implements Factory<CoreStructureRepository> {
  private final RepositoryModule module;

  /**
   * The three Provider fields correspond one to one to the parameters of
   * provideCoreStructureRepository and are consulted on every get().
   */
  private final Provider<CoreApiService> coreApiServiceProvider;

  private final Provider<CoreStructureDao> coreStructureDaoProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  public RepositoryModule_ProvideCoreStructureRepositoryFactory(RepositoryModule module,
      Provider<CoreApiService> coreApiServiceProvider,
      Provider<CoreStructureDao> coreStructureDaoProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    this.module = module;
    this.coreApiServiceProvider = coreApiServiceProvider;
    this.coreStructureDaoProvider = coreStructureDaoProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  @Override
  public CoreStructureRepository get() {
    return provideInstance(module, coreApiServiceProvider, coreStructureDaoProvider, networkUtilsProvider);
  }

  public static CoreStructureRepository provideInstance(RepositoryModule module,
      Provider<CoreApiService> coreApiServiceProvider,
      Provider<CoreStructureDao> coreStructureDaoProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    // Java evaluates these arguments left to right, so the api service is resolved before the DAO
    // and the DAO before NetworkUtils; if one provider throws, the later ones are not asked and
    // the module method does not run. Each get() resolves the providers again, so whether the same
    // objects come back depends on those providers, not on this factory.
    return proxyProvideCoreStructureRepository(module, coreApiServiceProvider.get(), coreStructureDaoProvider.get(), networkUtilsProvider.get());
  }

  public static RepositoryModule_ProvideCoreStructureRepositoryFactory create(RepositoryModule module,
      Provider<CoreApiService> coreApiServiceProvider,
      Provider<CoreStructureDao> coreStructureDaoProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    return new RepositoryModule_ProvideCoreStructureRepositoryFactory(module, coreApiServiceProvider, coreStructureDaoProvider, networkUtilsProvider);
  }

  /**
   * Takes already resolved dependencies, which lets a component skip the providers and call the
   * module directly.
   */
  public static CoreStructureRepository proxyProvideCoreStructureRepository(RepositoryModule instance,
      CoreApiService coreApiService, CoreStructureDao coreStructureDao, NetworkUtils networkUtils) {
    // A null repository from the module throws NullPointerException with the given message.
    return Preconditions.checkNotNull(instance.provideCoreStructureRepository(coreApiService, coreStructureDao, networkUtils), "Cannot return null from a non-@Nullable @Provides method");
  }
}
