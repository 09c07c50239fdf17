/*
 * Maps a row of the "products" table through ORMLite, keyed by a productId the caller supplies.
 * Its price rows live in the "prices" table, each pointing back at the product. They are loaded
 * together with the product and kept in ascending order of their ppuAfterOfferValue column. A
 * product also refers to one folder through a foreign column.
 */
package com.jalneren.mysuperlist.db.entities;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "products")
public class DBProduct {

    public static final String   PRODUCT_ID_FIELD_NAME = "productId";

    /**
     * No column name is given, so ORMLite names the column parentFolder_id. Only the folder's key
     * is stored and read back.
     */
    @DatabaseField(foreign = true)
    private DBFolder        parentFolder;

    /**
     * Set by the caller, not generated, so creating two products with the same id collides.
     */
    @DatabaseField(columnName = PRODUCT_ID_FIELD_NAME, id = true)
    private int             productId;

    @DatabaseField
    private String          name;

    @DatabaseField
    private float           rating;

    @DatabaseField
    private int             ratingCount;

    @DatabaseField
    private String          cooladataCategory;

    @DatabaseField
    private String          cooladataBrand;

    /**
     * Eager loading means every query that returns products also queries their prices, sorted
     * ascending by the ppuAfterOfferValue column. Renaming that constant in DBProductPrice changes
     * the sort column here as well.
     */
    @ForeignCollectionField(eager = true, orderAscending = true, orderColumnName = DBProductPrice.COLUMN_NAME_PPU_AFTER_OFFER_VALUE)
    private ForeignCollection<DBProductPrice> prices;

    public DBProduct() {
    }

    /**
     * Fills only the id. The name and the two strings stay null, and rating and ratingCount stay
     * 0.
     */
    public DBProduct(int productId) {
        this.productId = productId;
    }

    public DBProduct(int productId, String name, float rating, int ratingCount, String cooladataCategory, String cooladataBrand) {
        this.productId = productId;
        this.name = name;
        this.rating = rating;
        this.ratingCount = ratingCount;
        this.cooladataCategory = cooladataCategory;
        this.cooladataBrand = cooladataBrand;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public String getCooladataCategory() {
        return cooladataCategory;
    }

    public void setCooladataCategory(String cooladataCategory) {
        this.cooladataCategory = cooladataCategory;
    }

    public String getCooladataBrand() {
        return cooladataBrand;
    }

    public void setCooladataBrand(String cooladataBrand) {
        this.cooladataBrand = cooladataBrand;
    }

    /**
     * Prints only the id, so it still works on a product read back as a foreign reference with
     * nothing else filled in.
     */
    @Override public String toString() {
        return "productId=" + productId;
    }

    public ForeignCollection<DBProductPrice> getPrices() {
        return prices;
    }
}
