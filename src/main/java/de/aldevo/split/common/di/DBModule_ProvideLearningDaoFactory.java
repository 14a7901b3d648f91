/*
 * Supplies a LearningDao to Dagger by passing a SplitCMSDatabase into DBModule.provideLearningDao.
 * The factory stores the module and a Provider of the database at construction but resolves
 * nothing then; each get() asks the provider for the database, calls the module with it and
 * refuses a null DAO.
 */
package de.aldevo.split.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.aldevo.split.common.datasource.SplitCMSDatabase;
import de.aldevo.split.modules.learning.datasource.db.LearningDao;

import javax.inject.Provider;

public final class DBModule_ProvideLearningDaoFactory implements Factory<LearningDao> {
  private final DBModule module;

  /**
   * Kept as a Provider so the database is looked up per get() rather than when the factory is
   * made.
   */
  private final Provider<SplitCMSDatabase> databaseProvider;

  public DBModule_ProvideLearningDaoFactory(DBModule module,
      Provider<SplitCMSDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LearningDao get() {
    return provideInstance(module, databaseProvider);
  }

  public static LearningDao provideInstance(DBModule module,
      Provider<SplitCMSDatabase> databaseProvider) {
    // Resolving the database comes first; if its provider throws, provideLearningDao is never
    // called.
    return proxyProvideLearningDao(module, databaseProvider.get());
  }

  public static DBModule_ProvideLearningDaoFactory create(DBModule module,
      Provider<SplitCMSDatabase> databaseProvider) {
    return new DBModule_ProvideLearningDaoFactory(module, databaseProvider);
  }

  /**
   * A null DAO from the module throws NullPointerException with the given message.
   */
  public static LearningDao proxyProvideLearningDao(DBModule instance, SplitCMSDatabase database) {
    return Preconditions.checkNotNull(instance.provideLearningDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
