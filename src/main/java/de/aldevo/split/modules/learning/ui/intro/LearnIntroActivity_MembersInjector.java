/*
 * Fills the intro activity's prefs field for Dagger. The stored provider is queried once per
 * injectMembers call, and the result goes through injectPrefs, which assigns the package-visible
 * field. Callers may also call injectPrefs directly with any SharedPreferences instance.
 */
package de.aldevo.split.modules.learning.ui.intro;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LearnIntroActivity_MembersInjector implements MembersInjector<LearnIntroActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  public LearnIntroActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<LearnIntroActivity> create(
      Provider<SharedPreferences> prefsProvider) {
    return new LearnIntroActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(LearnIntroActivity instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(LearnIntroActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
