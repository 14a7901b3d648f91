/*
 * Assigns a SubTopicActivity's prefs from a SharedPreferences provider held since construction;
 * injectMembers fetches the value and routes it through the static injectPrefs.
 */
package de.aldevo.split.modules.faq.ui.topic;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubTopicActivity_MembersInjector implements MembersInjector<SubTopicActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  public SubTopicActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<SubTopicActivity> create(
      Provider<SharedPreferences> prefsProvider) {
    return new SubTopicActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(SubTopicActivity instance) {
    // Nothing is checked here; if the provider returns null, null lands in the field.
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(SubTopicActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
