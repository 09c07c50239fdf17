package com.jalneren.mysuperlist.feeds;

import static com.jalneren.mysuperlist.infra.utils.JavaUtils.isNotNullNotEmpty;
import static com.jalneren.mysuperlist.infra.utils.JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.db.entities.DBBarcode;
import com.jalneren.mysuperlist.db.entities.DBDebugFeedLog;
import com.jalneren.mysuperlist.db.entities.DBFeedLog;
import com.jalneren.mysuperlist.db.entities.DBFolder;
import com.jalneren.mysuperlist.db.entities.DBProduct;
import com.jalneren.mysuperlist.db.entities.DBProductBarcode;
import com.jalneren.mysuperlist.db.entities.DBProductPrice;
import com.jalneren.mysuperlist.db.entities.DBSearchDictionary;
import com.jalneren.mysuperlist.feeds.PlanogramFeedData.FeedDepartment;
import com.jalneren.mysuperlist.feeds.PriceFeedData.FeedPriceItem;
import com.jalneren.mysuperlist.feeds.PriceFeedData.OfferInfo;
import com.jalneren.mysuperlist.feeds.PriceFeedData.PPUInfo;
import com.jalneren.mysuperlist.feeds.ProductFeedData.FeedProductItem;
import com.jalneren.mysuperlist.feeds.ProductFeedData.ProductCooladata;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.JsonUtils;
import com.jalneren.mysuperlist.infra.utils.MslDateUtils;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.localstorage.LocalStorage;
import com.jalneren.mysuperlist.rest.entities.data.FeedPropertiesItem;
import com.jalneren.mysuperlist.rest.entities.data.OfflineFeed;
import com.jalneren.mysuperlist.rest.entities.data.Product;
import com.jalneren.mysuperlist.rest.request.payload.MslApiNotifyImportFeedStateCommand.MslNotifyImportFeedStateParams;
import com.jalneren.mysuperlist.rest.request.payload.MslApiNotifyImportFeedStateCommand.MslNotifyImportFeedStateParams.EFeedState;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetShoppingEnvironment;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Static helper methods used by the feeds related code to get and process feeds, save the feeds data
 * to the local DB and query the local DB for feeds data.
 */
public final class FeedsManager {

	public static final String TAG = "FeedsManager";
	/**
	 * Used only to batch product id deletions.
	 */
	private static final int CHUNCK_SIZE = 500;
	
	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private FeedsManager() {
		super();
	}
		
	/**
	 * Setup a repeating alarm that triggers the getFeeds request. If the feature is disabled then the alarm is canceled and GetFeeds won't be performed.
	 * @param triggerAfterIntervalDelay true to trigger the first alarm only after the interval delay, false to trigger it right away.
	 * @return true if feeds alarm is setup and false if it was canceled. 
	 */
	public static boolean setupOrCancelFeedsRepeatingAlarm(boolean triggerAfterIntervalDelay) {

		boolean res = false;					
		MslCommandResponseV2GetShoppingEnvironment shoppingEnv = MslGlobals.ShoppingEnvironment.getShoppingEnvironment();
		
		boolean offlineSupportIsEnabledByServer = false;
		if (shoppingEnv != null && shoppingEnv.getSettings() != null && shoppingEnv.getSettings().getDynamic() != null) {
			offlineSupportIsEnabledByServer = Boolean.valueOf(shoppingEnv.getSettings().getDynamic().getOfflineSupportIsEnabled());			
		}

		// create intent for GetFeeds, but not starting it now, only on alarm due
		Context appContext = MslGlobals.GeneralAppInfo.getAppContext();
		// The intent is built the same way in both branches, so setting and cancelling the alarm
		// use an identical intent.
		Intent getFeedsDelayedIntent = new Intent(appContext, MslFeedsIntentService.class);
		Bundle bundleWrapper = new Bundle();
		bundleWrapper.putSerializable("feedsJobIdentifier", MslFeedsIntentService.EJobIdentifier.FETCH_FEEDS_PROPERTIES_AND_INITIATE_GET_FEEDS_REQUEST);
		getFeedsDelayedIntent.putExtra("feedsJobIdentifier", bundleWrapper);
	
		// feeds are disabled on Samsung devices running Lollipop (API 21) or later
		boolean deviceBrandIsSamsung = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && Build.BRAND.equalsIgnoreCase("Samsung");
		boolean offlineSupportIsDisabledByClient = deviceBrandIsSamsung;

		// Both conditions must hold. A missing shopping environment leaves the server flag false,
		// which cancels the alarm.
		boolean offlineSupportIsEnabled = offlineSupportIsEnabledByServer && !offlineSupportIsDisabledByClient; // if disabled by client, we do not care if it is enabled by server  

		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
			MslLogger.i("Feeds", "setupOrCancelFeedsRepeatingAlarm(), offlineSupportIsEnabled=" + offlineSupportIsEnabled);			
		}
		// enable or cancel the GetFeeds alarm
		if (offlineSupportIsEnabled) {
			int delayInterval = getFeedAlarmClockInterval();
			if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
				MslLogger.i("Feeds", "setupOrCancelFeedsRepeatingAlarm(), isOfflineSupportEnabled = true, alarmClockIntervalInMsec=" + delayInterval + ", triggerAfterIntervalDelay=" + triggerAfterIntervalDelay);
			}
			// The first trigger is either right away or one interval later, measured on the
			// elapsed-realtime clock. The action name and request code are the same ones passed
			// to cancelAlarm below.
			AndroidUtils.setupRepeatingAlarm(getFeedsDelayedIntent, SystemClock.elapsedRealtime() + (triggerAfterIntervalDelay ? delayInterval: 0), delayInterval, "com.jalneren.mysuperlist.get_feeds", MslConstants.Feeds.FEEDS_ALRAM_REQUEST_CODE);
	
