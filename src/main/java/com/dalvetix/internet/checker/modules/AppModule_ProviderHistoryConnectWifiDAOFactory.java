/*
 * Dagger Factory producing the HistoryConnectionWifiDAO. get resolves the AppDatabase from its
 * provider and then asks the module for the DAO, and the static helper rejects a null result.
 */
package com.dalvetix.internet.checker.modules;

import com.dalvetix.internet.checker.db.AppDatabase;
import com.dalvetix.internet.checker.db.dao.HistoryConnectionWifiDAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProviderHistoryConnectWifiDAOFactory
    implements Factory<HistoryConnectionWifiDAO> {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProviderHistoryConnectWifiDAOFactory(
      AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public HistoryConnectionWifiDAO get() {
    // The database provider is resolved on each call, so database lookup happens when the DAO is
    // requested, not when the factory is built.
    return providerHistoryConnectWifiDAO(module, appDatabaseProvider.get());
  }

  public static AppModule_ProviderHistoryConnectWifiDAOFactory create(
      AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProviderHistoryConnectWifiDAOFactory(module, appDatabaseProvider);
  }

  public static HistoryConnectionWifiDAO providerHistoryConnectWifiDAO(
      AppModule instance, AppDatabase appDatabase) {
    // Throws NullPointerException with the message below if the module returns null.
    return Preconditions.checkNotNull(
        instance.providerHistoryConnectWifiDAO(appDatabase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
