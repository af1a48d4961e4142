/*
 * Wires the object graph from one AppModule. build() checks that the module is set, the
 * constructor creates lazy providers, and each inject call pulls a DAO and writes it into the
 * target's field. Nothing is created before the first inject. Both fragments receive the same
 * HistoryDAO instance, and both DAOs come from the same database.
 */
package com.dalvetix.internet.checker.components;

import android.app.Application;

import com.dalvetix.internet.checker.db.AppDatabase;
import com.dalvetix.internet.checker.db.dao.HistoryConnectionWifiDAO;
import com.dalvetix.internet.checker.db.dao.HistoryDAO;
import com.dalvetix.internet.checker.modules.AppModule;
import com.dalvetix.internet.checker.modules.AppModule_ProviderAppDatabaseFactory;
import com.dalvetix.internet.checker.modules.AppModule_ProviderApplicationFactory;
import com.dalvetix.internet.checker.modules.AppModule_ProviderHistoryConnectWifiDAOFactory;
import com.dalvetix.internet.checker.modules.AppModule_ProviderHistoryDAOFactory;
import com.dalvetix.internet.checker.services.NetworkService;
import com.dalvetix.internet.checker.services.NetworkService_MembersInjector;
import com.dalvetix.internet.checker.ui.fragments.HistoryFragment;
import com.dalvetix.internet.checker.ui.fragments.HistoryFragment_MembersInjector;
import com.dalvetix.internet.checker.ui.fragments.SpeedTestFragment;
import com.dalvetix.internet.checker.ui.fragments.SpeedTestFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Joins the AppModule factories and the members injectors. Every @Singleton provider is wrapped
 * in DoubleCheck, so the Application, the database and each DAO are built once per component.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Application> providerApplicationProvider;

  private Provider<AppDatabase> providerAppDatabaseProvider;

  private Provider<HistoryConnectionWifiDAO> providerHistoryConnectWifiDAOProvider;

  private Provider<HistoryDAO> providerHistoryDAOProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.providerApplicationProvider =
        DoubleCheck.provider(AppModule_ProviderApplicationFactory.create(builder.appModule));
    this.providerAppDatabaseProvider =
        DoubleCheck.provider(
            AppModule_ProviderAppDatabaseFactory.create(
                builder.appModule, providerApplicationProvider));
    this.providerHistoryConnectWifiDAOProvider =
        DoubleCheck.provider(
            AppModule_ProviderHistoryConnectWifiDAOFactory.create(
                builder.appModule, providerAppDatabaseProvider));
    this.providerHistoryDAOProvider =
        DoubleCheck.provider(
            AppModule_ProviderHistoryDAOFactory.create(
                builder.appModule, providerAppDatabaseProvider));
  }

  @Override
  public void inject(NetworkService networkService) {
    // Whichever inject runs first opens the graph. get() on the DAO provider asks the database
    // provider, which in turn asks the application provider; every later get returns the cached
    // objects.
    NetworkService_MembersInjector.injectMHistoryConnectionWifiDAO(
        networkService, providerHistoryConnectWifiDAOProvider.get());
  }

  @Override
  public void inject(HistoryFragment historyFragment) {
    HistoryFragment_MembersInjector.injectMHistoryDAO(
        historyFragment, providerHistoryDAOProvider.get());
  }

  @Override
  public void inject(SpeedTestFragment speedTestFragment) {
    SpeedTestFragment_MembersInjector.injectMHistoryDAO(
        speedTestFragment, providerHistoryDAOProvider.get());
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      // Calling build() without a module fails here, with the module's class name in the message.
      // Passing null to appModule() fails earlier, in checkNotNull.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