			res = true;
		} else {
			if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
				MslLogger.i("Feeds", "setupOrCancelFeedsRepeatingAlarm(), canceling feeds alarm...");
			}
			AndroidUtils.cancelAlarm(getFeedsDelayedIntent, "com.jalneren.mysuperlist.get_feeds", MslConstants.Feeds.FEEDS_ALRAM_REQUEST_CODE);
		}
		
		return res;
	}
	
	private static int getFeedAlarmClockInterval() {
		int res = MslConstants.Feeds.DEFAULT_GET_FEEDS_ALARM_INTERVAL_IN_MSEC;		
		MslCommandResponseV2GetShoppingEnvironment shoppingEnv = MslGlobals.ShoppingEnvironment.getShoppingEnvironment();

		// The server interval is used only when the whole settings chain exists and the value is
		// positive. Example: 15 minutes becomes 900,000 ms; otherwise the default applies.
		if(shoppingEnv != null && shoppingEnv.getSettings() != null && shoppingEnv.getSettings().getFeedSettings() != null && shoppingEnv.getSettings().getFeedSettings().getSampleTimeIntervalInMin() > 0) {						
			res = (int)TimeUnit.MINUTES.toMillis(shoppingEnv.getSettings().getFeedSettings().getSampleTimeIntervalInMin());
		}
		
		return res;
	}
	
	/**
	 * Initiates the feeds processing in the feeds intent service in background.	 
	 */
	public static void initiateGetFeeds() {	
				
		Context appContext = MslGlobals.GeneralAppInfo.getAppContext();
		Intent getFeedsIntent = new Intent(appContext, MslFeedsIntentService.class);				
		Bundle bundleWrapper = new Bundle();
		bundleWrapper.putSerializable("feedsJobIdentifier", MslFeedsIntentService.EJobIdentifier.FETCH_FEEDS_PROPERTIES_AND_INITIATE_GET_FEEDS_REQUEST);
		getFeedsIntent.putExtra("feedsJobIdentifier",bundleWrapper);
		appContext.startService(getFeedsIntent);
	}
		
	/**
	 * Parses an extracted offline feed part text file.
	 * @param textutalFeedPartFilenamePath the full path of the extracted feed part text file in the temp directory 
	 * @return the parsed feed part object according to the feed type. 
	 */
	public static FeedPart parseOfflineFeed(String textutalFeedPartFilenamePath) {
		
		FeedPart res = null;

		// read the JSON text contents of the feed part
		String feedPartFileName = textutalFeedPartFilenamePath.substring(textutalFeedPartFilenamePath.lastIndexOf('/') + 1, textutalFeedPartFilenamePath.length());
		// This type comes from the file name and only selects the properties class. An
		// unrecognised name gives null properties, and getInfo() below then throws; handleFeedPart
		// catches that and records an import failure.
		EFeedType feedType = EFeedType.fromFileName(feedPartFileName);
		String feedJsonStr = null;
		try {
			// A read failure returns null, which handleFeedPart reports as unavailable feed data.
			feedJsonStr = FileUtils.readFileToString(new File(textutalFeedPartFilenamePath), "UTF-8");				
		} catch (Throwable ex) {
			MslLogger.getInstance().logRemoteException(ex);
			return res;
		}
		
		// read the feed properties		
		FeedProperties feedProperties = parseOfflineFeedProperties(feedJsonStr, feedType);
		
		// read the feed data
		String feedTypeStr = feedProperties.getInfo().getType();
		// From here on, the type named inside the feed's own properties decides how the data is
		// parsed, replacing the file-name type.
		feedType = EFeedType.fromText(feedTypeStr);
		
		FeedData feedData = parseFeedDataEntries(feedJsonStr, feedType, feedProperties.getABSFeedMetadata());
				
		// create a feed part according to the feed type		
		res = new FeedPart(feedData, feedProperties);		
		
		return res;
	}

	/**
	 * Stores a feed part of offline feeds to the local DB. 
	 * @param dbHelper helper for the databse
	 * @param offlineFeed the offline feed.
	 * @param feedPart the feed part.
	 * @param filename the filename of the feed part.
	 * @throws SQLException
	 */
	private static void storeOfflineFeedPartToDB(MslDatabaseHelper dbHelper, OfflineFeed offlineFeed, FeedPart feedPart, String filename) throws SQLException {
		
		// feedInfo is null when the part or its properties are missing. The debug log then records
		// part number -1 and the feed log records no expiration date.
		FeedInfo feedInfo = (feedPart != null) ? ((feedPart.getFeedProperties() != null) ? (feedPart.getFeedProperties().getInfo()) : null) : null;
				
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The data rows, the debug log row and the final feed log row commit or roll back
		// together. The preference state and the notify service started inside the block are not
		// part of the transaction.
		db.beginTransaction();
		
		try {
			EFeedType feedType = EFeedType.fromText(offlineFeed.getType());			
			String dataInsertTimeLog = storeFeedDataToDB(dbHelper, feedType, (feedPart != null) ? feedPart.getFeedData() : null);
			
			// write to dbFeeds the current feedPart log
			storeDebugFeedLogInfoToDB(dbHelper, feedInfo, offlineFeed, filename, EFeedLogMessage.SUCCESSFULLY_PROCESSED, dataInsertTimeLog);
			
			// after finishing processing all parts - write one action only
			boolean areAllFeedPartsProcessedSuccessfully = areAllFeedPartsProcessedSuccessfully(dbHelper, feedType, offlineFeed.getPartsCount());			
			if (areAllFeedPartsProcessedSuccessfully) {
				// storeFeedLogInfoToDB first deletes every debug log row of this type, including
				// the download rows. The per-type counters therefore restart after a feed
				// completes.
				storeFeedLogInfoToDB(dbHelper, feedInfo, offlineFeed, filename, feedType, EFeedLogMessage.SUCCESSFULLY_PROCESSED);					
				// FINISHED is written only after the last part. Between parts the type stays
				// STARTED, as set in handleFeedPart.
				setFeedProcessingState(feedType, EFeedState.FINISHED);				
				initiateNotifyImportFeedStateRequestOnABackgroundService(
					new MslNotifyImportFeedStateParams(offlineFeed.getCreateDate(), offlineFeed.getMode(), offlineFeed.getVersion(), offlineFeed.getType(), EFeedState.FINISHED.getName(), null));	
			}
	
			db.setTransactionSuccessful();
			
		} finally {		
			db.endTransaction();		
		}					
	}
	
	/**
	 * Write to local database debug info log about a feed part processing status. 
	 * @param dbHelper helper for database
	 * @param feedInfo the feed info header properties of the feed part.
	 * @param offlineFeed the offline feed the part is part of.
	 * @param filename the filename of the feed part.
	 * @param logMsg the log status.
	 * @param dataInsertTimeLog time measurement log of the inserted feed entries.
	 * @return true if the debug info log has been successfully stored in the local database and false otherwise.
	 * @throws SQLException
	 */
	public static boolean storeDebugFeedLogInfoToDB(MslDatabaseHelper dbHelper, FeedInfo feedInfo, OfflineFeed offlineFeed, String filename, EFeedLogMessage logMsg, String dataInsertTimeLog) throws SQLException {
		boolean res = false; 
		Dao<DBDebugFeedLog, Integer> debugFeedLogDao = dbHelper.getDebugFeedLogDao();
		int numOfRowsAffected = debugFeedLogDao.create(new DBDebugFeedLog(logMsg.getStatus(), logMsg.getComment(), offlineFeed.getCreateDate(), offlineFeed.getVersion(), offlineFeed.getPartsCount(), 
				(feedInfo != null) ? feedInfo.getPartNumber() : -1, filename, offlineFeed.getMode(), offlineFeed.getType(), dataInsertTimeLog));
		// True only when exactly one row was inserted.
		res = (numOfRowsAffected == 1) ? true : false;
		return res;
	}
	
	/**
	 * Write to local database info log about feed processing status and remove all temporary debug log entries
	 * of the same feed type from the local database if there were any.
	 * @param dbHelper helper for database
	 * @param feedInfo the feed info header properties of the last feed part.
	 * @param offlineFeed the offline feed.
	 * @param filename the filename of last feed part that was processed.
	 * @param feedType the type of the feed.
	 * @param logMsg the log status.
	 * @return true if the log info has been successfully stored in the local database and false otherwise.
	 * @throws SQLException
	 */
	public static boolean storeFeedLogInfoToDB(MslDatabaseHelper dbHelper, FeedInfo feedInfo, OfflineFeed offlineFeed, String filename, EFeedType feedType, EFeedLogMessage logMsg) throws SQLException {
		boolean res = false;
		
		// remove debug temp feed logs according to the feed type (dbLogger) 
		deleteDebugTempFeedLogs(dbHelper, feedType);
		
		Dao<DBFeedLog, Integer> feedLogDao = dbHelper.getFeedLogDao();
		String createDateString = offlineFeed.getCreateDate();
		Date createDate = AndroidUtils.parseDate(createDateString);
		int numOfRowsAffected = feedLogDao.create(new DBFeedLog(logMsg.getStatus(), logMsg.getComment(), createDate, (feedInfo != null) ? feedInfo.getExpirationDate() : null, offlineFeed.getVersion(), offlineFeed.getPartsCount(), offlineFeed.getMode(), offlineFeed.getType()));
		res = (numOfRowsAffected == 1) ? true : false;		
		return res;
	}
	
	/**
	 * Stores feed data to the local DB according to the feed type.
	 * @param dbHelper the database helper
	 * @param feedType the feed type.
	 * @param feedData the parsed feed data.
	 * @throws SQLException 
	 */
	private static String storeFeedDataToDB(MslDatabaseHelper dbHelper, EFeedType feedType, FeedData feedData) throws SQLException {
		// "0" is returned for a null or unmatched type. Each store method returns an empty string
		// when the data's class does not match the type.
		String res = "0";
		if (feedType != null) {
			switch (feedType) {
				case PRODUCT:
					res = storeProductFeedDataToDB(dbHelper, feedData);
					break;
				case PRICE:
					res = storePriceFeedDataToDB(dbHelper, feedData);
					break;
				case PLANOGRAM:
					res = storePlanogramFeedDataToDB(dbHelper, feedData);
					break;
				case SEARCH_INDEX:
					res = storeSearchFeedDataToDB(dbHelper, feedData);
					break;
				
				default:
					break;
			}
		}
		
		return res;
	}
	
	public static String clearProductFeedDataFromDB(MslDatabaseHelper dbHelper) throws SQLException {		
		
		long startTimeStamp = SystemClock.uptimeMillis();
		
		ConnectionSource connSource = dbHelper.getConnectionSource();
		// Dropping and recreating the tables empties them in a few statements, instead of deleting
		// row by row. Passing true ignores tables that do not exist yet.
		TableUtils.dropTable(connSource, DBProduct.class, true);
		int numOfStatementsExecuted = TableUtils.createTable(connSource, DBProduct.class);
		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
			MslLogger.i("Feeds", "DB: dropped and re-created table=products , number of statements executed to do so: " + numOfStatementsExecuted);
		}
		
		TableUtils.dropTable(connSource, DBBarcode.class, true);
		numOfStatementsExecuted = TableUtils.createTable(connSource, DBBarcode.class);
		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
			MslLogger.i("Feeds", "DB: dropped and re-created table=barcodes , number of statements executed to do so: " + numOfStatementsExecuted);
		}
		
		TableUtils.dropTable(connSource, DBProductBarcode.class, true);
		numOfStatementsExecuted = TableUtils.createTable(connSource, DBProductBarcode.class);
		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
			MslLogger.i("Feeds", "DB: dropped and re-created table=products_barcodes , number of statements executed to do so: " + numOfStatementsExecuted);
		}
		
		// The prices table is also recreated here, so clearing products always clears prices too.
		TableUtils.dropTable(connSource, DBProductPrice.class, true);
		numOfStatementsExecuted = TableUtils.createTable(connSource, DBProductPrice.class);
		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
			MslLogger.i("Feeds", "DB: dropped and re-created table=prices , number of statements executed to do so: " + numOfStatementsExecuted);
		}
		
		
		return "Remove Products Total: " + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis() - startTimeStamp));
	}
	
	private static String storeProductFeedDataToDB(MslDatabaseHelper dbHelper, FeedData feedData) throws SQLException {

		long startTimeStamp = SystemClock.uptimeMillis();
		
		StringBuilder dataInsertTimeLogSB = new StringBuilder(64);
		
		if (feedData instanceof ProductFeedData) {

			ProductFeedData productFeedData = (ProductFeedData) feedData;
			
			long tempStartTS = SystemClock.uptimeMillis();
			Dao<DBProduct, Integer> productDao = dbHelper.getProductDao();
			Dao<DBBarcode, String> barcodeDao = dbHelper.getBarcodeDao();
			Dao<DBProductBarcode, Integer> productBarcodeDao = dbHelper.getProductBarcodeDao();			
			dataInsertTimeLogSB.append("dao ref=" + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis() - tempStartTS)));

			tempStartTS = SystemClock.uptimeMillis();
			// delete the products by their IDs from the products table
			List<Integer> productIDsToBeRemoved = productFeedData.getRemovedProductIDs();			
			if (isNotNullNotEmpty(productIDsToBeRemoved)) {

				int numOfRowsDeleted = 0;
				
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				// This transaction opens inside the one started by storeOfflineFeedPartToDB, so
				// its rows commit only when that outer transaction succeeds.
				db.beginTransaction();
				
				try {
					// Ids are deleted in batches of CHUNCK_SIZE to keep each statement's id list
					// bounded. Example: 1,234 ids make three calls, covering 0–499, 500–999 and
					// 1000–1233.
					for (int i = 0; i < productIDsToBeRemoved.size(); i += CHUNCK_SIZE) {
						int end = Math.min(productIDsToBeRemoved.size(), i + CHUNCK_SIZE);
						List<Integer> chunck = productIDsToBeRemoved.subList(i, end);
						numOfRowsDeleted += productDao.deleteIds(chunck);
					}
					db.setTransactionSuccessful();
				}
				finally {
					db.endTransaction();
				}

				// A shortfall, such as ids not present locally, is only logged and does not stop
				// the import.
				if (numOfRowsDeleted != productIDsToBeRemoved.size()) {
					MslLogger.getInstance().logRemoteAndLocal(Log.WARN, "Feeds",
							"Warning, deleted " + numOfRowsDeleted + " out of " + productIDsToBeRemoved.size() + " !");
				}
			}
			
			dataInsertTimeLogSB.append(", remove product IDs=" + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis() - tempStartTS)));
			tempStartTS = SystemClock.uptimeMillis();
			// update or create added products and their barcodes
			List<FeedProductItem> addedFeedProductItems = productFeedData.getAddedProducts();			
			long comulativeProductInsert = 0;
			long comulativeBarcodesFetch = 0;
			long comulativeBarcodesInsert = 0;
			long comulativeProductBarcodeConnectionsInsert = 0;
			
			if (isNotNullNotEmpty(addedFeedProductItems)) {
				for (FeedProductItem feedProductItem : productFeedData.getAddedProducts()) {
					ProductCooladata productCooladata = feedProductItem.getProductCooladata();
					DBProduct dbProduct = new DBProduct(feedProductItem.getProductID(), feedProductItem.getProductName(), feedProductItem.getProductRating(), 
							feedProductItem.getProductRatingCount(), productCooladata.getCategory(), productCooladata.getBrand());
					
					// enter the added product to the local DB: update the existing one if one with the same product id exist, otherwise create a new one in the products table
					long tempStartTS2 = SystemClock.uptimeMillis();
					// Keyed on the product id, so a product seen again in a later part replaces
					// the stored one.
					productDao.createOrUpdate(dbProduct);					
					comulativeProductInsert += (SystemClock.uptimeMillis() - tempStartTS2);
					
					tempStartTS2 = SystemClock.uptimeMillis();
					String[] productBarcodes = feedProductItem.getProductBarcodes();
					comulativeBarcodesFetch += (SystemClock.uptimeMillis() - tempStartTS2);
					
					if (isNotNullNotEmpty(productBarcodes)) {
						for (String barcodeId : productBarcodes) {
							DBBarcode dbBarcode = new DBBarcode(barcodeId);
							
							tempStartTS2 = SystemClock.uptimeMillis();
							// Barcodes are keyed by their string id, so a barcode shared by
							// several products is stored once.
							barcodeDao.createOrUpdate(dbBarcode);
							comulativeBarcodesInsert += (SystemClock.uptimeMillis() - tempStartTS2);
							
							// insert the product id and barcode id data into relations table
							tempStartTS2 = SystemClock.uptimeMillis();
							// A new relation row is inserted for every barcode of the product,
							// every time the product appears in a feed part.
							productBarcodeDao.create(new DBProductBarcode(dbProduct, dbBarcode));
							comulativeProductBarcodeConnectionsInsert += (SystemClock.uptimeMillis() - tempStartTS2);
						}						
					}
				}
			}
			
			// Every timing below is truncated to whole seconds, so steps under one second show 0.
			// Example: 1,999 ms is logged as 1.
			dataInsertTimeLogSB.append(", create or update products=" + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis() - tempStartTS)));
			dataInsertTimeLogSB.append(", products creation=" + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(comulativeProductInsert)));
			dataInsertTimeLogSB.append(", barcodes fetch=" + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(comulativeBarcodesFetch)));
			dataInsertTimeLogSB.append(", barcodes insert=" + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(comulativeBarcodesInsert)));
			dataInsertTimeLogSB.append(", product <--> barcode connection insert=" + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(comulativeProductBarcodeConnectionsInsert)));	
			
			dataInsertTimeLogSB.append(", Insert Total: " + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis() - startTimeStamp)));
		}
		
		return dataInsertTimeLogSB.toString();
	}
	
	
	/**
	 * Delete everything from the searchDictionary table in the local DB.
	 * @param dbHelper the database helper.
	 * @return a string to indicate total deletion time (reporting purposes) 
	 * @throws SQLException
	 */
	public static String clearSearchDataFromDB(MslDatabaseHelper dbHelper) throws SQLException {
		long startTimeStamp = SystemClock.uptimeMillis();
		ConnectionSource connSource = dbHelper.getConnectionSource();
		TableUtils.dropTable(connSource, DBSearchDictionary.class, true);
		int numOfStatementsExecuted = TableUtils.createTable(connSource, DBSearchDictionary.class);
		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
			MslLogger.i("Feeds", "DB: dropped and re-created table=search_dictionary , number of statements executed to do so: " + numOfStatementsExecuted);
		}
		return "Remove SearchIndex Total: " + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis() - startTimeStamp));
	}
	
	/**
	 * Delete everything from the feed log tables in the local DB.
	 * @param dbHelper the database helper.
	 * @return a string of total deletion time (for logging purposes only).
	 * @throws SQLException
	 */
	public static String clearLogsFromDB(MslDatabaseHelper dbHelper) throws SQLException {
		long startTimeStamp = SystemClock.uptimeMillis();
		ConnectionSource connSource = dbHelper.getConnectionSource();
		TableUtils.dropTable(connSource, DBDebugFeedLog.class, true);
		int numOfStatementsExecuted = TableUtils.createTable(connSource, DBDebugFeedLog.class);
		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
			MslLogger.i("Feeds", "DB: dropped and re-created table=debug_feeds_log , number of statements executed to do so: " + numOfStatementsExecuted);
		}
		TableUtils.dropTable(connSource, DBFeedLog.class, true);
		numOfStatementsExecuted = TableUtils.createTable(connSource, DBFeedLog.class);
		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
			MslLogger.i("Feeds", "DB: dropped and re-created table=feeds_log , number of statements executed to do so: " + numOfStatementsExecuted);
		}

		return "Remove Logs Total: " + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis() - startTimeStamp));
	}
	
	/**
	 * Delete all feeds data and feed logs from the local DB.
	 * @param dbHelper the database helper.
	 */
	public static void clearAllFeedsOfflineData(MslDatabaseHelper dbHelper) {
		// The first exception skips all remaining steps. A failure while clearing prices, for
		// example, leaves products, search data and logs in place. Throwable is caught, so callers
		// never see the failure.
		try {
			clearPlanogramDataFromDB(dbHelper);
			clearPriceFeedDataFromDB(dbHelper);
			clearProductFeedDataFromDB(dbHelper);
			clearSearchDataFromDB(dbHelper);
			clearLogsFromDB(dbHelper);
			
		} catch(Throwable t) {
			MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, "Feeds", "Failed clearing all feeds offline data! exception= " + t.toString());			
			MslLogger.getInstance().logRemoteException(t);
		}
	}	
	
	/**
	 * Stores search feed data to the local DB.
	 * @param dbHelper the database helper
	 * @param feedData the feed data to store to the local DB.	 
	 * @throws SQLException 
	 */
	private static String storeSearchFeedDataToDB(MslDatabaseHelper dbHelper, FeedData feedData) throws SQLException {

		long startTimeStamp = SystemClock.uptimeMillis();
		
		StringBuilder dataInsertTimeLogSB = new StringBuilder(64);
		
		if (feedData instanceof SearchFeedData) {

			SearchFeedData searchFeedData = (SearchFeedData) feedData;			
			
			Dao<DBSearchDictionary, Integer> searchDictionaryDao = dbHelper.getSearchDictionaryDao();	
			Map<String, Map<String, int[]>> searchTermMap = searchFeedData.getSearchTermMap();
			if (isNotNullNotEmpty(searchTermMap)) {
				for (Entry<String, Map<String, int[]>> searchTermMapEntry : searchTermMap.entrySet()) {
					String searchTerm = searchTermMapEntry.getKey();
					Map <String, int[]> storeToProductsMap = searchTermMapEntry.getValue();					
					for (Entry<String, int[]> storeToProductsEntry : storeToProductsMap.entrySet()) {
						String storeId = storeToProductsEntry.getKey();
						int[] productIDs = storeToProductsEntry.getValue();						
						// The store key must parse as an integer, or NumberFormatException is
						// thrown and the part fails. One row is created per search term and store
						// pair.
						DBSearchDictionary dbearchDictionary = new DBSearchDictionary(Integer.valueOf(storeId), searchTerm, productIDs);
							
						// enter the data to the local DB
						searchDictionaryDao.create(dbearchDictionary);
					}
				}
			}
			
			dataInsertTimeLogSB.append(", Insert Total: " + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis() - startTimeStamp)));
		}
		
		return dataInsertTimeLogSB.toString();
	}
	
	
	/**
	 * Delete everything from the planogram tables in the local DB.
	 * @param dbHelper the database helper.
	 * @return a string of total deletion time (for logging purposes only).
	 * @throws SQLException
	 */
	public static String clearPlanogramDataFromDB(MslDatabaseHelper dbHelper) throws SQLException {

		long startTimeStamp = SystemClock.uptimeMillis();
		
		ConnectionSource connSource = dbHelper.getConnectionSource();
		TableUtils.dropTable(connSource, DBFolder.class, true);
		int numOfStatementsExecuted = TableUtils.createTable(connSource, DBFolder.class);
		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
			MslLogger.i("Feeds", "DB: dropped and re-created table=folders , number of statements executed to do so: " + numOfStatementsExecuted);
		}
		
		return "Remove Planogram Total: " + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis() - startTimeStamp));
	}
	
	/**
	 * Stores planogram (contains folder structure's data) feed data to the local DB.
	 * @param dbHelper the database helper
	 * @param feedData the feed data to store to the local DB.	 
	 * @throws SQLException 
	 */
	private static String storePlanogramFeedDataToDB(MslDatabaseHelper dbHelper, FeedData feedData) throws SQLException {

		long startTimeStamp = SystemClock.uptimeMillis();
		
		StringBuilder dataInsertTimeLogSB = new StringBuilder(64);
		
		if (feedData instanceof PlanogramFeedData) {

			PlanogramFeedData planogramFeedData = (PlanogramFeedData) feedData;			
			
			Dao<DBFolder, String> folderDao = dbHelper.getFolderDao();
			Dao<DBProduct, Integer> productDao = dbHelper.getProductDao();

			// delete the folder data of removed departments
			long tempStartTS = SystemClock.uptimeMillis();
			List<FeedDepartment> departmentsDataToRemove = planogramFeedData.getRemovedDepartments();
			if (isNotNullNotEmpty(departmentsDataToRemove)) {

				for (FeedDepartment feedDepartment : departmentsDataToRemove) {
					
					List<FeedDepartment> directChildren = feedDepartment.getDirectChildren();						
					if (isNotNullNotEmpty(directChildren)) {
						int numOfRowsDeleted = 0;
						for (FeedDepartment childFeedDepartment : directChildren) {
							
							// only delete the listed child folders  
							numOfRowsDeleted += folderDao.deleteById(childFeedDepartment.getShortFriendlyName());
						}

						if (numOfRowsDeleted != directChildren.size()) {
							MslLogger.getInstance().logRemoteAndLocal(Log.WARN, "Feeds",
									"Warning, deleted " + numOfRowsDeleted + " out of " + directChildren.size() + "folders !");
						}						
					}
					else {
						// delete the department folder and its direct child folders
						DBFolder dbFolder = folderDao.queryForId(feedDepartment.getShortFriendlyName());
						if (dbFolder != null) {
							Collection<DBFolder> directFolders = dbFolder.getDirectFolders();
							if (isNotNullNotEmpty(directFolders)) {
								folderDao.delete(directFolders);								
							}
							folderDao.delete(dbFolder);
						}
					}					
				}					
			}
			
			dataInsertTimeLogSB.append(", remove departments=" + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis() - tempStartTS)));

			// create or update folder data for added or modified departments
			List<FeedDepartment> feedDepartments = planogramFeedData.getDepartments();			
			if (isNotNullNotEmpty(feedDepartments)) {

				for (FeedDepartment feedDepartment : feedDepartments) {
					
					// Departments in the feed are stored as top-level folders with no parent.
					createOrUpdateFolderAndItsRelatedConnectionsInDB(folderDao, productDao, feedDepartment.getShortFriendlyName(), null, 
							feedDepartment.getDisplayName(), feedDepartment.getSerialInParent(), feedDepartment.getDirectChildren(), feedDepartment.getProductsByStore());
				}
			}
			
			dataInsertTimeLogSB.append(", Insert Total: " + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis() - startTimeStamp)));
		}
		
		return dataInsertTimeLogSB.toString();
	}
	
	
	/**	 
	 * @param dbHelper the database helper
	 * @return a List of DBFolder items that retrieved from the database, or null if feeds are being processed or the query failed. 
	 */
	public static List<DBFolder> loadPlanogramFeedDataFromDB(MslDatabaseHelper dbHelper) {
		
		List<DBFolder> folders = null;
		// Callers get null, not an empty list, while any feed type is being processed.
		if (!isFeedsProcessingIdle()) {
			return folders;
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		
		try {
			// read folders table
			Dao<DBFolder, String> folderDao = dbHelper.getFolderDao();
			folders = folderDao.queryForAll();
			
			// sort them according to the serial in parent property
			Comparator<DBFolder> folderSerialInParentComparator = new Comparator<DBFolder>() {
				
				@Override
				public int compare(DBFolder lhs, DBFolder rhs) {
					// All folders are sorted together by serialInParent, so folders of different
					// parents are interleaved in the result. Integer.compareTo is used instead of
					// subtraction.
					return Integer.valueOf(lhs.getSerialInParent()).compareTo(Integer.valueOf(rhs.getSerialInParent()));					
				}
			};
			Collections.sort(folders, folderSerialInParentComparator);
			
		} catch (SQLException e) {
			MslLogger.getInstance().logRemoteException(e);
			db.setTransactionSuccessful();
		}		
		finally {
			db.endTransaction();		
		}		
		
		return folders;
	}
	
	/**
	 * Gets a list of products from the searchDictionary table whose search term matches the entered partialSearchTerm criteria.
	 * @param dbHelper the database helper
	 * @param partialSearchTerm the search term or its prefix that is used to search the related search records.
	 * @param storeId the store id that the search is run against.
	 * @param exactSearchTerm true to search the exact search string, false to retrieve all search terms that start with it
	 * @return a list of search dictionary items.
	 */
	public static List<DBSearchDictionary> loadSearchDataFromDB(MslDatabaseHelper dbHelper, String partialSearchTerm, int storeId, boolean exactSearchTerm) {
		
		List<DBSearchDictionary> dbSearchDictionaryList = null;
		// Returns null, not an empty list, for a null helper, a blank term or storeId ≤ 0, and
		// also when the query fails.
		if (dbHelper == null || !isNotNullNotEmptyNotWhiteSpaceOnly(partialSearchTerm) || storeId <= 0) {
			return dbSearchDictionaryList;
		}
		
		try {

			Dao<DBSearchDictionary, Integer> searchDictionaryDao = dbHelper.getSearchDictionaryDao();
			QueryBuilder<DBSearchDictionary, Integer> qb = searchDictionaryDao.queryBuilder();
			// Even without the trailing '%', "like" still treats '%' and '_' in the entered text
			// as wildcards, and SQLite matches ASCII letters case-insensitively.
			SelectArg partialSearchTermArg = new SelectArg(partialSearchTerm + (exactSearchTerm ? "" : "%")); // a trailing '%' makes the "like" match all search terms that start with the entered text 
			qb.where().eq("store_id", storeId).and().like("search_term", partialSearchTermArg);
			PreparedQuery<DBSearchDictionary> pq = qb.prepare();			
			dbSearchDictionaryList = searchDictionaryDao.query(pq);
		}
		catch (SQLException e) {
			MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, "Feeds", "Exception in loadSearchDataFromDB(), partialSearchTerm =" + partialSearchTerm + ", storeId=" + storeId + ", exactMatch=" + exactSearchTerm);
			MslLogger.getInstance().logRemoteException(e);	
		}	
		
		return dbSearchDictionaryList;
	}	
				
	/**
	 * Create a DBFolder entity (from folders table) and its related connections (foreign collection) in the local Database.
	 * @param folderDao the folders table data access object
	 * @param productDao the products table data access object
	 * @param friendlyName the short friendly name of the folder (primary key in its table).
	 * @param parentFolder the parent folder, or null for a top level folder.
	 * @param displayName the display name of the folder.
	 * @param serialInParent the position of the folder within its parent.
	 * @param directChildren the direct child departments of the folder.
	 * @param productsByStore the product IDs of the folder by store id.
	 * @throws SQLException
	 */
	private static void createOrUpdateFolderAndItsRelatedConnectionsInDB(Dao<DBFolder, String> folderDao, Dao<DBProduct, Integer> productDao,
																		String friendlyName, DBFolder parentFolder, String displayName, int serialInParent, 
																		List<FeedDepartment> directChildren, HashMap<String, int[]> productsByStore) throws SQLException {
		
		// create new DBFolder instance (folder db entity). 
		DBFolder dbFolder = new DBFolder(friendlyName, parentFolder, displayName, serialInParent, productsByStore);				
				
		// Associate direct children folders to the parent if there are any (folder <-> folder direct parent to direct child) connections		
		if (isNotNullNotEmpty(directChildren)) {
					
			// assign an empty ForeignCollection to use for the direct children folders
			folderDao.assignEmptyForeignCollection(dbFolder, "direct_children_folders_id");				
			
			ForeignCollection<DBFolder> directFolderForeignCol = dbFolder.getDirectFolders();
			// Only the direct children listed here are stored; their own child lists are not
			// walked from this method.
			for (FeedDepartment directChildFeedDepartment : directChildren) {
				
				// create new DBFolder instance for each current direct child folder's entry 
				DBFolder dbDirectFolder = new DBFolder(directChildFeedDepartment.getShortFriendlyName(), dbFolder, 
						directChildFeedDepartment.getDisplayName(), directChildFeedDepartment.getSerialInParent(), directChildFeedDepartment.getProductsByStore());
				
				// add the child folder if it does not exist in the DB yet, otherwise update it 
				DBFolder createdDirectChild = folderDao.queryForSameId(dbDirectFolder);				
				if (createdDirectChild == null) {
					// Adding to the assigned collection inserts the child row at once. The child
					// refers to its parent by friendly name, which is already set even though the
					// parent row is written only at the end.
					directFolderForeignCol.add(dbDirectFolder);
				}
				else {
					// The child row is updated in place, so its parent link is rewritten to this
					// folder.
					directFolderForeignCol.update(dbDirectFolder);
				}
			}				
		}
		
		// create the plain folder record
		folderDao.createOrUpdate(dbFolder);		
	}
	
	/**
	 * Delete everything from the prices table in the local DB.
	 * @param dbHelper the database helper.
	 * @return a string of total deletion time (for logging purposes only).
	 * @throws SQLException
	 */
	public static String clearPriceFeedDataFromDB(MslDatabaseHelper dbHelper) throws SQLException {
		long startTimeStamp = SystemClock.uptimeMillis();
		ConnectionSource connSource = dbHelper.getConnectionSource();
		TableUtils.dropTable(connSource, DBProductPrice.class, true);
		int numOfStatementsExecuted = TableUtils.createTable(connSource, DBProductPrice.class);
		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
			MslLogger.i("Feeds", "DB: dropped and re-created table=prices , number of statements executed to do so: " + numOfStatementsExecuted);
		}

		return "Remove Prices Total: " + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis() - startTimeStamp));
	}	
	
	/**
	 * Stores price data of feed to the local DB.
	 * @param dbHelper the database helper.
	 * @param feedData the feed data to store to the local DB.
	 * 
	 * @return a string of total insertion time (for logging purposes only).
	 * @throws SQLException 
	 */
	private static String storePriceFeedDataToDB(MslDatabaseHelper dbHelper, FeedData feedData) throws SQLException {
		
		long startTimeStamp = SystemClock.uptimeMillis();
		
		StringBuilder dataInsertTimeLogSB = new StringBuilder(64);
		
		if (feedData instanceof PriceFeedData) {
			
			PriceFeedData priceFeedData = (PriceFeedData) feedData;		

			Dao<DBProductPrice, Integer> productPriceDao = dbHelper.getProductPriceDao();
			Map<String, List<FeedPriceItem>> pricesMap = priceFeedData.getPricesMap(); 
									
			// write the prices of the feed to the DB
			if (isNotNullNotEmpty(pricesMap)) {

				// convert each price entry to a DB product price instance and store it to the DB
				Iterator<Entry<String, List<FeedPriceItem>>> iterator = pricesMap.entrySet().iterator();
				while (iterator.hasNext()) {
				
					Map.Entry<String, List<FeedPriceItem>> priceEntry = iterator.next();
					
					String productId = priceEntry.getKey();
					List<FeedPriceItem> priceItems = priceEntry.getValue();
					// The map key must be a numeric product id, or parseInt throws and the part
					// fails.
					DBProduct dbProduct = new DBProduct(Integer.parseInt(productId));
							
					if (isNotNullNotEmpty(priceItems)) {
						for (FeedPriceItem feedPriceItem : priceItems) {
							
							String ppuUnit = null;		
							Float ppuBeforeOfferValue = null;
							Float ppuAfterOfferValue = null;
							PPUInfo ppuInfo = feedPriceItem.getPricePPUInfo();
							if (ppuInfo != null) {
								ppuUnit = ppuInfo.getPPUUnit();
								ppuBeforeOfferValue = ppuInfo.getPPUBeforeOffer();
								ppuAfterOfferValue = ppuInfo.getPPUAfterOffer();
							}
							
							String offerType = null;
							String offerExpiration = null;
							String offerBundleID = null; 
							Float offerOldPrice = null;
							String offerText = null;
							OfferInfo offerInfo = feedPriceItem.getPriceOfferInfo();
							if (offerInfo != null) {
								offerType = offerInfo.getOfferType();
								offerExpiration = offerInfo.getOfferExpiration();
								offerBundleID = offerInfo.getOfferBundleID(); 
								offerOldPrice = offerInfo.getOfferOldPrice();
								offerText = offerInfo.getOfferText();
							}
							
							// check if a product price with the same product and store id already exists and get its id
							List<DBProductPrice> matchingProductPrices = productPriceDao.queryForMatching(new DBProductPrice(dbProduct, feedPriceItem.getPriceSMStoreID()));
							DBProductPrice dbProductPrice = new DBProductPrice(dbProduct, feedPriceItem.getPriceSMStoreID(), feedPriceItem.getPriceValue(), 
									Product.EInventoryMode.fromText(feedPriceItem.getPriceInvetoryMode()), feedPriceItem.getPriceSavvyPriceDeltaPercent(), ppuUnit, ppuBeforeOfferValue, ppuAfterOfferValue, offerType, offerText, 
									offerOldPrice, MslDateUtils.parseDate(offerExpiration, MslDateUtils.EDatePattern.FEEDS_PATTERN), offerBundleID);
									
							// if an entity with same ID already exist in the DB then update it's values
							if (isNotNullNotEmpty(matchingProductPrices)) {
								dbProductPrice.setId(matchingProductPrices.get(0).getId());
								productPriceDao.update(dbProductPrice);
							}
							else {
								productPriceDao.create(dbProductPrice);
							}
						}
					}
				}
			}
			
			dataInsertTimeLogSB.append(", Insert Total: " + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis() - startTimeStamp)));			
		}
		
		return dataInsertTimeLogSB.toString();
	}
	
	/**	 
	 * Gets a FeedProperties object by a given feed's content and its type.
	 * @param feedJsonStr	the JSON string contents of the feed.
	 * @param feedType		the type of the feed (product, price, planogram or search feed)
	 * @return	a FeedProperties object of the feed according to its specific type or null if none is found.
	 */
	private static FeedProperties parseOfflineFeedProperties(String feedJsonStr, EFeedType feedType) {
		
		FeedProperties res = null;
		Class <? extends FeedProperties> feedPropertiesClazz = null;
		
		if (feedType != null) {
			
			switch(feedType) {
				case PRODUCT:	
					feedPropertiesClazz = ProductFeedProperties.class;
					break;
					
				case PRICE:		
					feedPropertiesClazz = PriceFeedProperties.class;
					break;
					
				case PLANOGRAM:	
					feedPropertiesClazz = PlanogramFeedProperties.class;
					break;
					
				case SEARCH_INDEX:
					feedPropertiesClazz = SearchFeedProperties.class;
					break;
					
				default:	
					return res;
			}
						
			// A null type or an unmatched type leaves the result null. parseOfflineFeed then fails
			// on getInfo().
			res = JsonUtils.parseJsonToObject(feedJsonStr, feedPropertiesClazz);					
		}	 
		
		return res;
	}
		
	private static FeedData parseFeedDataEntries(String feedJsonStr, EFeedType feedType, FeedMetadata feedMetadata) {
		
		FeedData res = null;
		Class<? extends FeedData> feedDataClazz = null;
		
		if (feedType != null) {
			
			switch(feedType) {
				case PRODUCT:	
					feedDataClazz = ProductFeedData.class;
					break;					
				case PRICE:		
					feedDataClazz = PriceFeedData.class;
					break;					
				case PLANOGRAM:	
					feedDataClazz = PlanogramFeedData.class;
					break;					
				case SEARCH_INDEX:
					feedDataClazz = SearchFeedData.class;
					break;					
				default:	
					break;					
			}
			
			if (feedDataClazz != null) {
				res = parseFeedDataEntries(feedJsonStr, feedMetadata, feedDataClazz);
			}
		}	
		
		return res;
	}

	private static FeedData parseFeedDataEntries(String feedJsonStr, FeedMetadata feedMetadata, final Class<? extends FeedData> feedDataClazz) {
		
		// JSON property names of the data section are resolved through the map built from the
		// feed's metadata. Data parsed without matching metadata will not bind to the FeedData
		// fields.
		FeedsPropertyNamingStrategy feedsPropertyNamingStrategy = new FeedsPropertyNamingStrategy(feedMetadata.createMetadataMap());
		return JsonUtils.parseJsonToObject(feedJsonStr, feedDataClazz, feedsPropertyNamingStrategy);
	}

	/**
	 * Gets the number of successful downloaded feeds.
	 * @param dbHelper the database helper.
	 * @return the number of successfully downloaded feed parts, or 0 if the query failed.
	 */
	public static int countSuccessfulDownloadedFeedsParts(MslDatabaseHelper dbHelper) {
		int res = 0;
		try {
			Dao<DBDebugFeedLog, Integer> debugFeedLogDao = dbHelper.getDebugFeedLogDao();
			QueryBuilder<DBDebugFeedLog, Integer> queryBuilder = debugFeedLogDao.queryBuilder();
			
			Where<DBDebugFeedLog, Integer> where = queryBuilder.where();
			// Counts download rows of every feed type, not of a single one.
			res = (int) where.eq("status", EFeedLogMessage.SUCCESSFULLY_DOWNLOADED.getStatus()).countOf();
		}
		catch(Exception ex) {
			MslLogger.getInstance().logRemoteException(ex);
			MslLogger.getInstance().logRemoteAndLocal(Log.WARN, "Feeds", "countSuccessfulDownloadedFeedsParts() failed!");
		}
		
		return res;
	}
	
	/**
	 * Counts the number of entries in the DB that were either successfully downloaded or failed to download.
	 * @param dbHelper the database helper
	 * @param totalPartsCount total number of parts from all offline feeds of the same session from all kind of feed types.
	 * @return true if the feeds download phase is completed and false otherwise.
	 * @throws SQLException
	 */
	public static boolean isFeedsDownloadPhaseComplete(MslDatabaseHelper dbHelper, int totalPartsCount) throws SQLException {
		boolean res = false;
		Dao<DBDebugFeedLog, Integer> debugFeedLogDao = dbHelper.getDebugFeedLogDao();		
		QueryBuilder<DBDebugFeedLog, Integer> queryBuilder = debugFeedLogDao.queryBuilder();
		
		Where<DBDebugFeedLog, Integer> where = queryBuilder.where();		
		where.eq("status", EFeedLogMessage.SUCCESSFULLY_DOWNLOADED.getStatus());
		where.or();
		
		// Counts rows with either download status across all types. Only an exact match with
		// totalPartsCount returns true; more rows than expected also give false.
		int totalCountOfDownloadEntries = (int) where.eq("status", EFeedLogMessage.FAILED_TO_DOWNLOAD.getStatus()).countOf();
		res = (totalCountOfDownloadEntries == totalPartsCount) ? true : false;		
		return res;
	}
	
	/**
	 * Counts the number of entries in the DB that were either successfully downloaded or failed to download
	 * of the same feed type.
	 * @param dbHelper the database helper
	 * @param feedType the same feed type
	 * @param totalPartsCountForSameFeedType the total number of parts of feeds of the same type. 
	 * @return true if the feeds of same type have finished the download phase and false otherwise.
	 * @throws SQLException
	 */
	public static boolean isFeedDownloadPhaseComplete(MslDatabaseHelper dbHelper, EFeedType feedType, int totalPartsCountForSameFeedType) throws SQLException {
		boolean res = false;
		int numOfSuccessfulDownloadedParts = countFeedTypePartsLogEntriesByStatus(dbHelper, feedType, EFeedLogMessage.SUCCESSFULLY_DOWNLOADED.getStatus());
		int numOfFailedDownloadedParts = countFeedTypePartsLogEntriesByStatus(dbHelper, feedType, EFeedLogMessage.FAILED_TO_DOWNLOAD.getStatus());
		// Both statuses are counted for this type only. Example: 4 downloaded plus 1 failed
		// completes a type expecting 5 parts.
		res = ((numOfSuccessfulDownloadedParts + numOfFailedDownloadedParts) == totalPartsCountForSameFeedType) ? true : false;		
		return res;
	}	
	
	/**
	 * Counts the number of entries in the DB that were successfully processed of the same feed type. 
	 * 
	 * @param dbHelper the database helper
	 * @param feedType the same feed type
	 * @param totalPartsCount the total number of entries of same type of feeds. 
	 * @return true if the same feeds of same type have been fully processed and false otherwise.
	 * @throws SQLException
	 */
	private static boolean areAllFeedPartsProcessedSuccessfully(MslDatabaseHelper dbHelper, EFeedType feedType, int totalPartsCount) throws SQLException {
		boolean res = false;
		// Counts SUCCESSFULLY_PROCESSED debug rows of this type across the whole debug table, not
		// only rows of this feed. storeFeedLogInfoToDB deletes them once the count matches, so the
		// next feed of the same type counts from zero.
		int numRows = countFeedTypePartsLogEntriesByStatus(dbHelper, feedType, EFeedLogMessage.SUCCESSFULLY_PROCESSED.getStatus());
		res = (numRows == totalPartsCount) ? true : false;
		return res;
	}
	
	/**
	 * Checks whether all parts of the same feed type were downloaded successfully.
	 * 
	 * @param dbHelper the database helper
	 * @param feedType the same feed type
	 * @param totalPartsCount the total number of entries of same type of feeds. 
	 * @return true if the same feeds of same type were downloaded and false otherwise.
	 * @throws SQLException
	 */
	public static boolean areAllFeedPartsDownloadedSuccessfully(MslDatabaseHelper dbHelper, EFeedType feedType, int totalPartsCount) throws SQLException {
		boolean res = false;
		int numRows = countFeedTypePartsLogEntriesByStatus(dbHelper, feedType, EFeedLogMessage.SUCCESSFULLY_DOWNLOADED.getStatus());
		res = (numRows == totalPartsCount) ? true : false;
		return res;
	}
	
	private static int countFeedTypePartsLogEntriesByStatus(MslDatabaseHelper dbHelper, EFeedType feedType, final String status) throws SQLException {
		int res = 0;		
		final boolean countOnly = true;
		final boolean orderByCreateDateDesc = false;
		final PreparedQuery<DBDebugFeedLog> preparedQuery = prepareFeedTypePartsLogEntriesByStatus(dbHelper, feedType, status, countOnly, orderByCreateDateDesc);		
		// The prepared query was built with setCountOf, so countOf returns the row count without
		// loading any rows.
		res = (int) dbHelper.getDebugFeedLogDao().countOf(preparedQuery);
		return res;
	}
	
	private static List<DBDebugFeedLog> getFeedTypePartsLogEntriesByStatus(MslDatabaseHelper dbHelper, EFeedType feedType, final String status) throws SQLException {
		List<DBDebugFeedLog> res = null;
		final boolean countOnly = false;		
		final boolean orderByDateAndVersion = true;
		final PreparedQuery<DBDebugFeedLog> preparedQuery = prepareFeedTypePartsLogEntriesByStatus(dbHelper, feedType, status, countOnly, orderByDateAndVersion);		
		res = dbHelper.getDebugFeedLogDao().query(preparedQuery);
		return res;
	}
	
	private static PreparedQuery<DBDebugFeedLog> prepareFeedTypePartsLogEntriesByStatus(MslDatabaseHelper dbHelper, EFeedType feedType, final String status, boolean countOnly, boolean orderByDateAndVersion) throws SQLException {
		String type = (feedType != null) ? feedType.getName() : null;
		Dao<DBDebugFeedLog, Integer> debugFeedLogDao = dbHelper.getDebugFeedLogDao();		
		QueryBuilder<DBDebugFeedLog, Integer> queryBuilder = debugFeedLogDao.queryBuilder();		
		Where<DBDebugFeedLog, Integer> where = queryBuilder.where();		
		where.eq("type", type);
		where.and();
		where.eq("status", status);
		
		if(countOnly) {
			// Count queries skip ordering, which is only needed when rows are grouped.
			queryBuilder.setCountOf(countOnly);			
		}
		else if (orderByDateAndVersion) {
			// Ascending createDate then version is the order the grouping in
			// fetchFullyDownloadedOfflineFeedsOfSameType and
			// getTotalPartsCountOfSameFeedTypeInCurrentSession relies on.
			queryBuilder.orderBy("createDate", true);
			queryBuilder.orderBy("version", true);
		}
		
		return queryBuilder.prepare();
	}
	
	/**
	 * Fetches all offline feeds of the given status with the same feed type from the local DB.
	 * Add to a list of urls to all parts of a feed only of the same feed type that are sharing the same create Date 
	 * and version number. 
	 * Eventually each OfflineFeed item holds only a list of urls to parts of a original offline feed that was created.
	 * 
	 * @param dbHelper the database helper
	 * @param feedType the same feed type
	 * @param status the log status of the parts to fetch
	 * @return an array of all downloaded parts of all offline feeds of same feed type.
	 * @throws SQLException 
	 */
	public static ArrayList<OfflineFeed> fetchFullyDownloadedOfflineFeedsOfSameType(MslDatabaseHelper dbHelper, EFeedType feedType, final String status) throws SQLException {
		
		// The result is empty, never null, when no rows match.
		ArrayList<OfflineFeed> offlineFeeds = new ArrayList<OfflineFeed>();
		
		List<DBDebugFeedLog> listOfDBDebugFeedLogs = getFeedTypePartsLogEntriesByStatus(dbHelper, feedType, status);
		int numOfEntries = listOfDBDebugFeedLogs.size();
		ArrayList<String> partsUrls = new ArrayList<>();
		for (int i = 0; i < numOfEntries; i++) {
			DBDebugFeedLog dbDebugFeedLog = listOfDBDebugFeedLogs.get(i);
			if(dbDebugFeedLog != null) {
				String currentCreateDate = dbDebugFeedLog.getCreateDate();
				int currentVersion = dbDebugFeedLog.getVersion();
				
				// The url is added before the close test, so the closing entry's url goes into the
				// group being closed.
				partsUrls.add(dbDebugFeedLog.getPartFilename());
				// Entries arrive sorted by createDate, then version (see
				// prepareFeedTypePartsLogEntriesByStatus). A group is closed at the last entry, or
				// when the next entry has another createDate or version, so each feed keeps its own
				// header. Example: rows A1, A2, B1 give two OfflineFeeds, [A1, A2] and [B1].
				if(i == numOfEntries - 1 || // close the last offline feed accumulated parts' urls or
					!JavaUtils.equals(currentCreateDate, listOfDBDebugFeedLogs.get(i + 1).getCreateDate()) || currentVersion != listOfDBDebugFeedLogs.get(i + 1).getVersion()) {
					
					OfflineFeed offlineFeed = new OfflineFeed();
					offlineFeed.setCreateDate(currentCreateDate);
					offlineFeed.setMode(dbDebugFeedLog.getMode());
					offlineFeed.setPartsCount(dbDebugFeedLog.getPartsCount());
					offlineFeed.setType(dbDebugFeedLog.getType());
					offlineFeed.setVersion(currentVersion);
					offlineFeed.setUrls(partsUrls);
					
					offlineFeeds.add(offlineFeed);
				
					partsUrls = new ArrayList<>();
				}
			}				
		}
		
		return offlineFeeds;
	}
	
	/**
	 * Returns 0 when the query fails, the same as when no parts exist.
	 */
	public static int getTotalPartsCountOfSameFeedTypeInCurrentSession(MslDatabaseHelper dbHelper, EFeedType feedType, final String status) {
		int res = 0;
		
		try {
			List<DBDebugFeedLog> listOfDBDebugFeedLogs = getFeedTypePartsLogEntriesByStatus(dbHelper, feedType, status);
			res = getTotalPartsCountOfSameFeedTypeInCurrentSession(listOfDBDebugFeedLogs);
		}
		catch(Exception ex) {
			MslLogger.getInstance().logRemoteException(ex);
			MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, "Feeds", "getTotalPartsCountOfSameFeedTypeInCurrentSession() failed!, feedType=" + feedType + ", status=" + status);
		}
				
		return res;
	}
	
	private static int getTotalPartsCountOfSameFeedTypeInCurrentSession(List<DBDebugFeedLog> listOfDBDebugFeedLogs) {
		int totalPartsCountOfSameTypeFeeds = 0;
		
		int numOfEntries = listOfDBDebugFeedLogs.size();
		for (int i = 0; i < numOfEntries; i++) {
			DBDebugFeedLog dbDebugFeedLog = listOfDBDebugFeedLogs.get(i);
			if(dbDebugFeedLog != null) {				
				
				int partsCount = dbDebugFeedLog.getPartsCount();
				String currentCreateDate = dbDebugFeedLog.getCreateDate();
				int currentVersion = dbDebugFeedLog.getVersion();
				
				// Same grouping rule as fetchFullyDownloadedOfflineFeedsOfSameType. Only a closing
				// entry adds its partsCount. Example: three rows of one feed whose partsCount is 3
				// give a total of 3, not 9.
				if(i == numOfEntries - 1 || // count the last offline feed or
					!JavaUtils.equals(currentCreateDate, listOfDBDebugFeedLogs.get(i + 1).getCreateDate()) || currentVersion != listOfDBDebugFeedLogs.get(i + 1).getVersion()) {
									
					totalPartsCountOfSameTypeFeeds += partsCount;
				
				}
			}				
		}
		
		return totalPartsCountOfSameTypeFeeds;
	
	}	
	
	/**
	 * Process feeds of same type that were downloaded successfully during a feeds session.
	 * @param dbHelper the database helper.
	 * @param feedType feed type.
	 */
	public static void processAllDownloadedFeedsFromSameType(MslDatabaseHelper dbHelper, EFeedType feedType) {
				
		// fetch all feeds from the local database
		ArrayList<OfflineFeed> listOfSameTypeFullyDownloadedFeeds;
		try {
			listOfSameTypeFullyDownloadedFeeds = fetchFullyDownloadedOfflineFeedsOfSameType(dbHelper, feedType, EFeedLogMessage.SUCCESSFULLY_DOWNLOADED.getStatus());
			if (JavaUtils.isNotNullNotEmpty(listOfSameTypeFullyDownloadedFeeds)) {
				// The first feed's mode is used for the whole batch. run() is called directly, so
				// processing happens on the calling thread.
				OfflineFeed firstFeed = listOfSameTypeFullyDownloadedFeeds.get(0);
				if (firstFeed != null) {
					FeedWorkerRunnable sameTypeFeedsProcessingTask = new FeedWorkerRunnable(firstFeed.getMode(), feedType, listOfSameTypeFullyDownloadedFeeds);
					sameTypeFeedsProcessingTask.setDatabaseHelper(dbHelper);
					sameTypeFeedsProcessingTask.run();
				}
			}
		}
		catch(Exception ex) {
			MslLogger.getInstance().logRemoteException(ex);
			MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, "Feeds", "processAllDownloadedFeedsFromSameType() failed!, feedType=" + feedType);
		}
	}
	
	/**
	 * Deletes all temporary debug feed logs of the given feed type.
	 * @param dbHelper
	 * @param feedType
	 * @throws SQLException
	 */
	private static void deleteDebugTempFeedLogs(MslDatabaseHelper dbHelper, EFeedType feedType) throws SQLException {
		String feedTypeName = (feedType != null) ? feedType.getName() : null;
		Dao<DBDebugFeedLog, Integer> debugFeedLogDao = dbHelper.getDebugFeedLogDao();
		DeleteBuilder<DBDebugFeedLog, Integer> deleteBuilder = debugFeedLogDao.deleteBuilder();
		// Deletes this type's debug rows of every status, download rows included.
		deleteBuilder.where().eq("type", feedTypeName);
		deleteBuilder.delete();
	}
	
	/**
	 * Deletes all entries in the DB table for temporary logs, regardless of their status.
	 * @param dbHelper
	 * @throws SQLException
	 */	
	public static void deleteAllDebugTempFeedLogs(MslDatabaseHelper dbHelper) throws SQLException {
		Dao<DBDebugFeedLog, Integer> debugFeedLogDao = dbHelper.getDebugFeedLogDao();
		DeleteBuilder<DBDebugFeedLog, Integer> deleteBuilder = debugFeedLogDao.deleteBuilder();
		// With no where clause, every row in the debug log table is deleted.
		deleteBuilder.delete();
	}	

	/**
	 * Retrieves the createDate, mode and version of the most recent successfully processed feed
	 * of the given type, using a raw select query on the feed logs.
	 * @param dbHelper the local DB helper.
	 * @param feedType the feed's type.
	 * @return an item that holds the feed's createDate, mode and version (most recent), or null if none was found.
	 * @throws SQLException
	 */
	public static FeedPropertiesItem fetchFeedCreateDateVersionAndMode(MslDatabaseHelper dbHelper, EFeedType feedType) throws SQLException {
		String feedTypeName = (feedType != null) ? feedType.getName() : null;		
		FeedPropertiesItem feedPropertiesItem = null;
	    // createDate DESC then version DESC with LIMIT 1 picks the newest successfully processed
	    // feed of the type.
	    String rawQueryStr = "Select logs.[type], logs.[status], logs.[version], logs.[mode], logs.[createDate] From [feeds_log] As logs WHERE [type] = '" +
	    		feedTypeName + 
	    		   "' and [status] = '" + EFeedLogMessage.SUCCESSFULLY_PROCESSED.getStatus() + "' ORDER BY logs.[createDate] DESC, logs.[version] DESC LIMIT 1";
		
		Dao<DBFeedLog, Integer> feedLogDao = dbHelper.getFeedLogDao();
		// getFirstResult gives null when no processed log row exists for the type, and the method
		// then returns null.
		Object[] lastProcessedFeedTypeLogData = feedLogDao.queryRaw(rawQueryStr, new DataType[] { DataType.STRING, DataType.STRING, DataType.INTEGER, DataType.STRING, DataType.STRING }).getFirstResult();
		if (isNotNullNotEmpty(lastProcessedFeedTypeLogData)) {
			// Indexes follow the select list: 2 is version (read as Integer through
			// DataType.INTEGER), 3 is mode and 4 is createDate. Reordering the selected columns
			// requires changing both these indexes and the DataType list.
			feedPropertiesItem = new FeedPropertiesItem((String) lastProcessedFeedTypeLogData[4], (String) lastProcessedFeedTypeLogData[3], ((Integer) lastProcessedFeedTypeLogData[2]).intValue());		
		}
		
		return feedPropertiesItem;
	}
	
	/**
	 * Fetches the expiration date from local DB feed logs of latest feed item of same feedType. 
	 * @param dbHelper the local DB helper.
	 * @param feedType the feed's type.
	 * @return the most recent feed's expiration date if log record was found, or null if there is no valid feed entry in the feed logs table (not the debug logs).
	 * @throws SQLException
	 */
	public static Date fetchLastFeedExpirationDate(MslDatabaseHelper dbHelper, EFeedType feedType) throws SQLException {
		Date lastFeedExpDate = null;
		String feedTypeName = (feedType != null) ? feedType.getName() : null;
	    String rawQueryStr = "Select logs.[expirationDate] From [feeds_log] As logs WHERE [type] = '" +
	    		feedTypeName + "' and [status] = '" + EFeedLogMessage.SUCCESSFULLY_PROCESSED.getStatus() +
	    		   "' ORDER BY logs.[createDate] DESC, logs.[version] DESC LIMIT 1";
		
		Dao<DBFeedLog, Integer> feedLogDao = dbHelper.getFeedLogDao();
		// expirationDate is read back as a string and parsed with the same FEEDS_PATTERN used for
		// offer expirations.
		Object[] lastProcessedFeedTypeLogData = feedLogDao.queryRaw(rawQueryStr, new DataType[] { DataType.STRING }).getFirstResult();
		if (isNotNullNotEmpty(lastProcessedFeedTypeLogData)) {
			lastFeedExpDate = MslDateUtils.parseDate((String) lastProcessedFeedTypeLogData[0], MslDateUtils.EDatePattern.FEEDS_PATTERN);		
		}
		
		return lastFeedExpDate;
	}
	
	/**
	 * Checks if the feed has expired according to the expirationDate field in the DB feed logs.
	 * @param dbHelper the local DB helper.
	 * @param feedType the feed's type.
	 * @return if the feed has expired (true when no expiration date is found).
	 */
	public static boolean isFeedExpired(MslDatabaseHelper dbHelper, EFeedType feedType) {

		boolean isFeedExpired = true;

		// check if feed is expired according to the most recent record in its logs DB table
		Date expDate = null;
		try {
			expDate = fetchLastFeedExpirationDate(dbHelper, feedType);
		} 
		catch(Exception ex) {
		
			MslLogger.e("Feeds", "Failed fetching create date + expiration date from DB!");
			MslLogger.getInstance().logRemoteException(ex);			
		}
		
		if(expDate != null) {
			
			// Expired only when the expiration time is strictly before now; an expiration equal to
			// the current millisecond still counts as valid. A missing row or a read failure
			// leaves the result true.
			isFeedExpired = ((expDate.getTime() - JavaUtils.getCurrentTimeInMillis()) < 0) ? true : false;
		}
		
		return isFeedExpired;
	}
	
	/**
	 * Processes the downloaded offline feeds files from the same feed type, sorted by their createDate and version,
	 * one part after another, into data rows in the local DB. Processing stops at the first part that fails.
	 * 
	 * @param dbHelper the database helper.
	 * @param offlineFeedsFromSameType all the downloaded offline feeds of the same type.
	 */
	public static void handleAllFeedsFromSameType(MslDatabaseHelper dbHelper, ArrayList<OfflineFeed> offlineFeedsFromSameType) {
		
		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
			// The full feed list is logged only when feeds logging (LOG_FLAG_FEEDS) is enabled.
			MslLogger.d("Feeds", "handleAllFeedsFromSameType(), offlineFeedsFromSameType=" + Arrays.toString(offlineFeedsFromSameType.toArray()));
		}
		
		// sort the offline feeds assuming the date format is such that the string comparison produces the correct result.
		Collections.sort(offlineFeedsFromSameType, new Comparator<OfflineFeed>() {

			@Override
			public int compare(OfflineFeed lhs, OfflineFeed rhs) {
				// createDate is compared as a plain string, with version as the tie-breaker. The
				// newest feed is processed last, so its rows are written last.
				int res = lhs.getCreateDate().compareTo(rhs.getCreateDate());
				if (res == 0) {
					res = Integer.valueOf(lhs.getVersion()).compareTo(rhs.getVersion());
				}
				return res;
			}
		});
		
		boolean isFeedPartProcessingSuccessful = true;	
		// go over all feeds and process them one by one by their order according to newer version and modification time
		String feedsTempDir = getFeedsTempDir();
		for (OfflineFeed offlineFeed : offlineFeedsFromSameType) {

			ArrayList<String> currentFeedUrls = offlineFeed.getUrls(); 
			for (String url : currentFeedUrls) {
				// Only the last path segment of the url is kept. A url ending in "/p1.zip" maps to
				// "<temp>/p1.zip", the file downloaded earlier.
				String filename = url.substring(url.lastIndexOf('/') + 1, url.length());				
				File feedPartCacheFile = new File(feedsTempDir, filename);				
	
				isFeedPartProcessingSuccessful = handleFeedPart(dbHelper, offlineFeed, feedPartCacheFile.getAbsolutePath(), feedsTempDir);		
				if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
					MslLogger.d("Feeds", "handleAllFeedsFromSameType(), filename(" +
						 filename + ") processing " +
							((isFeedPartProcessingSuccessful) ? "Successfull" : "Failed") );
				}
				
				if(!isFeedPartProcessingSuccessful) {
					// stop processing at the first failed part
					break;
				}
			}
			
			if(!isFeedPartProcessingSuccessful) {
				// The failing part ends the whole run. Later parts and later feeds of this type
				// are left unprocessed.
				break;
			}
		}
	}
	
	/**
	 * Initiates a background service for the NotifyImportFeedState request.
	 * @param mslNotifyImportFeedStateParams the data to be sent to notify the server with the current feeds processing state.
	 */
	public static void initiateNotifyImportFeedStateRequestOnABackgroundService(MslNotifyImportFeedStateParams mslNotifyImportFeedStateParams) {
		
		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
			MslLogger.i("Feeds", "--> Feeds, initiateNotifyImportFeedStateRequestOnABackgroundService(), mslNotifyImportFeedStateParams=" + mslNotifyImportFeedStateParams.toString());
		}
		
		// start the NotifyImportFeedState API request service intent
		Context appContext = MslGlobals.GeneralAppInfo.getAppContext();
		Intent notifyImportFeedStateToServerIntent = new Intent(appContext, MslFeedsNetworkRequestDispatcherService.class);
		notifyImportFeedStateToServerIntent.putExtra("requestKey", MslFeedsNetworkRequestDispatcherService.ERequestKey.NOTIFY_IMPORT_FEED_STATE);
			
		// The params go in a Parcelable array because that is the form the request service
		// receives under "requestParams".
		Parcelable[] requestParams = { mslNotifyImportFeedStateParams };		
		notifyImportFeedStateToServerIntent.putExtra("requestParams", requestParams);
		appContext.startService(notifyImportFeedStateToServerIntent);		
	}
	
	/**
	 * Handles the processing of an offline feed part zip file by the following order: <br>
	 * - Unzip feed zipped offline file to the temp directory<br>
	 * - Delete the original zip file.<br>
	 * - Parse the json feed.<br>
	 * - Update the processing state of the feed type and store the data and logs in the DB.<br>
	 * - Delete the processed txt file.<br>
	 * @param dbHelper the database helper.
	 * @param offlineFeed the offline feed (same header as the current feed part being processed).
	 * @param feedPartCacheFilePath the zip downloaded feed part offline file.
	 * @param feedsTempDir the temp directory of the feeds.
	 * @return true if the feed part has been handled successfully and false otherwise.
	 */
	private static boolean handleFeedPart(MslDatabaseHelper dbHelper, OfflineFeed offlineFeed, String feedPartCacheFilePath, String feedsTempDir) {
		
		boolean res = false;		
		FeedPart feedPart = null;
		String filenameWithoutExt = null;
		// Known before the part is opened, so a failed unzip or parse is logged and reported under its type.
		EFeedType feedType = EFeedType.fromText(offlineFeed.getType());
		
		try {
			
			// Unzip offline feed file
			JavaUtils.unzip(feedPartCacheFilePath, feedsTempDir, "FEEDS_ZIP_PASSWORD_PLACEHOLDER"); // the unzipped feed part is saved in the feeds temp directory				
				
			// Delete the zipped feed part file
			JavaUtils.deleteDirOrFile(feedPartCacheFilePath);
							
			// Get the same filename but of changed extension from ".zip" to ".txt"
			filenameWithoutExt = FilenameUtils.removeExtension(feedPartCacheFilePath);
			// removeExtension works on the full path, so "<temp>/p1.zip" becomes "<temp>/p1", and
			// the text file is expected at "<temp>/p1.txt". This full path without extension is
			// also what gets logged as the part's filename.
			String textutalFeedPartFilenamePath = filenameWithoutExt + ".txt";
			
			// Parse the feed and store it in the feeds DB
			feedPart = parseOfflineFeed(textutalFeedPartFilenamePath);
			if(isFeedPartDataAvailable(feedPart)) {
					
				// Keep track of the progress of feeds processing and (re)-store info log to the dbFeed 
				// STARTED is set before any row is written. isFeedsProcessingIdle is then false,
				// and loadPlanogramFeedDataFromDB returns null while this type is being stored.
				setFeedProcessingState(feedType, EFeedState.STARTED);
	
				storeOfflineFeedPartToDB(dbHelper, offlineFeed, feedPart, filenameWithoutExt);
				
				// Delete the parsed offline feed text file from the temp folder					
				JavaUtils.deleteDirOrFile(textutalFeedPartFilenamePath);
				
				if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
					MslStorageManager.getInstance().appendFeedsLog(String.format("%s - %s", feedPartCacheFilePath, "Success"));
				}
			
				res = true;
				
			} else {
				
				// Missing data is thrown so that it takes the same failure path as an exception:
				// FAILED_TO_IMPORT logs, ERROR state and a server notification.
				throw new RuntimeException("feed's data is not available, feedPart=" + feedPart + ", feedPart.getFeedData()=" + ((feedPart != null) ? (Object) feedPart.getFeedData() : ""));
			}
									
		}catch(Exception ex) {
				if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
					MslStorageManager.getInstance().appendFeedsLog(String.format("%s - %s\nMessage: %s", feedPartCacheFilePath, "Failure", ex.getMessage()));
				}
				MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, "Feeds", "Failed storing offline feed part filename = " +
						filenameWithoutExt + " !!!, exception message=" + ex.getMessage());
				MslLogger.getInstance().logRemoteException(ex);				
				
				try {
					FeedInfo info = (feedPart != null) ? ((feedPart.getFeedProperties() != null) ? (feedPart.getFeedProperties().getInfo()) : null) : null; 
					storeDebugFeedLogInfoToDB(dbHelper, info, offlineFeed, filenameWithoutExt, EFeedLogMessage.FAILED_TO_IMPORT, "0");
					storeFeedLogInfoToDB(dbHelper, info, offlineFeed, filenameWithoutExt, feedType, EFeedLogMessage.FAILED_TO_IMPORT);					
					setFeedProcessingState(feedType, EFeedState.ERROR);
					initiateNotifyImportFeedStateRequestOnABackgroundService(
						new MslNotifyImportFeedStateParams(offlineFeed.getCreateDate(), offlineFeed.getMode(), offlineFeed.getVersion(), offlineFeed.getType(), EFeedState.ERROR.getName(), ex.getMessage()));
				} catch(SQLException innerEx) {				
					MslLogger.getInstance().logRemoteException(innerEx);
				}							
		}
				
		return res;
	}
	
	/**
	 * @param feedPart a uniformed representation of some feed's data and its properties.
	 * @return true if the feed's data is available and ready to use and false if not. 
	 */
	private static boolean isFeedPartDataAvailable(FeedPart feedPart) {
		return (feedPart != null) ? (feedPart.getFeedData() != null ) : false;
	}
	
	/**
	 * Mark the global feeds processing state as started in the feeds shared preferences.
	 */
	public static void markFeedsProcessingHasInitiated() {
		
		// This global key is separate from the per-type keys set by setFeedProcessingState.
		LocalStorage.getInstance().putStringToPref("sp_key_global_feeds_processing_state", EFeedState.STARTED.getName(), "sp_feeds");
		
		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
			MslLogger.d("Feeds", "markFeedsProcessingHasInitiated()");
		}					
	}
	
	/**
	 * Checks if the global feeds processing state is set as started, by reading it
	 * from the feeds shared preferences.
	 * @return true if the value of the key is STARTED as set by markFeedsProcessingHasInitiated() and false otherwise or if the value is not found.
	 */	
	public static boolean isFeedsProcessingInitiated() {
				
		boolean res = false;										
		if (JavaUtils.equals(LocalStorage.getInstance().getStringFromPref("sp_key_global_feeds_processing_state", "sp_feeds", null), EFeedState.STARTED.getName())) {
			res = true;
		}		
		
		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
			MslLogger.d("Feeds", "isFeedsProcessingInitiated() = " + res);
		}
				
		return res;		
	}			
	
	/**
	 * Checks the processing state of each feed type in the feeds shared preferences.
	 * @return true if none of the feed types is in the STARTED processing state and false otherwise.
	 */
	public static boolean isFeedsProcessingIdle() {
		boolean res = false;
		// Idle means none of the four per-type keys equals STARTED. A missing key, FINISHED or
		// ERROR all count as idle. The global key written by markFeedsProcessingHasInitiated is
		// not read here.
		if (!(
				JavaUtils.equals(LocalStorage.getInstance().getStringFromPref("sp_key_planogram_feed_processing_state", "sp_feeds", null), EFeedState.STARTED.getName()) ||
				JavaUtils.equals(LocalStorage.getInstance().getStringFromPref("sp_key_product_feed_processing_state", "sp_feeds", null), EFeedState.STARTED.getName()) ||
				JavaUtils.equals(LocalStorage.getInstance().getStringFromPref("sp_key_price_feed_processing_state", "sp_feeds", null), EFeedState.STARTED.getName()) ||
				JavaUtils.equals(LocalStorage.getInstance().getStringFromPref("sp_key_search_feed_processing_state", "sp_feeds", null), EFeedState.STARTED.getName()))) 
		{
			res = true;
		}
		
		return res;
	}
	
	public static void setFeedProcessingState(EFeedType feedType, EFeedState feedState) {
		
		String spKeyFeedProcessingState = null;
		if (feedType != null) {
			switch (feedType) {
				case PRODUCT:
					spKeyFeedProcessingState = "sp_key_product_feed_processing_state";
					break;					
				case PRICE:		
					spKeyFeedProcessingState = "sp_key_price_feed_processing_state";
					break;					
				case PLANOGRAM:	
					spKeyFeedProcessingState = "sp_key_planogram_feed_processing_state";
					break;					
				case SEARCH_INDEX:
					spKeyFeedProcessingState = "sp_key_search_feed_processing_state";
					break;
				default:	
					break;					
			}
		
			if (spKeyFeedProcessingState != null) {
				// A null or unmatched feed type writes no preference.
				LocalStorage.getInstance().putStringToPref(spKeyFeedProcessingState, feedState.getName(), "sp_feeds");
			}
		}		
	}
	
	public static void resetFeedsSessionPrefs() {
		// Clears the global key and all per-type state keys together, so isFeedsProcessingIdle
		// returns true afterwards.
		LocalStorage.getInstance().removeAllPref("sp_feeds");
	}
	
	public static String getFeedsTempDir() {
		String appFilesDir = MslGlobals.GeneralAppInfo.getAppContext().getFilesDir().getAbsolutePath();
		// Both the downloaded zip parts and their extracted text files live in this single
		// directory.
		return appFilesDir + "/Feeds/Temp";
	}
}
