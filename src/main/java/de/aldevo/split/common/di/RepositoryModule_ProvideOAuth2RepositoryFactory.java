/*
 * Creates the OAuth2Repository binding for Dagger from a single dependency, OAuth2ApiService. The
 * constructor stores the module and a Provider of that service; get() resolves the provider,
 * passes the service to RepositoryModule.provideOAuth2Repository and rejects a null repository.
 * Unlike the other repository factories here, it takes neither a DAO nor NetworkUtils.
 */
package de.aldevo.split.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.aldevo.split.core.datasource.api.OAuth2ApiService;
import de.aldevo.split.core.datasource.repository.OAuth2Repository;

import javax.inject.Provider;

public final class RepositoryModule_ProvideOAuth2RepositoryFactory implements Factory<OAuth2Repository> {
  private final RepositoryModule module;

  /**
   * Resolved on each get(), so building the factory does not create the api service.
   */
  private final Provider<OAuth2ApiService> oAuth2ApiServiceProvider;

  public RepositoryModule_ProvideOAuth2RepositoryFactory(RepositoryModule module,
      Provider<OAuth2ApiService> oAuth2ApiServiceProvider) {
    this.module = module;
    this.oAuth2ApiServiceProvider = oAuth2ApiServiceProvider;
  }

  @Override
  public OAuth2Repository get() {
    return provideInstance(module, oAuth2ApiServiceProvider);
  }

  public static OAuth2Repository provideInstance(RepositoryModule module,
      Provider<OAuth2ApiService> oAuth2ApiServiceProvider) {
    // If the service provider throws, the module method is never reached.
    return proxyProvideOAuth2Repository(module, oAuth2ApiServiceProvider.get());
  }

  public static RepositoryModule_ProvideOAuth2RepositoryFactory create(RepositoryModule module,
      Provider<OAuth2ApiService> oAuth2ApiServiceProvider) {
    return new RepositoryModule_ProvideOAuth2RepositoryFactory(module, oAuth2ApiServiceProvider);
  }

  public static OAuth2Repository proxyProvideOAuth2Repository(RepositoryModule instance,
      OAuth2ApiService oAuth2ApiService) {
    // Null from the module becomes a NullPointerException with the given message.
    return Preconditions.checkNotNull(instance.provideOAuth2Repository(oAuth2ApiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
