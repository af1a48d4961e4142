/*
 * Declares the injection entry points, backed by AppModule. As a @Singleton component, its scoped
 * bindings live as long as the component does.
 */
package com.dalvetix.internet.checker.components;

import com.dalvetix.internet.checker.modules.AppModule;
import com.dalvetix.internet.checker.services.NetworkService;
import com.dalvetix.internet.checker.ui.fragments.HistoryFragment;
import com.dalvetix.internet.checker.ui.fragments.SpeedTestFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * App-wide component: fills the @Inject fields of the service and the two screens that use the
 * database.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    /**
     * The overload is chosen by the argument's static type, so callers pass the concrete service
     * or fragment.
     */
    void inject(NetworkService networkService);

    void inject(HistoryFragment historyFragment);

    void inject(SpeedTestFragment speedTestFragment);
}
