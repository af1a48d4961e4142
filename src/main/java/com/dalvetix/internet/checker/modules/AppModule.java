/*
 * Dagger module that supplies the application object, a single Room database and its two DAOs.
 * Each is scoped as a singleton of the component that uses it.
 */
package com.dalvetix.internet.checker.modules;

import android.app.Application;
import android.arch.persistence.room.Room;

import com.dalvetix.internet.checker.db.AppDatabase;
import com.dalvetix.internet.checker.db.dao.HistoryConnectionWifiDAO;
import com.dalvetix.internet.checker.db.dao.HistoryDAO;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    private Application mApplication;

    public AppModule(Application mApplication) {
        this.mApplication = mApplication;
    }

    @Provides
    @Singleton
    Application providerApplication() {
        return mApplication;
    }

    @Provides
    @Singleton
    AppDatabase providerAppDatabase(Application application){
        // Opens the database file named "database" and allows queries on the main thread. On a
        // schema version change with no migration, the tables are dropped and recreated, losing
        // stored data.
        return Room.databaseBuilder(application,AppDatabase.class,"database").allowMainThreadQueries().
                fallbackToDestructiveMigration().build();
    }

    @Provides
    @Singleton
    HistoryDAO providerHistoryDAO(AppDatabase appDatabase){
        return appDatabase.getHistoryDAO();
    }

    @Provides
    @Singleton
    HistoryConnectionWifiDAO providerHistoryConnectWifiDAO(AppDatabase appDatabase){
        return appDatabase.getHistoryConnectionWifiDAO();
    }

}
