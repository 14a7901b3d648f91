/*
 * Exposes DBModule.provideSplitCMSDatabase to Dagger as a Factory of SplitCMSDatabase, with a null
 * check on the result. It needs no other binding; get() runs through provideInstance into the
 * proxy method using the stored module, and other factories in this package receive the database
 * through a Provider.
 */
package de.aldevo.split.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.aldevo.split.common.datasource.SplitCMSDatabase;

public final class DBModule_ProvideSplitCMSDatabaseFactory implements Factory<SplitCMSDatabase> {
  private final DBModule module;

  public DBModule_ProvideSplitCMSDatabaseFactory(DBModule module) {
    this.module = module;
  }

  @Override
  public SplitCMSDatabase get() {
    return provideInstance(module);
  }

  public static SplitCMSDatabase provideInstance(DBModule module) {
    return proxyProvideSplitCMSDatabase(module);
  }

  public static DBModule_ProvideSplitCMSDatabaseFactory create(DBModule module) {
    return new DBModule_ProvideSplitCMSDatabaseFactory(module);
  }

  /**
   * The module is asked on each call; this class keeps no database instance, and a null return
   * raises NullPointerException.
   */
  public static SplitCMSDatabase proxyProvideSplitCMSDatabase(DBModule instance) {
    return Preconditions.checkNotNull(instance.provideSplitCMSDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
