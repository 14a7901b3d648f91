/*
 * Gives a RewardCutSceneViewPagerFragment its SharedPreferences through Dagger's MembersInjector
 * contract. A provider captured by the constructor or create is read inside injectMembers, and the
 * value is stored in the fragment's prefs field via the static injectPrefs.
 */
package de.aldevo.split.modules.learning.ui.reward.cut_scene;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RewardCutSceneViewPagerFragment_MembersInjector implements MembersInjector<RewardCutSceneViewPagerFragment> {
  private final Provider<SharedPreferences> prefsProvider;

  public RewardCutSceneViewPagerFragment_MembersInjector(
      Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<RewardCutSceneViewPagerFragment> create(
      Provider<SharedPreferences> prefsProvider) {
    return new RewardCutSceneViewPagerFragment_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(RewardCutSceneViewPagerFragment instance) {
    // The value comes from the provider at call time. Running injection twice on the same fragment
    // calls get twice and keeps only the second result.
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(RewardCutSceneViewPagerFragment instance,
      SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
