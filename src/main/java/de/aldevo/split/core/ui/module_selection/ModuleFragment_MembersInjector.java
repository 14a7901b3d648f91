/*
 * Writes a SharedPreferences value into a ModuleFragment's prefs field, taking it from the
 * provider passed at construction each time injectMembers runs.
 */
package de.aldevo.split.core.ui.module_selection;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModuleFragment_MembersInjector implements MembersInjector<ModuleFragment> {
  private final Provider<SharedPreferences> prefsProvider;

  public ModuleFragment_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<ModuleFragment> create(
      Provider<SharedPreferences> prefsProvider) {
    return new ModuleFragment_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(ModuleFragment instance) {
    // Calling injectMembers twice replaces the field with whatever the provider returns the second
    // time.
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(ModuleFragment instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
