/*
 * Declares Room queries for the per-network connection table: insert-or-replace by key, delete by
 * key, a stream of every row, and a lookup by network name.
 */
package com.dalvetix.internet.checker.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.dalvetix.internet.checker.db.entities.HistoryConnectWifiEntity;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface HistoryConnectionWifiDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HistoryConnectWifiEntity historyConnectWifiEntity);

    @Delete
    void delete(HistoryConnectWifiEntity historyConnectWifiEntity);

    @Query("SELECT * FROM HistoryConnectWifiEntity")
    Flowable<List<HistoryConnectWifiEntity>> getAllHistoryConnectWifiEntity();

    /**
     * Gives null when no row matches; if several rows share a name, only the first one read is
     * returned.
     */
    @Query("SELECT * FROM HistoryConnectWifiEntity WHERE mNameWiFi=:nameparam")
    HistoryConnectWifiEntity getHistoryConnectWifiByName(String nameparam);
}
