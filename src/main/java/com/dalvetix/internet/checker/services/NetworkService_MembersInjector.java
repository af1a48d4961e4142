/*
 * Fills NetworkService's package-visible DAO field: injectMembers takes one
 * HistoryConnectionWifiDAO from the provider on each call and hands it to the static setter.
 */
package com.dalvetix.internet.checker.services;

import com.dalvetix.internet.checker.db.dao.HistoryConnectionWifiDAO;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkService_MembersInjector implements MembersInjector<NetworkService> {
  /**
   * Read on each injectMembers call, not at construction.
   */
  private final Provider<HistoryConnectionWifiDAO> mHistoryConnectionWifiDAOProvider;

  public NetworkService_MembersInjector(
      Provider<HistoryConnectionWifiDAO> mHistoryConnectionWifiDAOProvider) {
    this.mHistoryConnectionWifiDAOProvider = mHistoryConnectionWifiDAOProvider;
  }

  public static MembersInjector<NetworkService> create(
      Provider<HistoryConnectionWifiDAO> mHistoryConnectionWifiDAOProvider) {
    return new NetworkService_MembersInjector(mHistoryConnectionWifiDAOProvider);
  }

  @Override
  public void injectMembers(NetworkService instance) {
    injectMHistoryConnectionWifiDAO(instance, mHistoryConnectionWifiDAOProvider.get());
  }

  /**
   * Static, so callers holding a DAO instance can assign it without going through a provider.
   */
  public static void injectMHistoryConnectionWifiDAO(NetworkService instance,
      HistoryConnectionWifiDAO mHistoryConnectionWifiDAO) {
    instance.mHistoryConnectionWifiDAO = mHistoryConnectionWifiDAO;
  }
}
