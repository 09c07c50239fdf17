/*
 * Maps one row of the "prices" table through ORMLite: the price of a given product at a given
 * store, together with per-unit values, offer details and an optional bundle id. A unique index
 * over the product and store columns allows at most one row per product per store. A second index
 * on the product column alone speeds up fetching all prices of one product, as DBProduct's eager
 * collection does. Optional details use boxed types so a missing value is stored as null, while
 * storeId and priceValue are primitives that default to 0.
 */
package com.jalneren.mysuperlist.db.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalneren.mysuperlist.rest.entities.data.Product;

import java.util.Date;

@DatabaseTable(tableName = "prices")
public class DBProductPrice {

    public static final String TAG                           = "DBProductPrice";

    public static final String COLUMN_NAME_PRODUCT_ID        = "product_id";
    public static final String COLUMN_NAME_STORE_ID        = "store_id";
    public static final String COLUMN_NAME_PPU_AFTER_OFFER_VALUE        =
            "ppuAfterOfferValue";

    public static final String INDEX_NAME_PRODUCT            = "prices_product_id_idx";
    public static final String INDEX_NAME_PRODUCT_STORE      = "prices_product_id_store_id_idx";

    /**
     * Generated by the database. ORMLite writes it back after create, so a new instance reads 0
     * before that.
     */
    @SuppressWarnings("UnusedDeclaration")
    @DatabaseField(generatedId = true)
    private int                 id;

    /**
     * Only the product's key is stored in product_id. The column belongs to both indexes, and a
     * second create for the same product and storeId fails on the unique one.
     */
    @DatabaseField(columnName   = COLUMN_NAME_PRODUCT_ID,   foreign       = true,
                                indexName = INDEX_NAME_PRODUCT,            uniqueIndexName = INDEX_NAME_PRODUCT_STORE)
    private DBProduct           product;

    /**
     * A plain int, not a foreign reference, so no store row is checked or loaded.
     */
    @DatabaseField(columnName   = COLUMN_NAME_STORE_ID,                   uniqueIndexName = INDEX_NAME_PRODUCT_STORE)
    private int                 storeId;

    @DatabaseField
    private float     priceValue;

    /**
     * ORMLite stores an enum by its constant name by default. Renaming a constant in
     * Product.EInventoryMode therefore leaves rows that hold the old name failing to load.
     */
    @DatabaseField
    private Product.EInventoryMode inventoryMode;

    @DatabaseField
    private Integer             savvyPriceDeltaPercent;

    @DatabaseField
    private String              ppuUnit;

    @DatabaseField
    private Float               ppuBeforeOfferValue;

    /**
     * This is the sort column of DBProduct's prices collection. A missing value is kept as null
     * rather than 0.
     */
    @SuppressWarnings("UnusedDeclaration")
    @DatabaseField(columnName   = COLUMN_NAME_PPU_AFTER_OFFER_VALUE)
    private Float               ppuAfterOfferValue;

    @DatabaseField
    private String offerType;

    @DatabaseField
    private String offerText;

    @DatabaseField
    private Float oldPriceValue;

    /**
     * Stored as text in dd/MM/yyyy form. The time of day is dropped on write, and text comparisons
     * in SQL do not follow calendar order because the day comes first.
     */
    @DatabaseField(dataType = DataType.DATE_STRING, format = "dd/MM/yyyy")
    private Date                offerExpiration;

    /**
     * Indexed so that rows sharing a bundle id can be found without scanning the whole table.
     */
    @DatabaseField(index = true)
    private String              bundleId;

    /**
     * ORMLite calls this to build instances when it reads rows.
     */
    public DBProductPrice() {
    }

    /**
     * Sets only the product and store pair. priceValue stays 0 and every boxed or string field
     * stays null.
     */
    public DBProductPrice(DBProduct product, int storeId) {
        this.product = product;
        this.storeId = storeId;
    }

