/*
 * Supplies an IntroActivity with its SharedPreferences: create or the constructor keeps the
 * provider, and injectMembers reads one value from it and hands it to injectPrefs.
 */
package de.aldevo.split.core.ui.intro;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntroActivity_MembersInjector implements MembersInjector<IntroActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  public IntroActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<IntroActivity> create(Provider<SharedPreferences> prefsProvider) {
    return new IntroActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(IntroActivity instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(IntroActivity instance, SharedPreferences prefs) {
    // This is a direct field assignment from another class, so prefs must not be private.
    instance.prefs = prefs;
  }
}
