/*
 * Injects SharedPreferences into an AvatarSelectFragment. A provider is stored at construction,
 * and later injectMembers calls pull a value from it and route it through the static injectPrefs
 * method, which assigns the fragment's prefs field.
 */
package de.aldevo.split.modules.learning.ui.profile;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AvatarSelectFragment_MembersInjector implements MembersInjector<AvatarSelectFragment> {
  private final Provider<SharedPreferences> prefsProvider;

  public AvatarSelectFragment_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<AvatarSelectFragment> create(
      Provider<SharedPreferences> prefsProvider) {
    return new AvatarSelectFragment_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(AvatarSelectFragment instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * Static so a caller that already holds a SharedPreferences can set the field without a
   * provider. It assigns the field directly, so prefs must be visible to this package.
   */
  public static void injectPrefs(AvatarSelectFragment instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
