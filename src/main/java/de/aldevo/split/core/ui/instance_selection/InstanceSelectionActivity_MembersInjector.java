/*
 * Fills the SharedPreferences field of an InstanceSelectionActivity through Dagger's
 * MembersInjector contract. The provider is stored once, and each injectMembers call asks it for a
 * value and writes that value via injectPrefs.
 */
package de.aldevo.split.core.ui.instance_selection;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstanceSelectionActivity_MembersInjector implements MembersInjector<InstanceSelectionActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  public InstanceSelectionActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<InstanceSelectionActivity> create(
      Provider<SharedPreferences> prefsProvider) {
    return new InstanceSelectionActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(InstanceSelectionActivity instance) {
    // A fresh get() happens on every call, so what arrives depends on the provider's own scoping.
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(InstanceSelectionActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
