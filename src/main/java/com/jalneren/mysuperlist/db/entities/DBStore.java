package com.jalneren.mysuperlist.db.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Stores keyed by the server's store id, with the store's logo image bytes for offline display.
 */
@DatabaseTable(tableName = "stores")
public class DBStore {

    public static final String STORE_ID_FIELD_NAME = "storeId";
    public static final String STORE_LOGO_FIELD_NAME = "storeLogo";

    @DatabaseField(columnName = STORE_ID_FIELD_NAME, id = true)
    private int storeId;

    @DatabaseField(columnName = STORE_LOGO_FIELD_NAME, dataType = DataType.BYTE_ARRAY)
    private byte[] logo;

    public DBStore() {
    }

    public byte[] getLogo() {
        return logo;
    }
}
