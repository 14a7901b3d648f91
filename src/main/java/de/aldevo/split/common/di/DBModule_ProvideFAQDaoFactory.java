/*
 * Produces an FAQDao for Dagger from the database that DBModule receives. The constructor only
 * stores the module and a Provider of SplitCMSDatabase; the database is pulled from that provider
 * when get() runs, then handed to DBModule.provideFAQDao, whose result is checked for null.
 */
package de.aldevo.split.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.aldevo.split.common.datasource.SplitCMSDatabase;
import de.aldevo.split.modules.faq.datasource.db.FAQDao;

import javax.inject.Provider;

public final class DBModule_ProvideFAQDaoFactory implements Factory<FAQDao> {
  private final DBModule module;

  /**
   * Held as a Provider instead of a database so that building this factory does not create the
   * database; it is resolved only inside provideInstance.
   */
  private final Provider<SplitCMSDatabase> databaseProvider;

  public DBModule_ProvideFAQDaoFactory(DBModule module,
      Provider<SplitCMSDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FAQDao get() {
    return provideInstance(module, databaseProvider);
  }

  public static FAQDao provideInstance(DBModule module,
      Provider<SplitCMSDatabase> databaseProvider) {
    // Any exception from the database provider surfaces here, before the module method is reached.
    return proxyProvideFAQDao(module, databaseProvider.get());
  }

  public static DBModule_ProvideFAQDaoFactory create(DBModule module,
      Provider<SplitCMSDatabase> databaseProvider) {
    return new DBModule_ProvideFAQDaoFactory(module, databaseProvider);
  }

  /**
   * A null DAO from the module becomes a NullPointerException with the given message.
   */
  public static FAQDao proxyProvideFAQDao(DBModule instance, SplitCMSDatabase database) {
    return Preconditions.checkNotNull(instance.provideFAQDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
