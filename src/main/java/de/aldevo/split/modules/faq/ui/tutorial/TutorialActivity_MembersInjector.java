/*
 * Gives a TutorialActivity its prefs field from a held SharedPreferences provider; injectMembers
 * reads one value per call and hands it to the static injectPrefs for assignment.
 */
package de.aldevo.split.modules.faq.ui.tutorial;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialActivity_MembersInjector implements MembersInjector<TutorialActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  public TutorialActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<TutorialActivity> create(Provider<SharedPreferences> prefsProvider) {
    return new TutorialActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(TutorialActivity instance) {
    // The provider is first touched here; building the injector only stores it.
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(TutorialActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
