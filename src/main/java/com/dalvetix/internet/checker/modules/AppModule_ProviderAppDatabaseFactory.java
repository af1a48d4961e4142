/*
 * Dagger Factory that builds the AppDatabase by pulling the Application from its provider and
 * passing it to the module's providerAppDatabase. The static method can also be called directly
 * and rejects a null result.
 */
package com.dalvetix.internet.checker.modules;

import android.app.Application;

import com.dalvetix.internet.checker.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProviderAppDatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProviderAppDatabaseFactory(
      AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppDatabase get() {
    // Each get call fetches the application and calls the module method again; this class keeps no
    // cached instance.
    return providerAppDatabase(module, applicationProvider.get());
  }

  public static AppModule_ProviderAppDatabaseFactory create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProviderAppDatabaseFactory(module, applicationProvider);
  }

  public static AppDatabase providerAppDatabase(AppModule instance, Application application) {
    // checkNotNull throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.providerAppDatabase(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
