/*
 * Sets the prefs field of an IntroFragment from a held Provider of SharedPreferences whenever
 * injectMembers is called.
 */
package de.aldevo.split.core.ui.intro.fragments;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntroFragment_MembersInjector implements MembersInjector<IntroFragment> {
  private final Provider<SharedPreferences> prefsProvider;

  public IntroFragment_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    // The provider is kept, not resolved, so no SharedPreferences is fetched until injection.
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<IntroFragment> create(
      Provider<SharedPreferences> prefsProvider) {
    return new IntroFragment_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(IntroFragment instance) {
    // Nothing here checks for null; whatever get() returns is assigned as is.
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(IntroFragment instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
