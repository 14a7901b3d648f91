/*
 * Fills the repository field of a SearchViewModel with a SearchRepository from the held provider;
 * injectMembers fetches one and forwards it to the static injectRepository, which does the plain
 * assignment.
 */
package de.aldevo.split.modules.faq.ui.search.viewmodels;

import dagger.MembersInjector;

import de.aldevo.split.modules.faq.ui.search.datasource.repository.SearchRepository;

import javax.inject.Provider;

public final class SearchViewModel_MembersInjector implements MembersInjector<SearchViewModel> {
  private final Provider<SearchRepository> repositoryProvider;

  public SearchViewModel_MembersInjector(Provider<SearchRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SearchViewModel> create(
      Provider<SearchRepository> repositoryProvider) {
    return new SearchViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SearchViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Direct field write: renaming repository or making it private in SearchViewModel breaks this
   * method, and a null argument is stored as is.
   */
  public static void injectRepository(SearchViewModel instance, SearchRepository repository) {
    instance.repository = repository;
  }
}
