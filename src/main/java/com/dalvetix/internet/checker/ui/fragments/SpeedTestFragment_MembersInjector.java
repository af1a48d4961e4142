/*
 * Supplies SpeedTestFragment with its HistoryDAO through Dagger member injection. injectMembers
 * asks the held provider for an instance on every call and writes it straight into the fragment's
 * mHistoryDAO field.
 */
package com.dalvetix.internet.checker.ui.fragments;

import com.dalvetix.internet.checker.db.dao.HistoryDAO;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpeedTestFragment_MembersInjector
    implements MembersInjector<SpeedTestFragment> {
  private final Provider<HistoryDAO> mHistoryDAOProvider;

  public SpeedTestFragment_MembersInjector(Provider<HistoryDAO> mHistoryDAOProvider) {
    this.mHistoryDAOProvider = mHistoryDAOProvider;
  }

  public static MembersInjector<SpeedTestFragment> create(
      Provider<HistoryDAO> mHistoryDAOProvider) {
    return new SpeedTestFragment_MembersInjector(mHistoryDAOProvider);
  }

  @Override
  public void injectMembers(SpeedTestFragment instance) {
    injectMHistoryDAO(instance, mHistoryDAOProvider.get());
  }

  /**
   * Assigns the field directly, so mHistoryDAO must stay non-private. The static form lets a
   * caller inject a DAO it already has.
   */
  public static void injectMHistoryDAO(SpeedTestFragment instance, HistoryDAO mHistoryDAO) {
    instance.mHistoryDAO = mHistoryDAO;
  }
}
