/*
 * Room's concrete database. createOpenHelper builds the SQLite helper, whose callback creates or
 * drops the tables and, on every open, sets up change tracking before running any registered
 * callbacks. The invalidation tracker watches both tables, so observable queries are re-run after
 * writes. clearAllTables and the lazily built DAOs all work on this one instance.
 */
package com.dalvetix.internet.checker.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import com.dalvetix.internet.checker.db.dao.HistoryConnectionWifiDAO;
import com.dalvetix.internet.checker.db.dao.HistoryConnectionWifiDAO_Impl;
import com.dalvetix.internet.checker.db.dao.HistoryDAO;
import com.dalvetix.internet.checker.db.dao.HistoryDAO_Impl;

/**
 * Creates the two tables with the columns the DAO_Impl classes read and write, and hands out one
 * DAO of each kind, made on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  private volatile HistoryDAO _historyDAO;

  private volatile HistoryConnectionWifiDAO _historyConnectionWifiDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 here is the schema version, matching the version in the @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // typeConnection is the only HistoryEntity column without NOT NULL, so a test saved with
        // no connection type keeps a null. With AUTOINCREMENT an Id is never reused, even after
        // its row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryEntity` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateTest` INTEGER NOT NULL, `ping` REAL NOT NULL, `download` REAL NOT NULL, `upload` REAL NOT NULL, `typeConnection` TEXT, `connectionQuality` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryConnectWifiEntity` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mNameWiFi` TEXT, `mDateLastConnect` INTEGER NOT NULL, `mCountConnect` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `HistoryEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `HistoryConnectWifiEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before registered callbacks run,
        // so both see an open database.
        mDatabase = _db;
        // Installs the triggers the Flowable queries listen to.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Version 1 has no migration, and a newer version falls back to recreating the tables.
      }
    }, "d1a6e5e0c2f84d7a9b3c5f1e2a7d4c60", "d1a6e5e0c2f84d7a9b3c5f1e2a7d4c60");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists both tables, so a write to either marks the queries that read it as changed.
    return new InvalidationTracker(this, "HistoryEntity", "HistoryConnectWifiEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes below block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction. If either throws, setTransactionSuccessful is never
      // reached and endTransaction rolls both back, leaving the tables as they were.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `HistoryEntity`");
      _db.execSQL("DELETE FROM `HistoryConnectWifiEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public HistoryDAO getHistoryDAO() {
    // Double-checked creation. The unlocked read returns the cached DAO without taking the lock,
    // and the second check inside the lock stops two racing threads from each building one.
    // Because the field is volatile, the unlocked read sees a fully built object.
    if (_historyDAO != null) {
      return _historyDAO;
    } else {
      synchronized(this) {
        if(_historyDAO == null) {
          _historyDAO = new HistoryDAO_Impl(this);
        }
        return _historyDAO;
      }
    }
  }

  @Override
  public HistoryConnectionWifiDAO getHistoryConnectionWifiDAO() {
    if (_historyConnectionWifiDAO != null) {
      return _historyConnectionWifiDAO;
    } else {
      synchronized(this) {
        if(_historyConnectionWifiDAO == null) {
          _historyConnectionWifiDAO = new HistoryConnectionWifiDAO_Impl(this);
        }
        return _historyConnectionWifiDAO;
      }
    }
  }
}
