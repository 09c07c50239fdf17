/*
 * Maps a link row of the "products_barcodes" table that joins one product to one barcode row
 * through ORMLite, so a product can carry several barcodes. Each link gets its own id from the
 * database. Only the keys of the product and the barcode are stored. No unique index covers the
 * pair, so duplicates are accepted.
 */
package com.jalneren.mysuperlist.db.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "products_barcodes")
public class DBProductBarcode {

    public static final String PRODUCT_ID_FIELD_NAME = "product_id";
    public static final String BARCODE_ID_FIELD_NAME = "barcode_id";

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = PRODUCT_ID_FIELD_NAME, foreign = true)
    private DBProduct product;

    @DatabaseField(columnName = BARCODE_ID_FIELD_NAME, foreign = true)
    private DBBarcode barcode;

    public DBProductBarcode() {
    }

    /**
     * The id stays 0 until the row is created, when ORMLite copies the generated value back.
     */
    public DBProductBarcode(DBProduct product, DBBarcode barcode) {
        this.product = product;
        this.barcode = barcode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public DBProduct getProduct() {
        return product;
    }

    public void setProduct(DBProduct product) {
        this.product = product;
    }

    public DBBarcode getBarcode() {
        return barcode;
    }

    public void setBarcode(DBBarcode barcode) {
        this.barcode = barcode;
    }
}