    public DBProductPrice(DBProduct product, int storeId, float priceValue, Product.EInventoryMode inventoryMode, Integer savvyPriceDeltaPercent, String ppuUnit, Float ppuBeforeOfferValue, Float ppuAfterOfferValue, String offerType, String offerText, Float oldPriceValue, Date offerExpiration, String bundleId) {
        this.product = product;
        this.storeId = storeId;
        this.priceValue = priceValue;
        this.inventoryMode = inventoryMode;
        this.savvyPriceDeltaPercent = savvyPriceDeltaPercent;
        this.ppuUnit = ppuUnit;
        this.ppuBeforeOfferValue = ppuBeforeOfferValue;
        this.ppuAfterOfferValue = ppuAfterOfferValue;
        this.offerType = offerType;
        this.offerText = offerText;
        this.oldPriceValue = oldPriceValue;
        this.offerExpiration = offerExpiration;
        this.bundleId = bundleId;
    }

    public int getId() { return id; }

    public void setId(int id) {
        this.id = id;
    }

    public DBProduct getProduct() {
        return product;
    }

    public void setProduct(DBProduct product) {
        this.product = product;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public float getPriceValue() {
        return priceValue;
    }

    public void setPriceValue(float priceValue) {
        this.priceValue = priceValue;
    }

    public Product.EInventoryMode getInventoryMode() {
        return inventoryMode;
    }

    public void setInventoryMode(Product.EInventoryMode inventoryMode) {
        this.inventoryMode = inventoryMode;
    }

    public Integer getSavvyPriceDeltaPercent() {
        return savvyPriceDeltaPercent;
    }

    public void setSavvyPriceDeltaPercent(Integer savvyPriceDeltaPercent) {
        this.savvyPriceDeltaPercent = savvyPriceDeltaPercent;
    }

    public String getPpuUnit() {
        return ppuUnit;
    }

    public void setPpuUnit(String ppuUnit) { this.ppuUnit = ppuUnit; }

    public Float getPpuBeforeOfferValue() {
        return ppuBeforeOfferValue;
    }

    public void setPpuBeforeOfferValue(Float ppuBeforeOfferValue) {
        this.ppuBeforeOfferValue = ppuBeforeOfferValue;
    }

    public Float getPpuAfterOfferValue() { return ppuAfterOfferValue; }

    public void setPpuAfterOfferValue(Float ppuAfterOfferValue) {
        this.ppuAfterOfferValue = ppuAfterOfferValue;
    }

    /**
     * These accessors read and write offerType, despite the shorter name.
     */
    public String getType() { return offerType; }

    public void setType(String type) { this.offerType = type; }

    /**
     * These accessors read and write offerText.
     */
    public String getOffer() {return offerText;}

    public void setOffer(String offer) {this.offerText = offer;}

    public Float getOldPriceValue() {
        return oldPriceValue;
    }

    public void setOldPriceValue(Float oldPriceValue) {
        this.oldPriceValue = oldPriceValue;
    }

    public Date getOfferExpiration() {
        return offerExpiration;
    }

    public void setOfferExpiration(Date offerExpiration) {
        this.offerExpiration = offerExpiration;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    /**
     * Needs product to be set: it calls product.getProductId(), which throws NullPointerException
     * on a price with no product. Using only the id keeps it working when the product was read
     * back as a bare foreign reference.
     */
    @Override
    public String toString() {
        return "DBProductPrice {" +
                "id=" + id +
                ", product={productId=" + product.getProductId() + "}" +
                ", storeId=" + storeId +
                ", priceValue=" + priceValue +
                ", inventoryMode=" + inventoryMode +
                ", savvyPriceDeltaPercent=" + savvyPriceDeltaPercent +
                ", ppuUnit=" + ppuUnit +
                ", ppuBeforeOfferValue=" + ppuBeforeOfferValue +
                ", ppuAfterOfferValue=" + ppuAfterOfferValue +
                ", offerType=" + offerType +
                ", offerText=" + offerText +
                ", oldPriceValue=" + oldPriceValue +
                ", offerExpiration=" + offerExpiration +
                ", bundleId=" + bundleId +
                '}';
    }
}
