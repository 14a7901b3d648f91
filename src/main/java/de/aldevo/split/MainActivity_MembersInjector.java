/*
 * Fills the prefs field of a MainActivity from a Provider of SharedPreferences. The constructor or
 * create keeps the provider, and each injectMembers call asks it for one value and passes that to
 * injectPrefs, which writes the field directly.
 */
package de.aldevo.split;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  public MainActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<SharedPreferences> prefsProvider) {
    return new MainActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * Static, so a caller that already holds a SharedPreferences can set the field without building
   * an injector.
   */
  public static void injectPrefs(MainActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
