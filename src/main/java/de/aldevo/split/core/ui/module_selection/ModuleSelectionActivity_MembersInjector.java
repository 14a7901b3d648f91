/*
 * Gives a ModuleSelectionActivity its SharedPreferences: the provider is held in a final field,
 * and injectMembers fetches from it and delegates the assignment to the static injectPrefs.
 */
package de.aldevo.split.core.ui.module_selection;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModuleSelectionActivity_MembersInjector implements MembersInjector<ModuleSelectionActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  public ModuleSelectionActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<ModuleSelectionActivity> create(
      Provider<SharedPreferences> prefsProvider) {
    return new ModuleSelectionActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(ModuleSelectionActivity instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(ModuleSelectionActivity instance, SharedPreferences prefs) {
    // Overwrites any earlier value without checking it, so the last injection wins.
    instance.prefs = prefs;
  }
}
