/*
 * Fills the prefs field of a SplashScreenActivity from a Provider of SharedPreferences. The
 * constructor or create keeps the provider, and each injectMembers call asks it for one value and
 * hands it to injectPrefs, which writes the field directly.
 */
package de.aldevo.split;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  public SplashScreenActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(Provider<SharedPreferences> prefsProvider) {
    return new SplashScreenActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    // The provider is asked again on every call, so it alone decides whether all activities share
    // one SharedPreferences object.
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(SplashScreenActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
