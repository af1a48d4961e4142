package com.dalvetix.internet.checker.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "HistoryConnectWifiEntity")
public class HistoryConnectWifiEntity {

    /**
     * 0 marks an unsaved row; the insert statement maps 0 to NULL so SQLite assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    private int Id;
    private String mNameWiFi;

    private long mDateLastConnect;

    public HistoryConnectWifiEntity() {
    }

    /**
     * Leaves Id and the count at 0; the DAO sets both afterwards when reading rows.
     */
    public HistoryConnectWifiEntity(String mNameWiFi, long mDateLastConnect) {
        this.mNameWiFi = mNameWiFi;
        this.mDateLastConnect = mDateLastConnect;
    }


    public void setId(int id) {
        Id = id;
    }

    public long getDateLastConnect() {
        return mDateLastConnect;
    }


    public void setDateLastConnect(long mDateLastConnect) {
        this.mDateLastConnect = mDateLastConnect;
    }

    /**
     * The column name equals the field name, matching the default names of the other fields.
     */
    @ColumnInfo(name = "mCountConnect")
    private int mCountConnect;

    public int getCountConnect() {
        return mCountConnect;
    }

    public void setCountConnect(int mCountConnect) {
        this.mCountConnect = mCountConnect;
    }

    public String getNameWiFi() {
        return mNameWiFi;
    }

    public void setNameWiFi(String mNameWiFi) {
        this.mNameWiFi = mNameWiFi;
    }

    public int getId() {
        return Id;
    }
}
