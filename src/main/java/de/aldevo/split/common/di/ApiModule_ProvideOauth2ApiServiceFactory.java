/*
 * Exposes ApiModule.provideOauth2ApiService as a Dagger Factory of OAuth2ApiService, checking that
 * the module never returns null. Control flows from get() into the static provideInstance and then
 * the static proxy, all using the one stored module.
 */
package de.aldevo.split.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.aldevo.split.core.datasource.api.OAuth2ApiService;

public final class ApiModule_ProvideOauth2ApiServiceFactory implements Factory<OAuth2ApiService> {
  private final ApiModule module;

  public ApiModule_ProvideOauth2ApiServiceFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public OAuth2ApiService get() {
    return provideInstance(module);
  }

  public static OAuth2ApiService provideInstance(ApiModule module) {
    return proxyProvideOauth2ApiService(module);
  }

  public static ApiModule_ProvideOauth2ApiServiceFactory create(ApiModule module) {
    return new ApiModule_ProvideOauth2ApiServiceFactory(module);
  }

  /**
   * The module method runs on every call and its result is not kept here; a null reply throws
   * NullPointerException with the given message.
   */
  public static OAuth2ApiService proxyProvideOauth2ApiService(ApiModule instance) {
    return Preconditions.checkNotNull(instance.provideOauth2ApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
