/*
 * Supplies a LearningProfileActivity with its SharedPreferences. The constructor or create stores
 * a provider, and injectMembers then reads one value from it and passes it through injectPrefs,
 * which is the only place the activity's prefs field is written.
 */
package de.aldevo.split.modules.learning.ui.profile;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LearningProfileActivity_MembersInjector implements MembersInjector<LearningProfileActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  /**
   * No null check here: a null provider is accepted and only fails with a NullPointerException
   * once injectMembers calls get on it.
   */
  public LearningProfileActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<LearningProfileActivity> create(
      Provider<SharedPreferences> prefsProvider) {
    return new LearningProfileActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(LearningProfileActivity instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(LearningProfileActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
