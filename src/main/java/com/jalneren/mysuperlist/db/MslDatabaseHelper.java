/*
 * Opens the app's SQLite database through ORMLite, creates its tables on first open and migrates
 * older schemas on upgrade. Callers get DAOs from lazy getters that fetch each DAO once and then
 * reuse the cached instance. Barcode lookups join products and barcodes through the
 * products_barcodes link table by using an IN subquery. Each lookup query is prepared once, kept
 * in a field, and has its single argument overwritten before every run, so all callers share those
 * query objects.
 */
package com.jalneren.mysuperlist.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jalneren.mysuperlist.db.entities.DBBarcode;
import com.jalneren.mysuperlist.db.entities.DBDebugFeedLog;
import com.jalneren.mysuperlist.db.entities.DBFeedLog;
import com.jalneren.mysuperlist.db.entities.DBFolder;
import com.jalneren.mysuperlist.db.entities.DBFolderProduct;
import com.jalneren.mysuperlist.db.entities.DBFolderStore;
import com.jalneren.mysuperlist.db.entities.DBProduct;
import com.jalneren.mysuperlist.db.entities.DBProductBarcode;
import com.jalneren.mysuperlist.db.entities.DBProductPrice;
import com.jalneren.mysuperlist.db.entities.DBSearchDictionary;
import com.jalneren.mysuperlist.db.entities.DBStore;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public class MslDatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static final String TAG = "MslDatabaseHelper";

    private static final String DATABASE_NAME = "jalneren.db";
    /**
     * At version 2, onUpgrade adds the storeLogo column to databases that were created at version
     * 1; any later version number needs its own guarded branch there.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * These names appear in log messages and in the raw ALTER TABLE statement, so the stores name
     * must be the table that DBStore maps to or the migration fails.
     */
    public static final String TABLE_NAME_FEEDS_LOG = "feeds_log";
    public static final String TABLE_NAME_DEBUG_FEEDS_LOG = "debug_feeds_log";
    public static final String TABLE_NAME_PRODUCTS = "products";
    public static final String TABLE_NAME_BARCODES = "barcodes";
    public static final String TABLE_NAME_PRODUCTS_BARCODES = "products_barcodes";
    public static final String TABLE_NAME_FOLDERS = "folders";
    public static final String TABLE_NAME_STORES = "stores";
    public static final String TABLE_NAME_PRODUCT_PRICES = "prices";
    public static final String TABLE_NAME_SEARCH_DICTIONARY = "search_dictionary";
    public static final String TABLE_NAME_FOLDERS_PRODUCTS = "folders_products";
    public static final String TABLE_NAME_FOLDERS_STORES = "folders_stores";

    private Dao<DBDebugFeedLog, Integer> mDebugFeedLogDao = null;
    private Dao<DBFeedLog, Integer> mFeedLogDao = null;
    private Dao<DBProduct, Integer> mProductDao = null;
    /**
     * Both queries are built on first use and then reused; each has one argument slot, index 0,
     * that is set right before it runs.
     */
    private PreparedQuery<DBBarcode> mBarcodesForProductQuery = null;
    private PreparedQuery<DBProduct> mProductsForBarcodeQuery = null;
    private Dao<DBBarcode, String> mBarcodeDao = null;
    private Dao<DBProductBarcode, Integer> mProductBarcodeDao = null;
    private Dao<DBSearchDictionary, Integer> mSearchDictionaryDao = null;
    private Dao<DBProductPrice, Integer> mProductPriceDao = null;
    private Dao<DBFolder, String> mFolderDao = null;
    private Dao<DBStore, Integer> mStoreDao = null;
    private Dao<DBFolderProduct, Integer> mFolderProductDao = null;
    private Dao<DBFolderStore, Integer> mFolderStoreDao = null;


    /**
     * Passes null as the cursor factory, so the default cursors are used.
     */
    public MslDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Any failure is logged locally and reported remotely but not rethrown, so the open goes
        // on with only the tables created before the failure.
        try {
            MslLogger.i(TAG, "onCreate");
            createDatabaseTables(connectionSource);
        } catch (SQLException e) {
            MslLogger.e(TAG, "Can't create database", e);
            MslLogger.getInstance().logRemoteException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        MslLogger.i(TAG, "onUpgrade");
        // Each migration step is guarded by the old version, so a version-1 database gets the
        // column once; databases created fresh at version 2 go through onCreate and never reach
        // this branch.
        if (oldVersion < 2) {
            try {
                // Raw SQL is run through the store DAO because TableUtils only creates or drops
                // tables; the backticks quote the table name. A failure here is printed and the
                // upgrade still completes.
                getStoreDao().executeRaw("ALTER TABLE `" + TABLE_NAME_STORES + "` ADD COLUMN storeLogo BLOB;");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each DAO getter follows the same pattern: the first call asks ORMLite for the DAO and stores
     * it in its field, and later calls return that stored instance.
     */
    public Dao<DBDebugFeedLog, Integer> getDebugFeedLogDao() throws SQLException {
        if (mDebugFeedLogDao == null) {
            mDebugFeedLogDao = getDao(DBDebugFeedLog.class);
        }
        return mDebugFeedLogDao;
    }

    public Dao<DBFeedLog, Integer> getFeedLogDao() throws SQLException {
        if (mFeedLogDao == null) {
            mFeedLogDao = getDao(DBFeedLog.class);
        }
        return mFeedLogDao;
    }

    public Dao<DBProduct, Integer> getProductDao() throws SQLException {
        if (mProductDao == null) {
            mProductDao = getDao(DBProduct.class);
        }
        return mProductDao;
    }

    public Dao<DBBarcode, String> getBarcodeDao() throws SQLException {
        if (mBarcodeDao == null) {
            mBarcodeDao = getDao(DBBarcode.class);
        }
        return mBarcodeDao;
    }

    public Dao<DBProductBarcode, Integer> getProductBarcodeDao() throws SQLException {
        if (mProductBarcodeDao == null) {
            mProductBarcodeDao = getDao(DBProductBarcode.class);
        }
        return mProductBarcodeDao;
    }

    public Dao<DBSearchDictionary, Integer> getSearchDictionaryDao() throws SQLException {
        if (mSearchDictionaryDao == null) {
            mSearchDictionaryDao = getDao(DBSearchDictionary.class);
        }
        return mSearchDictionaryDao;
    }

    public Dao<DBProductPrice, Integer> getProductPriceDao() throws SQLException {
        if (mProductPriceDao == null) {
            mProductPriceDao = getDao(DBProductPrice.class);
        }
        return mProductPriceDao;
    }

    public Dao<DBFolder, String> getFolderDao() throws SQLException{
        if (mFolderDao == null) {
            mFolderDao = getDao(DBFolder.class);
        }
        return mFolderDao;
    }

    public Dao<DBStore, Integer> getStoreDao() throws SQLException {
        if(mStoreDao == null) {
            mStoreDao = getDao(DBStore.class);
        }
        return mStoreDao;
    }

    /**
     * Closes the connection source and drops the cached product DAO.
     */
    @Override
    public void close() {
        // The superclass closes the connection source; then only the product DAO reference is
        // cleared, so the next getProductDao call fetches a new one, while the other cached DAOs
        // are kept.
        super.close();
        mProductDao = null;
    }

    /**
     * Creates the tables of a new database.
     */
    private void createDatabaseTables(ConnectionSource connectionSource) throws SQLException {
        // TableUtils.createTable returns how many SQL statements it ran, and that number is logged
        // for each table.
        int numOfStatementsExecuted;

        numOfStatementsExecuted = TableUtils.createTable(connectionSource, DBDebugFeedLog.class);
        MslLogger.i(TAG, "DB: table=" + TABLE_NAME_DEBUG_FEEDS_LOG + " created! "
                + ", number of statements executed to do so: " + numOfStatementsExecuted);

        numOfStatementsExecuted = TableUtils.createTable(connectionSource, DBFeedLog.class);
        MslLogger.i(TAG, "DB: table=" + TABLE_NAME_FEEDS_LOG + " created! "
                + ", number of statements executed to do so: " + numOfStatementsExecuted);

        numOfStatementsExecuted = TableUtils.createTable(connectionSource, DBProduct.class);
        MslLogger.i(TAG, "DB: table=" + TABLE_NAME_PRODUCTS + " created! "
                + ", number of statements executed to do so: " + numOfStatementsExecuted);

        numOfStatementsExecuted = TableUtils.createTable(connectionSource, DBBarcode.class);
        MslLogger.i(TAG, "DB: table=" + TABLE_NAME_BARCODES + " created! "
                + ", number of statements executed to do so: " + numOfStatementsExecuted);

        numOfStatementsExecuted = TableUtils.createTable(connectionSource, DBProductBarcode.class);
        MslLogger.i(TAG, "DB: table=" + TABLE_NAME_PRODUCTS_BARCODES + " created! "
                + ", number of statements executed to do so: " + numOfStatementsExecuted);

        numOfStatementsExecuted = TableUtils.createTable(connectionSource, DBProductPrice.class);
        MslLogger.i(TAG, "DB: table=" + TABLE_NAME_PRODUCT_PRICES + " created! "
                + ", number of statements executed to do so: " + numOfStatementsExecuted);

        numOfStatementsExecuted = TableUtils.createTable(connectionSource, DBFolder.class);
        MslLogger.i(TAG, "DB: table=" + TABLE_NAME_FOLDERS + " created! "
                + ", number of statements executed to do so: " + numOfStatementsExecuted);

        numOfStatementsExecuted = TableUtils.createTable(connectionSource, DBStore.class);
        MslLogger.i(TAG, "DB: table=" + TABLE_NAME_STORES + " created! "
                + ", number of statements executed to do so: " + numOfStatementsExecuted);

        numOfStatementsExecuted = TableUtils.createTable(connectionSource, DBSearchDictionary.class);
        MslLogger.i(TAG, "DB: table=" + TABLE_NAME_SEARCH_DICTIONARY + " created! "
                + ", number of statements executed to do so: " + numOfStatementsExecuted);
    }

    /**
     * Tries to pick the product that has a price in the given store. Example: if a barcode links
     * to products A and B, and only B has a price with storeId 5, then storeId 5 returns B, while
     * storeId 7 matches neither and falls back to A. A null or empty result returns null.
     */
    public DBProduct getFirstProductForBarcodeAndStore(DBBarcode barcode, int storeId) throws SQLException {
        final List<DBProduct> products = getProductsForBarcode(barcode);
        if (JavaUtils.isNotNullNotEmpty(products)) {
            // get first product with price in the store
            for (DBProduct product : products){
                // The prices collection may be null or empty, so it is checked before the loop and
                // a product without prices is skipped.
                final Collection<DBProductPrice> dbProductPrices = product.getPrices();
                if (JavaUtils.isNotNullNotEmpty(dbProductPrices)) {
                    for (DBProductPrice dbProductPrice : dbProductPrices) {
                        if (dbProductPrice.getStoreId() == storeId) {
                            return product;
                        }
                    }
                }
            }
            // no product in the list has a price in the store - get first product in the list
            return products.get(0);
        }
        else {
            return null;
        }
    }

    private List<DBProduct> getProductsForBarcode(DBBarcode barcode) throws SQLException {
        if (mProductsForBarcodeQuery == null) {
            mProductsForBarcodeQuery = makeProductsForBarcodeQuery();
        }
        // Index 0 is the only SelectArg in the query, the barcode_id placeholder in the subquery.
        // The barcode entity itself is bound there.
        mProductsForBarcodeQuery.setArgumentHolderValue(0, barcode);
        // Runs the shared prepared query through the product DAO, so the result holds full
        // DBProduct rows rather than link rows.
        return getProductDao().query(mProductsForBarcodeQuery);
    }

    /**
     * Query build for querying DBProducts for DBBarcode:
     * <p/>
     * select * from products where productId in ( select product_id from products_barcodes where barcode_id = ? )
     */
    private PreparedQuery<DBProduct> makeProductsForBarcodeQuery() throws SQLException {
        // The inner query reads the link table and returns only product_id for rows whose
        // barcode_id matches the placeholder; the outer query then keeps products whose productId
        // is in that set.
        QueryBuilder<DBProductBarcode, Integer> productBarcodeQb = getProductBarcodeDao().queryBuilder();
        // selecting only product Id
        productBarcodeQb.selectColumns("product_id");
        // The SelectArg is left unbound here; it becomes argument index 0 of the prepared query
        // and is filled in per call.
        SelectArg barcodeSelectArg = new SelectArg();
        // add where for barcode id
        productBarcodeQb.where().eq("barcode_id", barcodeSelectArg);

        // create prepared query
        QueryBuilder<DBProduct, Integer> productQb = getProductDao().queryBuilder();
        // match entries with the target item
        productQb.where().in("productId", productBarcodeQb);
        // Prepares the outer query with the subquery embedded, so one SQL statement does the whole
        // lookup.
        return productQb.prepare();
    }

    /**
     * Mirror of getProductsForBarcode: the product entity is bound to argument 0 (the product_id
     * placeholder), and the barcode DAO runs the query.
     */
    private List<DBBarcode> getBarcodesForProduct(DBProduct product) throws SQLException {
        if (mBarcodesForProductQuery == null) {
            mBarcodesForProductQuery = makeBarcodesForProductQuery();
        }
        // Overwrites the value left by the previous call, so every call binds its own product
        // before querying.
        mBarcodesForProductQuery.setArgumentHolderValue(0, product);
        return getBarcodeDao().query(mBarcodesForProductQuery);
    }

    /**
     * Query build for querying DBBarcodes for DBProduct:
     * <p/>
     * select * from barcodes where barcodeId in ( select barcode_id from products_barcodes where product_id = ? )
     */
    private PreparedQuery<DBBarcode> makeBarcodesForProductQuery() throws SQLException {
        // The inner query selects barcode_id from link rows that match the product; the outer
        // query keeps barcodes whose barcodeId is in that set.
        QueryBuilder<DBProductBarcode, Integer> productBarcodeQb = getProductBarcodeDao().queryBuilder();
        // selecting only barcode Id
        productBarcodeQb.selectColumns("barcode_id");
        SelectArg productSelectArg = new SelectArg();
        // add where for product id
        productBarcodeQb.where().eq("product_id", productSelectArg);

        // create prepared query
        QueryBuilder<DBBarcode, String> barcodeQb = getBarcodeDao().queryBuilder();
        // match entries with the target item
        barcodeQb.where().in("barcodeId", productBarcodeQb);
        return barcodeQb.prepare();
    }

    /**
     * Generic form of the two builders above: connectionDao is the link table and resultDao is the
     * table being returned. For example, passing the product-barcode DAO, the product DAO,
     * "product_id", "barcode_id" and "productId" gives the same query as
     * makeProductsForBarcodeQuery.
     */
    private <T, Z> PreparedQuery<T> prepareCrossTableQuery (
            Dao<Z, ? extends Object> connectionDao,
            Dao<T, ? extends Object> resultDao,
            String connTableColumnNameResultPK,
            String connTableColumnNameQueriedPK,
            String resultsTablePkColumnName)
            throws SQLException {

        // Column names are passed as plain strings, so they must be the link table's real column
        // names or prepare fails with an SQLException.
        QueryBuilder<Z, ? extends Object> connectionQb = connectionDao.queryBuilder();
        // selecting only required column
        connectionQb.selectColumns(connTableColumnNameResultPK);
        SelectArg queriedItemSelectArg = new SelectArg();
        // add where for queried item id
        connectionQb.where().eq(connTableColumnNameQueriedPK, queriedItemSelectArg);

        // create prepared query
        QueryBuilder<T, ? extends Object> resultQb = resultDao.queryBuilder();
        // match entries with the target item
        resultQb.where().in(resultsTablePkColumnName, connectionQb);
        // The returned query has one placeholder at index 0, which the caller must set with
        // setArgumentHolderValue before each query run.
        return resultQb.prepare();
    }
}
