/*
 * Gives Dagger a NetworkUtils by calling AppModule.provideNetworkUtils and failing on null. get()
 * passes the single stored module through provideInstance into the proxy method.
 */
package de.aldevo.split.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.aldevo.split.common.utils.NetworkUtils;

public final class AppModule_ProvideNetworkUtilsFactory implements Factory<NetworkUtils> {
  private final AppModule module;

  public AppModule_ProvideNetworkUtilsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NetworkUtils get() {
    return provideInstance(module);
  }

  public static NetworkUtils provideInstance(AppModule module) {
    return proxyProvideNetworkUtils(module);
  }

  public static AppModule_ProvideNetworkUtilsFactory create(AppModule module) {
    return new AppModule_ProvideNetworkUtilsFactory(module);
  }

  /**
   * Nothing is memoized here, so each get() calls the module again; a null result raises
   * NullPointerException with the given message.
   */
  public static NetworkUtils proxyProvideNetworkUtils(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideNetworkUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
