/*
 * Populates a CoreStructureViewModel with three dependencies, a CoreStructureRepository, an
 * OAuth2Repository and SharedPreferences, each drawn from its own provider. The constructor only
 * stores the providers. All lookups happen inside injectMembers, which resolves them one after
 * another and assigns each through a matching static setter.
 */
package de.aldevo.split.core.viewmodel;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import de.aldevo.split.core.datasource.repository.CoreStructureRepository;
import de.aldevo.split.core.datasource.repository.OAuth2Repository;

import javax.inject.Provider;

public final class CoreStructureViewModel_MembersInjector implements MembersInjector<CoreStructureViewModel> {
  private final Provider<CoreStructureRepository> repositoryProvider;

  private final Provider<OAuth2Repository> oAuth2RepoProvider;

  private final Provider<SharedPreferences> prefsProvider;

  public CoreStructureViewModel_MembersInjector(
      Provider<CoreStructureRepository> repositoryProvider,
      Provider<OAuth2Repository> oAuth2RepoProvider,
      Provider<SharedPreferences> prefsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.oAuth2RepoProvider = oAuth2RepoProvider;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<CoreStructureViewModel> create(
      Provider<CoreStructureRepository> repositoryProvider,
      Provider<OAuth2Repository> oAuth2RepoProvider,
      Provider<SharedPreferences> prefsProvider) {
    return new CoreStructureViewModel_MembersInjector(repositoryProvider, oAuth2RepoProvider, prefsProvider);
  }

  @Override
  public void injectMembers(CoreStructureViewModel instance) {
    // The order is repository, then OAuth2 repository, then prefs; if a provider throws, the
    // fields before it are already set and those after it stay untouched.
    injectRepository(instance, repositoryProvider.get());
    injectOAuth2Repo(instance, oAuth2RepoProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * Each static setter assigns exactly one field, so a caller can set a single dependency without
   * touching the others.
   */
  public static void injectRepository(CoreStructureViewModel instance,
      CoreStructureRepository repository) {
    instance.repository = repository;
  }

  public static void injectOAuth2Repo(CoreStructureViewModel instance, OAuth2Repository oAuth2Repo) {
    instance.oAuth2Repo = oAuth2Repo;
  }

  public static void injectPrefs(CoreStructureViewModel instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
