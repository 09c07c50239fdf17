package com.jalneren.mysuperlist.db.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Offline search index: one row per search term and store, with the ids of the matching products
 * in that store.
 */
@DatabaseTable(tableName = "search_dictionary")
public class DBSearchDictionary {

    public static final String COLUMN_NAME_STORE_ID = "store_id";
    public static final String COLUMN_NAME_SEARCH_TERM = "search_term";

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = COLUMN_NAME_STORE_ID, index = true)
    private Integer storeId;

    @DatabaseField(columnName = COLUMN_NAME_SEARCH_TERM, index = true)
    private String searchTerm;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private int[] productIDs;

    public DBSearchDictionary() {
    }

    public DBSearchDictionary(Integer storeId, String searchTerm, int[] productIDs) {
        this.storeId = storeId;
        this.searchTerm = searchTerm;
        this.productIDs = productIDs;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public int[] getProductIDs() {
        return productIDs;
    }
}
