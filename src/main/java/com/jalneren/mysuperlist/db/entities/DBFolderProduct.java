/*
 * Maps a link row of the "folders_products" table that joins one folder to one product through
 * ORMLite, so a product can sit in several folders and a folder can hold several products. Each
 * link gets its own id from the database. No unique index is declared over the two columns, so the
 * same folder and product pair can be stored more than once.
 */
package com.jalneren.mysuperlist.db.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "folders_products")
public class DBFolderProduct {

    public static final String FOLDER_ID_FIELD_NAME = "folder_id";
    public static final String PRODUCT_ID_FIELD_NAME = "product_id";

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = FOLDER_ID_FIELD_NAME, foreign = true)
    private DBFolder folder;

    @DatabaseField(columnName = PRODUCT_ID_FIELD_NAME, foreign = true)
    private DBProduct product;

    public DBFolderProduct() {
    }

    /**
     * The id stays 0 until the row is created, when ORMLite copies the generated value back.
     */
    public DBFolderProduct(DBFolder folder, DBProduct product) {
        this.folder = folder;
        this.product = product;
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

    public DBProduct getProduct() {
        return product;
    }

    public void setProduct(DBProduct product) {
        this.product = product;
    }

}
