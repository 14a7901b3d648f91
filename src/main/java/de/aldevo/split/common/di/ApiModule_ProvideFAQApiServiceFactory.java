/*
 * Hands Dagger a FAQApiService taken from ApiModule.provideFAQApiService, with a null check on the
 * way out. The factory keeps only the module; get(), provideInstance and the proxy method form one
 * straight chain of calls.
 */
package de.aldevo.split.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.aldevo.split.modules.faq.datasource.api.FAQApiService;

public final class ApiModule_ProvideFAQApiServiceFactory implements Factory<FAQApiService> {
  private final ApiModule module;

  public ApiModule_ProvideFAQApiServiceFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public FAQApiService get() {
    return provideInstance(module);
  }

  public static FAQApiService provideInstance(ApiModule module) {
    return proxyProvideFAQApiService(module);
  }

  public static ApiModule_ProvideFAQApiServiceFactory create(ApiModule module) {
    return new ApiModule_ProvideFAQApiServiceFactory(module);
  }

  /**
   * Each request reaches the module anew, since this class stores no instance; a null from the
   * module ends in a NullPointerException.
   */
  public static FAQApiService proxyProvideFAQApiService(ApiModule instance) {
    return Preconditions.checkNotNull(instance.provideFAQApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
