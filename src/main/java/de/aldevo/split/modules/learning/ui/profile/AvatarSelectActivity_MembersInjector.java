/*
 * Sets the SharedPreferences field of an AvatarSelectActivity under Dagger's MembersInjector
 * contract. The injector keeps one provider, and each injectMembers call asks it for a value and
 * passes that to the static setter, which writes the field.
 */
package de.aldevo.split.modules.learning.ui.profile;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AvatarSelectActivity_MembersInjector implements MembersInjector<AvatarSelectActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  public AvatarSelectActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<AvatarSelectActivity> create(
      Provider<SharedPreferences> prefsProvider) {
    return new AvatarSelectActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(AvatarSelectActivity instance) {
    // The provider is asked again on every call, not once when the injector is built, so each
    // injection receives whatever the provider returns at that moment.
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(AvatarSelectActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
