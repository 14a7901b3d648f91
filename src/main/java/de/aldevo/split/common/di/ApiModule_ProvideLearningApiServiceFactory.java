/*
 * Builds the LearningApiService binding for Dagger by calling ApiModule.provideLearningApiService
 * through a chain of get(), provideInstance and the proxy method. The module passed to the
 * constructor is the only state, and it is shared by every call to get().
 */
package de.aldevo.split.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.aldevo.split.modules.learning.datasource.api.LearningApiService;

public final class ApiModule_ProvideLearningApiServiceFactory implements Factory<LearningApiService> {
  private final ApiModule module;

  public ApiModule_ProvideLearningApiServiceFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public LearningApiService get() {
    return provideInstance(module);
  }

  public static LearningApiService provideInstance(ApiModule module) {
    return proxyProvideLearningApiService(module);
  }

  public static ApiModule_ProvideLearningApiServiceFactory create(ApiModule module) {
    return new ApiModule_ProvideLearningApiServiceFactory(module);
  }

  /**
   * No caching happens in this class, so each get() reaches the module; a null result is turned
   * into a NullPointerException carrying the given message.
   */
  public static LearningApiService proxyProvideLearningApiService(ApiModule instance) {
    return Preconditions.checkNotNull(instance.provideLearningApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
