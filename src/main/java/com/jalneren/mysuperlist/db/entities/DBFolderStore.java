/*
 * Maps a link row of the "folders_stores" table that joins one folder to one store through
 * ORMLite. Only the keys of both sides are stored, and each link gets its own id from the
 * database. No unique index is declared over the pair, so the same folder and store can be linked
 * more than once.
 */
package com.jalneren.mysuperlist.db.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "folders_stores")
public class DBFolderStore {

    public static final String FOLDER_ID_FIELD_NAME = "folder_id";
    public static final String STORE_ID_FIELD_NAME = "store_id";

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = FOLDER_ID_FIELD_NAME, foreign = true)
    private DBFolder folder;

    @DatabaseField(columnName = STORE_ID_FIELD_NAME, foreign = true)
    private DBStore store;

    public DBFolderStore() {
    }

    /**
     * The id stays 0 until the row is created, when ORMLite writes the generated value back.
     */
    public DBFolderStore(DBFolder folder, DBStore store) {
        this.folder = folder;
        this.store = store;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public DBFolder getFolder() {
        return folder;
    }

    public void setFolder(DBFolder folder) {
        this.folder = folder;
    }

    public DBStore getStore() {
        return store;
    }

    public void setStore(DBStore store) {
        this.store = store;
    }
}
