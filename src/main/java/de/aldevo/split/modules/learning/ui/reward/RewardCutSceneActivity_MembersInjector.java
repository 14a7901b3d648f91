/*
 * Wires SharedPreferences into a RewardCutSceneActivity. It keeps a single provider from
 * construction, and every injectMembers call obtains a value from it and stores it in the
 * activity's prefs field through the static injectPrefs helper.
 */
package de.aldevo.split.modules.learning.ui.reward;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RewardCutSceneActivity_MembersInjector implements MembersInjector<RewardCutSceneActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  public RewardCutSceneActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  /**
   * Static factory that only delegates to the constructor. It returns the MembersInjector
   * interface type rather than this concrete class, so callers need not name the class.
   */
  public static MembersInjector<RewardCutSceneActivity> create(
      Provider<SharedPreferences> prefsProvider) {
    return new RewardCutSceneActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(RewardCutSceneActivity instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(RewardCutSceneActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
