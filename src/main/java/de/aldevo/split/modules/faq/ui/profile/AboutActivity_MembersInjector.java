/*
 * Injects SharedPreferences into an AboutActivity: injectMembers asks the stored provider for a
 * value and passes it to injectPrefs, which assigns the activity's prefs field.
 */
package de.aldevo.split.modules.faq.ui.profile;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutActivity_MembersInjector implements MembersInjector<AboutActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  public AboutActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<AboutActivity> create(
      Provider<SharedPreferences> prefsProvider) {
    // Returns the MembersInjector interface type rather than this concrete class.
    return new AboutActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(AboutActivity instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(AboutActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
