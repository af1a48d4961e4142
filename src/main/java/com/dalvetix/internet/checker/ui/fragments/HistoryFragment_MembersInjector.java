/*
 * Fills HistoryFragment's injected field. injectMembers takes a HistoryDAO from the provider given
 * at construction and assigns it through the static helper. That helper writes the field directly
 * from outside the class, so the field in HistoryFragment cannot be private.
 */
package com.dalvetix.internet.checker.ui.fragments;

import com.dalvetix.internet.checker.db.dao.HistoryDAO;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  private final Provider<HistoryDAO> mHistoryDAOProvider;

  public HistoryFragment_MembersInjector(Provider<HistoryDAO> mHistoryDAOProvider) {
    this.mHistoryDAOProvider = mHistoryDAOProvider;
  }

  public static MembersInjector<HistoryFragment> create(Provider<HistoryDAO> mHistoryDAOProvider) {
    return new HistoryFragment_MembersInjector(mHistoryDAOProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    // The provider is asked on every injection; whether it hands back the same DAO depends on its
    // binding.
    injectMHistoryDAO(instance, mHistoryDAOProvider.get());
  }

  public static void injectMHistoryDAO(HistoryFragment instance, HistoryDAO mHistoryDAO) {
    instance.mHistoryDAO = mHistoryDAO;
  }
}
