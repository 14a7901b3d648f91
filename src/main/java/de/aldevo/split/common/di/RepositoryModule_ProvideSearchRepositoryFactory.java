/*
 * Supplies Dagger with a SearchRepository made from a SearchApiService. The module and a Provider
 * of the service are stored at construction, and nothing is resolved until get(); then the
 * provider yields the service, RepositoryModule.provideSearchRepository turns it into a
 * repository, and a null result is refused. No DAO or NetworkUtils is involved, so this binding
 * does not reach the database.
 */
package de.aldevo.split.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.aldevo.split.modules.faq.ui.search.datasource.api.SearchApiService;
import de.aldevo.split.modules.faq.ui.search.datasource.repository.SearchRepository;

import javax.inject.Provider;

public final class RepositoryModule_ProvideSearchRepositoryFactory implements Factory<SearchRepository> {
  private final RepositoryModule module;

  /**
   * Looked up on every get(); the factory itself never holds a SearchApiService.
   */
  private final Provider<SearchApiService> searchApiServiceProvider;

  public RepositoryModule_ProvideSearchRepositoryFactory(RepositoryModule module,
      Provider<SearchApiService> searchApiServiceProvider) {
    this.module = module;
    this.searchApiServiceProvider = searchApiServiceProvider;
  }

  @Override
  public SearchRepository get() {
    return provideInstance(module, searchApiServiceProvider);
  }

  public static SearchRepository provideInstance(RepositoryModule module,
      Provider<SearchApiService> searchApiServiceProvider) {
    // A failure while obtaining the service propagates here before provideSearchRepository is
    // called.
    return proxyProvideSearchRepository(module, searchApiServiceProvider.get());
  }

  public static RepositoryModule_ProvideSearchRepositoryFactory create(RepositoryModule module,
      Provider<SearchApiService> searchApiServiceProvider) {
    return new RepositoryModule_ProvideSearchRepositoryFactory(module, searchApiServiceProvider);
  }

  public static SearchRepository proxyProvideSearchRepository(RepositoryModule instance,
      SearchApiService searchApiService) {
    // If the module returns null, NullPointerException is thrown with the given message.
    return Preconditions.checkNotNull(instance.provideSearchRepository(searchApiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
