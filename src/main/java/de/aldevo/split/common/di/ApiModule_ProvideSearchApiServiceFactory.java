/*
 * Provides SearchApiService to Dagger by delegating to ApiModule.provideSearchApiService and
 * rejecting null. The stored module is the only field; get() goes through provideInstance to the
 * proxy method, and the statics can be called without an instance of this factory.
 */
package de.aldevo.split.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.aldevo.split.modules.faq.ui.search.datasource.api.SearchApiService;

public final class ApiModule_ProvideSearchApiServiceFactory implements Factory<SearchApiService> {
  private final ApiModule module;

  public ApiModule_ProvideSearchApiServiceFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public SearchApiService get() {
    return provideInstance(module);
  }

  public static SearchApiService provideInstance(ApiModule module) {
    return proxyProvideSearchApiService(module);
  }

  public static ApiModule_ProvideSearchApiServiceFactory create(ApiModule module) {
    return new ApiModule_ProvideSearchApiServiceFactory(module);
  }

  /**
   * Every call goes back to the module, as nothing is cached in this class; if the module returns
   * null, NullPointerException is thrown with the given message.
   */
  public static SearchApiService proxyProvideSearchApiService(ApiModule instance) {
    return Preconditions.checkNotNull(instance.provideSearchApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
