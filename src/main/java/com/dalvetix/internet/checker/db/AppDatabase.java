/*
 * Declares the Room database over the two entity tables at schema version 1, without writing a
 * schema file. Room generates AppDatabase_Impl, which creates the tables and implements the two
 * DAO getters.
 */
package com.dalvetix.internet.checker.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.dalvetix.internet.checker.db.dao.HistoryConnectionWifiDAO;
import com.dalvetix.internet.checker.db.dao.HistoryDAO;
import com.dalvetix.internet.checker.db.entities.HistoryConnectWifiEntity;
import com.dalvetix.internet.checker.db.entities.HistoryEntity;

/**
 * The app's one database: saved speed tests and the Wi-Fi networks joined.
 */
@Database(entities = {HistoryEntity.class, HistoryConnectWifiEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract HistoryDAO getHistoryDAO();

    public abstract HistoryConnectionWifiDAO getHistoryConnectionWifiDAO();
}
