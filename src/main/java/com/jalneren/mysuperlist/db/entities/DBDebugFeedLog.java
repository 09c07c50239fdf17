package com.jalneren.mysuperlist.db.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per downloaded or imported feed part of the feeds being processed; the rows of a feed
 * type are removed once the whole feed is logged in feeds_log.
 */
@DatabaseTable(tableName = "debug_feeds_log")
public class DBDebugFeedLog {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String status;

    @DatabaseField
    private String comment;

    @DatabaseField
    private String createDate;

    @DatabaseField
    private int version;

    @DatabaseField
    private int partsCount;

    @DatabaseField
    private int partNumber;

    @DatabaseField
    private String partFilename;

    @DatabaseField
    private String mode;

    @DatabaseField
    private String type;

    @DatabaseField
    private String dataInsertTimeLog;

    public DBDebugFeedLog() {
    }

    public DBDebugFeedLog(String status, String comment, String createDate, int version, int partsCount, int partNumber,
                          String partFilename, String mode, String type, String dataInsertTimeLog) {
        this.status = status;
        this.comment = comment;
        this.createDate = createDate;
        this.version = version;
        this.partsCount = partsCount;
        this.partNumber = partNumber;
        this.partFilename = partFilename;
        this.mode = mode;
        this.type = type;
        this.dataInsertTimeLog = dataInsertTimeLog;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getVersion() {
        return version;
    }

    public int getPartsCount() {
        return partsCount;
    }

    public String getPartFilename() {
        return partFilename;
    }

    public String getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }
}
