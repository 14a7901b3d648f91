/*
 * Sets an ArticleDetailActivity's prefs field from a SharedPreferences provider; create and the
 * constructor only store the provider, and the value is fetched when injectMembers runs.
 */
package de.aldevo.split.modules.faq.ui.article_detail;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleDetailActivity_MembersInjector implements MembersInjector<ArticleDetailActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  public ArticleDetailActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<ArticleDetailActivity> create(
      Provider<SharedPreferences> prefsProvider) {
    return new ArticleDetailActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(ArticleDetailActivity instance) {
    // get() is called per injection rather than once at construction, so building the injector
    // does not need a SharedPreferences to exist yet.
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(ArticleDetailActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
