/*
 * Dagger Factory returning the Application held by the given AppModule, with no other
 * dependencies.
 */
package com.dalvetix.internet.checker.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProviderApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProviderApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return providerApplication(module);
  }

  public static AppModule_ProviderApplicationFactory create(AppModule module) {
    return new AppModule_ProviderApplicationFactory(module);
  }

  public static Application providerApplication(AppModule instance) {
    // A null application stored in the module surfaces here as a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(
        instance.providerApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
