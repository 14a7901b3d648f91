/*
 * Supplies the article detail activity's prefs field through Dagger. create wraps a
 * SharedPreferences provider, and injectMembers fetches one instance on each call and passes it to
 * injectPrefs. injectPrefs writes the field directly, so prefs must be non-private and reachable
 * from this package.
 */
package de.aldevo.split.modules.learning.ui.articles.learning_article_detail;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LearnArticleDetailActivity_MembersInjector
    implements MembersInjector<LearnArticleDetailActivity> {
  private final Provider<SharedPreferences> prefsProvider;

  public LearnArticleDetailActivity_MembersInjector(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<LearnArticleDetailActivity> create(
      Provider<SharedPreferences> prefsProvider) {
    return new LearnArticleDetailActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(LearnArticleDetailActivity instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * Static, so the field can also be set without a provider.
   */
  public static void injectPrefs(LearnArticleDetailActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
