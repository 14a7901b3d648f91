/*
 * Fills the prefs field of an HttpAccessTokenInterceptor from a Provider of SharedPreferences. The
 * constructor or create keeps the provider, and each injectMembers call takes one value from it
 * and passes it to injectPrefs, which assigns the field.
 */
package de.aldevo.split.common.utils;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HttpAccessTokenInterceptor_MembersInjector implements MembersInjector<HttpAccessTokenInterceptor> {
  private final Provider<SharedPreferences> prefsProvider;

  public HttpAccessTokenInterceptor_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<HttpAccessTokenInterceptor> create(Provider<SharedPreferences> prefsProvider) {
    return new HttpAccessTokenInterceptor_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(HttpAccessTokenInterceptor instance) {
    // The field is written only here, so the interceptor must be injected before it reads prefs.
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(HttpAccessTokenInterceptor instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
