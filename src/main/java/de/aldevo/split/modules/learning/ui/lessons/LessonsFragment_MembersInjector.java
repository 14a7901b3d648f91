/*
 * Injects SharedPreferences into the lessons fragment's prefs field. create and the constructor
 * keep the provider. injectMembers resolves it at injection time, not at construction, and
 * delegates the assignment to the static injectPrefs, which needs the field to be visible in this
 * package.
 */
package de.aldevo.split.modules.learning.ui.lessons;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LessonsFragment_MembersInjector implements MembersInjector<LessonsFragment> {
  private final Provider<SharedPreferences> prefsProvider;

  public LessonsFragment_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<LessonsFragment> create(
      Provider<SharedPreferences> prefsProvider) {
    return new LessonsFragment_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(LessonsFragment instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(LessonsFragment instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
