/*
 * Sets the sub-lesson activity's prefs field from a SharedPreferences provider held since
 * construction. Each injectMembers call asks the provider again and forwards the value to
 * injectPrefs. Whether repeated calls return the same object depends on how the provider is bound.
 */
package de.aldevo.split.modules.learning.ui.lessons;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubLessonActivity_MembersInjector implements MembersInjector<SubLessonActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  public SubLessonActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<SubLessonActivity> create(
      Provider<SharedPreferences> prefsProvider) {
    return new SubLessonActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(SubLessonActivity instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(SubLessonActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
