/*
 * Dagger Factory producing the HistoryDAO. It takes the AppDatabase from its provider, passes it
 * to the module's providerHistoryDAO and refuses a null result.
 */
package com.dalvetix.internet.checker.modules;

import com.dalvetix.internet.checker.db.AppDatabase;
import com.dalvetix.internet.checker.db.dao.HistoryDAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProviderHistoryDAOFactory implements Factory<HistoryDAO> {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProviderHistoryDAOFactory(
      AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public HistoryDAO get() {
    // Nothing is cached here; each get repeats the provider lookup and the module call.
    return providerHistoryDAO(module, appDatabaseProvider.get());
  }

  public static AppModule_ProviderHistoryDAOFactory create(
      AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProviderHistoryDAOFactory(module, appDatabaseProvider);
  }

  public static HistoryDAO providerHistoryDAO(AppModule instance, AppDatabase appDatabase) {
    // A null DAO from the module triggers NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providerHistoryDAO(appDatabase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
