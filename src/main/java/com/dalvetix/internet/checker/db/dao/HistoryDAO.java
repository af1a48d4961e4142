/*
 * Declares Room queries for the measurement history table: insert-or-replace by key, delete by
 * key, and a stream of all rows.
 */
package com.dalvetix.internet.checker.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.dalvetix.internet.checker.db.entities.HistoryEntity;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface HistoryDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HistoryEntity historyEntity);

    @Delete
    void delete(HistoryEntity historyEntity);

    /**
     * Descending Id puts the rows with the most recently generated keys first.
     */
    @Query("SELECT * FROM HistoryEntity ORDER BY Id DESC")
    Flowable<List<HistoryEntity>> getAllHistoryEntity();
}
