/*
 * Sets the prefs field of a SubTopicFragment; the stored provider is consulted only when
 * injectMembers runs, and the value is written through injectPrefs.
 */
package de.aldevo.split.modules.faq.ui.topic;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubTopicFragment_MembersInjector implements MembersInjector<SubTopicFragment> {
  private final Provider<SharedPreferences> prefsProvider;

  public SubTopicFragment_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<SubTopicFragment> create(
      Provider<SharedPreferences> prefsProvider) {
    return new SubTopicFragment_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(SubTopicFragment instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * Each call replaces the field's previous value, so injecting twice leaves the second value in
   * place.
   */
  public static void injectPrefs(SubTopicFragment instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
