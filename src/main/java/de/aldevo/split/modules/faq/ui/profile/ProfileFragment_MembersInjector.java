/*
 * Fills a ProfileFragment's prefs field with SharedPreferences taken from a provider that is
 * captured at construction and queried once per injectMembers call.
 */
package de.aldevo.split.modules.faq.ui.profile;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  /**
   * Final and set only in the constructor, so one injector always draws from the same provider.
   */
  private final Provider<SharedPreferences> prefsProvider;

  public ProfileFragment_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<SharedPreferences> prefsProvider) {
    return new ProfileFragment_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(ProfileFragment instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
