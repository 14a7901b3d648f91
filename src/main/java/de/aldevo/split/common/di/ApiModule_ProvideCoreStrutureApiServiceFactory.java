/*
 * Supplies a CoreApiService to Dagger's object graph by calling
 * ApiModule.provideCoreStrutureApiService and refusing a null result. get() forwards to the static
 * provideInstance, which forwards to the static proxy method, so a component can take either the
 * instance path or the statics.
 */
package de.aldevo.split.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.aldevo.split.core.datasource.api.CoreApiService;

public final class ApiModule_ProvideCoreStrutureApiServiceFactory implements Factory<CoreApiService> {
  private final ApiModule module;

  public ApiModule_ProvideCoreStrutureApiServiceFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public CoreApiService get() {
    return provideInstance(module);
  }

  public static CoreApiService provideInstance(ApiModule module) {
    return proxyProvideCoreStrutureApiService(module);
  }

  public static ApiModule_ProvideCoreStrutureApiServiceFactory create(ApiModule module) {
    return new ApiModule_ProvideCoreStrutureApiServiceFactory(module);
  }

  /**
   * Asks the module again on every call and caches nothing here; a null return throws
   * NullPointerException with the given message.
   */
  public static CoreApiService proxyProvideCoreStrutureApiService(ApiModule instance) {
    return Preconditions.checkNotNull(instance.provideCoreStrutureApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
