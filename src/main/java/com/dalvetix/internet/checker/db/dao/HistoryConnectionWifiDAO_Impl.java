/*
 * Carries out the connection-table queries against a RoomDatabase. The constructor builds one
 * insert adapter and one delete adapter, each binding an entity's getters to positional
 * parameters, and insert and delete run those adapters inside a transaction. The whole-table read
 * returns a Flowable whose Callable re-runs the query to emit a fresh list, while the name lookup
 * runs once and maps at most one row. Both read paths rebuild entities the same way: the
 * constructor takes name and date, then setters fill in Id and count.
 */
package com.dalvetix.internet.checker.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.dalvetix.internet.checker.db.entities.HistoryConnectWifiEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class HistoryConnectionWifiDAO_Impl implements HistoryConnectionWifiDAO {
  private final RoomDatabase __db;

  // Reused for every insert; holds the INSERT OR REPLACE text and the binding of all four columns.
  private final EntityInsertionAdapter __insertionAdapterOfHistoryConnectWifiEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHistoryConnectWifiEntity;

  public HistoryConnectionWifiDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryConnectWifiEntity = new EntityInsertionAdapter<HistoryConnectWifiEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound Id of 0 into NULL so SQLite assigns a new key, while a non-zero Id
        // replaces the row with that key; for example Id 0 inserts a new row and Id 5 overwrites
        // row 5.
        return "INSERT OR REPLACE INTO `HistoryConnectWifiEntity`(`Id`,`mNameWiFi`,`mCountConnect`,`mDateLastConnect`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryConnectWifiEntity value) {
        stmt.bindLong(1, value.getId());
        // A null network name is stored as SQL NULL rather than passed to bindString.
        if (value.getNameWiFi() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNameWiFi());
        }
        stmt.bindLong(3, value.getCountConnect());
        stmt.bindLong(4, value.getDateLastConnect());
      }
    };
    this.__deletionAdapterOfHistoryConnectWifiEntity = new EntityDeletionOrUpdateAdapter<HistoryConnectWifiEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the Id is bound, so the other fields of the passed entity do not affect which row
        // is removed.
        return "DELETE FROM `HistoryConnectWifiEntity` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryConnectWifiEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(final HistoryConnectWifiEntity historyConnectWifiEntity) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryConnectWifiEntity.insert(historyConnectWifiEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final HistoryConnectWifiEntity historyConnectWifiEntity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfHistoryConnectWifiEntity.handle(historyConnectWifiEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<HistoryConnectWifiEntity>> getAllHistoryConnectWifiEntity() {
    final String _sql = "SELECT * FROM HistoryConnectWifiEntity";
    // The statement has no parameters and is kept for the Flowable's lifetime, so it is released
    // in finalize rather than after the first query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Listing the table name makes Room re-run call and emit a new list whenever that table
    // changes.
    return RxRoom.createFlowable(__db, new String[]{"HistoryConnectWifiEntity"}, new Callable<List<HistoryConnectWifiEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<HistoryConnectWifiEntity> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Looks up column positions by name; a missing column throws instead of reading the
          // wrong field.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
          final int _cursorIndexOfNameWiFi = _cursor.getColumnIndexOrThrow("mNameWiFi");
          final int _cursorIndexOfCountConnect = _cursor.getColumnIndexOrThrow("mCountConnect");
          final int _cursorIndexOfDateLastConnect = _cursor.getColumnIndexOrThrow("mDateLastConnect");
          final List<HistoryConnectWifiEntity> _result = new ArrayList<HistoryConnectWifiEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HistoryConnectWifiEntity _item;
            final String _tmpNameWiFi;
            _tmpNameWiFi = _cursor.getString(_cursorIndexOfNameWiFi);
            final long _tmpDateLastConnect;
            _tmpDateLastConnect = _cursor.getLong(_cursorIndexOfDateLastConnect);
            // The constructor takes only name and date, so Id and count are filled in by the
            // setters below.
            _item = new HistoryConnectWifiEntity(_tmpNameWiFi,_tmpDateLastConnect);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpCountConnect;
            _tmpCountConnect = _cursor.getInt(_cursorIndexOfCountConnect);
            _item.setCountConnect(_tmpCountConnect);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public HistoryConnectWifiEntity getHistoryConnectWifiByName(final String nameparam) {
    final String _sql = "SELECT * FROM HistoryConnectWifiEntity WHERE mNameWiFi=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null name the clause becomes mNameWiFi=NULL, which SQL never treats as true, so the
    // method then returns null.
    if (nameparam == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameparam);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfNameWiFi = _cursor.getColumnIndexOrThrow("mNameWiFi");
      final int _cursorIndexOfCountConnect = _cursor.getColumnIndexOrThrow("mCountConnect");
      final int _cursorIndexOfDateLastConnect = _cursor.getColumnIndexOrThrow("mDateLastConnect");
      final HistoryConnectWifiEntity _result;
      // Only the first matching row is mapped; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpNameWiFi;
        _tmpNameWiFi = _cursor.getString(_cursorIndexOfNameWiFi);
        final long _tmpDateLastConnect;
        _tmpDateLastConnect = _cursor.getLong(_cursorIndexOfDateLastConnect);
        _result = new HistoryConnectWifiEntity(_tmpNameWiFi,_tmpDateLastConnect);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpCountConnect;
        _tmpCountConnect = _cursor.getInt(_cursorIndexOfCountConnect);
        _result.setCountConnect(_tmpCountConnect);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Flowable path, this query is used once, so the statement goes back to Room
      // right after the cursor closes.
      _statement.release();
    }
  }
}
