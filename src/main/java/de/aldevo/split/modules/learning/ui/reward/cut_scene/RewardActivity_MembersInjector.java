/*
 * Injects SharedPreferences into a RewardActivity. The stored provider is read on each
 * injectMembers call, and the static injectPrefs then sets the activity's prefs field from the
 * returned value.
 */
package de.aldevo.split.modules.learning.ui.reward.cut_scene;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RewardActivity_MembersInjector implements MembersInjector<RewardActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  public RewardActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<RewardActivity> create(
      Provider<SharedPreferences> prefsProvider) {
    return new RewardActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(RewardActivity instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * The instance is dereferenced without a check, so passing null throws a NullPointerException.
   * Calling this again simply overwrites the previous value.
   */
  public static void injectPrefs(RewardActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
