package com.dalvetix.internet.checker.db.entities;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * No tableName is given, so the table takes the class name HistoryEntity, which the DAO queries
 * use.
 */
@Entity
public class HistoryEntity {
    public HistoryEntity() {
    }

    /**
     * Takes every column except Id, which stays 0 so an insert through the DAO gets a fresh key.
     */
    public HistoryEntity(long dateTest, double ping, double download, double upload, String typeConnection, int connectionQuality) {
        this.dateTest = dateTest;
        this.ping = ping;
        this.download = download;
        this.upload = upload;
        this.typeConnection = typeConnection;
        this.connectionQuality = connectionQuality;
    }

    @PrimaryKey(autoGenerate = true)
    private int Id;
    private long dateTest;
    private double ping;
    private double download;
    private double upload;
    /**
     * May be null; it is then stored as SQL NULL.
     */
    private String typeConnection;
    private int connectionQuality;

    public long getDateTest() {
        return dateTest;
    }

    public void setDateTest(long dateTest) {
        this.dateTest = dateTest;
    }

    public double getPing() {
        return ping;
    }

    public void setPing(double ping) {
        this.ping = ping;
    }


    public double getDownload() {
        return download;
    }

    public void setDownload(double download) {
        this.download = download;
    }


    public double getUpload() {
        return upload;
    }

    public void setUpload(double upload) {
        this.upload = upload;
    }

    public String getTypeConnection() {
        return typeConnection;
    }

    public void setTypeConnection(String typeConnection) {
        this.typeConnection = typeConnection;
    }

    public int getConnectionQuality() {
        return connectionQuality;
    }

    public void setConnectionQuality(int connectionQuality) {
        this.connectionQuality = connectionQuality;
    }

    public int getId() {
        return Id;
    }

    /**
     * Used when reading rows back, since the constructor has no Id parameter.
     */
    public void setId(int id) {
        Id = id;
    }
}
