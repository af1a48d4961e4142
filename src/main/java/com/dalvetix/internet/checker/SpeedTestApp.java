/*
 * Sets up dependency injection for the whole process, then starts the connection-watching service
 * with the start call the platform level allows. The component sits in a static field, and the
 * service and the screens read it through getAppComponent.
 */
package com.dalvetix.internet.checker;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.dalvetix.internet.checker.components.AppComponent;
import com.dalvetix.internet.checker.components.DaggerAppComponent;
import com.dalvetix.internet.checker.modules.AppModule;
import com.dalvetix.internet.checker.services.NetworkService;

/**
 * Builds the app component and starts the service that watches the connection.
 */
public class SpeedTestApp extends Application {

    private static AppComponent sAppComponent;

    public static AppComponent getAppComponent() {
        return sAppComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built before the service is started. Until this line runs, getAppComponent returns null,
        // so no injection can happen earlier.
        sAppComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        // From O on the service must be started as a foreground service; it calls
        // startForeground itself in onCreate.
        Intent networkService = new Intent(this, NetworkService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(networkService);
        } else {
            startService(networkService);
        }
    }
}
