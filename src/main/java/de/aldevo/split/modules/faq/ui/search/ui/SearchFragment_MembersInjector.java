/*
 * Sets the prefs field of a SearchFragment from a SharedPreferences provider; injectMembers asks
 * the provider for a value and hands it to the static injectPrefs, which can also be called
 * directly with a ready value.
 */
package de.aldevo.split.modules.faq.ui.search.ui;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<SharedPreferences> prefsProvider;

  public SearchFragment_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<SearchFragment> create(Provider<SharedPreferences> prefsProvider) {
    return new SearchFragment_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * Writes the field directly, so prefs must not be private and must stay visible from this
   * package.
   */
  public static void injectPrefs(SearchFragment instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
