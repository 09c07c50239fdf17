package com.jalneren.mysuperlist.db.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Barcodes keyed by the barcode text itself (products link to them through products_barcodes).
 */
@DatabaseTable(tableName = "barcodes")
public class DBBarcode {

    public static final String BARCODE_ID_FIELD_NAME = "barcodeId";

    @DatabaseField(columnName = BARCODE_ID_FIELD_NAME, id = true)
    private String barcodeId;

    public DBBarcode() {
    }

    public DBBarcode(String barcodeId) {
        this.barcodeId = barcodeId;
    }
}
