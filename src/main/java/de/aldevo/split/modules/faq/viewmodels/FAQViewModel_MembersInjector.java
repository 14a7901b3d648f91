/*
 * Fills an FAQViewModel's repository field with an FAQRepository: the constructor and create store
 * the provider, injectMembers fetches a repository from it, and injectRepository does the
 * assignment.
 */
package de.aldevo.split.modules.faq.viewmodels;

import dagger.MembersInjector;

import de.aldevo.split.modules.faq.datasource.repository.FAQRepository;

import javax.inject.Provider;

public final class FAQViewModel_MembersInjector implements MembersInjector<FAQViewModel> {
  private final Provider<FAQRepository> repositoryProvider;

  public FAQViewModel_MembersInjector(Provider<FAQRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<FAQViewModel> create(Provider<FAQRepository> repositoryProvider) {
    return new FAQViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(FAQViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Usable on its own with an existing repository; the argument is stored unchecked, so a null
   * would reach the view model.
   */
  public static void injectRepository(FAQViewModel instance, FAQRepository repository) {
    instance.repository = repository;
  }
}
