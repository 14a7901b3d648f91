/*
 * Gives an ArticleFragment its prefs field from a SharedPreferences provider: injectMembers pulls
 * one value per call and delegates to injectPrefs, which assigns it.
 */
package de.aldevo.split.modules.faq.ui.topic;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleFragment_MembersInjector implements MembersInjector<ArticleFragment> {
  private final Provider<SharedPreferences> prefsProvider;

  public ArticleFragment_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<ArticleFragment> create(Provider<SharedPreferences> prefsProvider) {
    return new ArticleFragment_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(ArticleFragment instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * Static, so a caller already holding a SharedPreferences can set the field without any
   * provider.
   */
  public static void injectPrefs(ArticleFragment instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
