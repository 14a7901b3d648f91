/*
 * Yields the CoreStructureDao binding for Dagger through DBModule.provideInstancesDao, fed by a
 * SplitCMSDatabase. Only the module and a database Provider are stored at construction; on each
 * get() the provider is queried for the database, the module builds the DAO from it, and a null
 * DAO is rejected.
 */
package de.aldevo.split.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.aldevo.split.common.datasource.SplitCMSDatabase;
import de.aldevo.split.core.datasource.db.CoreStructureDao;

import javax.inject.Provider;

public final class DBModule_ProvideInstancesDaoFactory implements Factory<CoreStructureDao> {
  private final DBModule module;

  /**
   * Deferring the database behind a Provider means creating this factory builds nothing; the
   * lookup happens in provideInstance on every get().
   */
  private final Provider<SplitCMSDatabase> databaseProvider;

  public DBModule_ProvideInstancesDaoFactory(DBModule module,
      Provider<SplitCMSDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CoreStructureDao get() {
    return provideInstance(module, databaseProvider);
  }

  public static CoreStructureDao provideInstance(DBModule module,
      Provider<SplitCMSDatabase> databaseProvider) {
    // The database is fetched first, so a failure in its provider stops the call before
    // provideInstancesDao runs.
    return proxyProvideInstancesDao(module, databaseProvider.get());
  }

  public static DBModule_ProvideInstancesDaoFactory create(DBModule module,
      Provider<SplitCMSDatabase> databaseProvider) {
    return new DBModule_ProvideInstancesDaoFactory(module, databaseProvider);
  }

  public static CoreStructureDao proxyProvideInstancesDao(DBModule instance,
      SplitCMSDatabase database) {
    // Null from the module raises NullPointerException carrying the given message.
    return Preconditions.checkNotNull(instance.provideInstancesDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
