/*
 * Carries out the history-table queries against a RoomDatabase. Insert and delete go through
 * statement adapters built once in the constructor, and each runs inside a transaction that rolls
 * back if the adapter throws. The read returns a Flowable that re-runs the ordered SELECT whenever
 * the HistoryEntity table changes and maps each row through the six-argument constructor plus
 * setId.
 */
package com.dalvetix.internet.checker.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.dalvetix.internet.checker.db.entities.HistoryEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class HistoryDAO_Impl implements HistoryDAO {
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement binding all seven columns, reused for every insert.
  private final EntityInsertionAdapter __insertionAdapterOfHistoryEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHistoryEntity;

  public HistoryDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntity = new EntityInsertionAdapter<HistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // A bound Id of 0 becomes NULL through nullif, so a fresh entity gets a new key; an entity
        // read back with a real Id overwrites its own row instead of adding one.
        return "INSERT OR REPLACE INTO `HistoryEntity`(`Id`,`dateTest`,`ping`,`download`,`upload`,`typeConnection`,`connectionQuality`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDateTest());
        // Ping, download and upload are bound as doubles, so fractional measurements are stored
        // without rounding.
        stmt.bindDouble(3, value.getPing());
        stmt.bindDouble(4, value.getDownload());
        stmt.bindDouble(5, value.getUpload());
        // A null connection type is written as SQL NULL; getString later reads it back as null.
        if (value.getTypeConnection() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTypeConnection());
        }
        // The int quality is widened to long for binding, and every int value fits.
        stmt.bindLong(7, value.getConnectionQuality());
      }
    };
    this.__deletionAdapterOfHistoryEntity = new EntityDeletionOrUpdateAdapter<HistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `HistoryEntity` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
        // Deletion matches on Id alone.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(final HistoryEntity historyEntity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryEntity.insert(historyEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final HistoryEntity historyEntity) {
    // Removal runs in its own transaction, committed only when handle returns without throwing.
    __db.beginTransaction();
    try {
      __deletionAdapterOfHistoryEntity.handle(historyEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<HistoryEntity>> getAllHistoryEntity() {
    final String _sql = "SELECT * FROM HistoryEntity ORDER BY Id DESC";
    // Released only in finalize, since each re-run of call reuses this statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"HistoryEntity"}, new Callable<List<HistoryEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<HistoryEntity> call() throws Exception {
        // The cursor is closed in finally on each run, even if mapping throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
          final int _cursorIndexOfDateTest = _cursor.getColumnIndexOrThrow("dateTest");
          final int _cursorIndexOfPing = _cursor.getColumnIndexOrThrow("ping");
          final int _cursorIndexOfDownload = _cursor.getColumnIndexOrThrow("download");
          final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("upload");
          final int _cursorIndexOfTypeConnection = _cursor.getColumnIndexOrThrow("typeConnection");
          final int _cursorIndexOfConnectionQuality = _cursor.getColumnIndexOrThrow("connectionQuality");
          // Rows arrive already in descending Id order, and appending keeps that order in the
          // emitted list; the capacity is the row count, so the list never grows.
          final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HistoryEntity _item;
            final long _tmpDateTest;
            _tmpDateTest = _cursor.getLong(_cursorIndexOfDateTest);
            final double _tmpPing;
            _tmpPing = _cursor.getDouble(_cursorIndexOfPing);
            final double _tmpDownload;
            _tmpDownload = _cursor.getDouble(_cursorIndexOfDownload);
            final double _tmpUpload;
            _tmpUpload = _cursor.getDouble(_cursorIndexOfUpload);
            final String _tmpTypeConnection;
            _tmpTypeConnection = _cursor.getString(_cursorIndexOfTypeConnection);
            final int _tmpConnectionQuality;
            _tmpConnectionQuality = _cursor.getInt(_cursorIndexOfConnectionQuality);
            // Id is not a constructor argument, so it is set separately right after.
            _item = new HistoryEntity(_tmpDateTest,_tmpPing,_tmpDownload,_tmpUpload,_tmpTypeConnection,_tmpConnectionQuality);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
