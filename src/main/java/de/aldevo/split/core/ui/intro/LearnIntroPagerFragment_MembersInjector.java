/*
 * Injects SharedPreferences into a LearnIntroPagerFragment; the stored provider is queried on each
 * injectMembers call, and the result is written straight into the fragment's prefs field.
 */
package de.aldevo.split.core.ui.intro;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LearnIntroPagerFragment_MembersInjector implements MembersInjector<LearnIntroPagerFragment> {
  private final Provider<SharedPreferences> prefsProvider;

  public LearnIntroPagerFragment_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<LearnIntroPagerFragment> create(
      Provider<SharedPreferences> prefsProvider) {
    // Static factory that does the same as calling the constructor; callers may use either.
    return new LearnIntroPagerFragment_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(LearnIntroPagerFragment instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * Static, so a caller already holding a SharedPreferences can set the field without building an
   * injector.
   */
  public static void injectPrefs(LearnIntroPagerFragment instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
