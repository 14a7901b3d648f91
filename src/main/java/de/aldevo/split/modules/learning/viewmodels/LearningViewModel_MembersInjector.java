/*
 * Injects a LearningRepository into a LearningViewModel. The injector holds a repository provider,
 * and each injectMembers call takes a repository from it and assigns it through the static
 * injectRepository method to the view model's repository field.
 */
package de.aldevo.split.modules.learning.viewmodels;

import dagger.MembersInjector;

import de.aldevo.split.modules.learning.datasource.repository.LearningRepository;

import javax.inject.Provider;

public final class LearningViewModel_MembersInjector implements MembersInjector<LearningViewModel> {
  private final Provider<LearningRepository> repositoryProvider;

  public LearningViewModel_MembersInjector(Provider<LearningRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<LearningViewModel> create(
      Provider<LearningRepository> repositoryProvider) {
    return new LearningViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(LearningViewModel instance) {
    // Nothing is cached here: the repository is fetched from the provider on every injection, so
    // whether instances are shared depends entirely on that provider.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(LearningViewModel instance,
      LearningRepository repository) {
    // Direct field assignment requires repository to be non-private and visible from this package,
    // and it must not be final.
    instance.repository = repository;
  }
}
