/*
 * Gives the card test activity its SharedPreferences through Dagger member injection. The provider
 * captured by create is read inside injectMembers, and injectPrefs then stores the value straight
 * into the activity's package-visible prefs field.
 */
package de.aldevo.split.modules.learning.ui.lessons.exam;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardTestActivity_MembersInjector implements MembersInjector<CardTestActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  public CardTestActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<CardTestActivity> create(
      Provider<SharedPreferences> prefsProvider) {
    return new CardTestActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(CardTestActivity instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(CardTestActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
