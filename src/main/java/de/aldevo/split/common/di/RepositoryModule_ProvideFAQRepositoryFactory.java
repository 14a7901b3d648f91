/*
 * Assembles an FAQRepository for Dagger out of an FAQApiService, an FAQDao and NetworkUtils. Only
 * Providers for these are kept at construction; on get() each is resolved and the three values go
 * to RepositoryModule.provideFAQRepository, whose result must not be null. The FAQDao provider
 * itself draws on the database binding, so this repository indirectly requires the database.
 */
package de.aldevo.split.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.aldevo.split.common.utils.NetworkUtils;
import de.aldevo.split.modules.faq.datasource.api.FAQApiService;
import de.aldevo.split.modules.faq.datasource.db.FAQDao;
import de.aldevo.split.modules.faq.datasource.repository.FAQRepository;

import javax.inject.Provider;

public final class RepositoryModule_ProvideFAQRepositoryFactory implements Factory<FAQRepository> {
  private final RepositoryModule module;

  /**
   * Each Provider field matches one parameter of provideFAQRepository and is queried again on
   * every get().
   */
  private final Provider<FAQApiService> faqApiServiceProvider;

  private final Provider<FAQDao> faqDaoProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  public RepositoryModule_ProvideFAQRepositoryFactory(RepositoryModule module,
      Provider<FAQApiService> faqApiServiceProvider, Provider<FAQDao> faqDaoProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    this.module = module;
    this.faqApiServiceProvider = faqApiServiceProvider;
    this.faqDaoProvider = faqDaoProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  @Override
  public FAQRepository get() {
    return provideInstance(module, faqApiServiceProvider, faqDaoProvider, networkUtilsProvider);
  }

  public static FAQRepository provideInstance(RepositoryModule module,
      Provider<FAQApiService> faqApiServiceProvider, Provider<FAQDao> faqDaoProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    // Arguments are resolved left to right: api service, then DAO, then NetworkUtils; an exception
    // from an earlier provider prevents the later lookups and the module call. This factory does
    // not cache the repository, so repeated get() calls reach the module each time.
    return proxyProvideFAQRepository(module, faqApiServiceProvider.get(), faqDaoProvider.get(), networkUtilsProvider.get());
  }

  public static RepositoryModule_ProvideFAQRepositoryFactory create(RepositoryModule module,
      Provider<FAQApiService> faqApiServiceProvider, Provider<FAQDao> faqDaoProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    return new RepositoryModule_ProvideFAQRepositoryFactory(module, faqApiServiceProvider, faqDaoProvider, networkUtilsProvider);
  }

  /**
   * Works on resolved values, so a caller that already holds the dependencies can bypass the
   * providers.
   */
  public static FAQRepository proxyProvideFAQRepository(RepositoryModule instance,
      FAQApiService faqApiService, FAQDao faqDao, NetworkUtils networkUtils) {
    // If the module returns null, NullPointerException is thrown with the given message.
    return Preconditions.checkNotNull(instance.provideFAQRepository(faqApiService, faqDao, networkUtils), "Cannot return null from a non-@Nullable @Provides method");
  }
}
