/*
 * Injects a SharedPreferences into a TopicFragment's prefs field: create wraps the provider, and
 * injectMembers fetches from it and passes the value to injectPrefs.
 */
package de.aldevo.split.modules.faq.ui.topic;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicFragment_MembersInjector implements MembersInjector<TopicFragment> {
  private final Provider<SharedPreferences> prefsProvider;

  public TopicFragment_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<TopicFragment> create(Provider<SharedPreferences> prefsProvider) {
    return new TopicFragment_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(TopicFragment instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * The field is reached from outside TopicFragment, so it must not be private and must stay
   * visible from this package.
   */
  public static void injectPrefs(TopicFragment instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
