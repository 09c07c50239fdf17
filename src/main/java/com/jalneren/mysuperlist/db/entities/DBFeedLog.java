package com.jalneren.mysuperlist.db.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One row per processed (or failed) offline feed. Queried with raw SQL on the columns type,
 * status, version, mode, createDate and expirationDate. createDate is kept as text in the
 * server's date format, so it reads back as the string the server sent.
 */
@DatabaseTable(tableName = "feeds_log")
public class DBFeedLog {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String status;

    @DatabaseField
    private String comment;

    @DatabaseField(dataType = DataType.DATE_STRING, format = "dd-MM-yyyy HH:mm:ss")
    private Date createDate;

    @DatabaseField
    private String expirationDate;

    @DatabaseField
    private int version;

    @DatabaseField
    private int partsCount;

    @DatabaseField
    private String mode;

    @DatabaseField
    private String type;

    public DBFeedLog() {
    }

    public DBFeedLog(String status, String comment, Date createDate, String expirationDate, int version, int partsCount, String mode, String type) {
        this.status = status;
        this.comment = comment;
        this.createDate = createDate;
        this.expirationDate = expirationDate;
        this.version = version;
        this.partsCount = partsCount;
        this.mode = mode;
        this.type = type;
    }
}
