/*
 * Supplies a SearchTagActivity's prefs field with a SharedPreferences; create and the constructor
 * only store the provider, and nothing is fetched until injectMembers runs.
 */
package de.aldevo.split.modules.faq.ui.search.ui;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchTagActivity_MembersInjector implements MembersInjector<SearchTagActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  public SearchTagActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<SearchTagActivity> create(
      Provider<SharedPreferences> prefsProvider) {
    return new SearchTagActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(SearchTagActivity instance) {
    // The provider is queried once per call, and the result goes through injectPrefs, which
    // overwrites any earlier value of prefs.
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(SearchTagActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
