/*
 * An IntentService that runs one of two feed jobs, chosen by an enum carried inside a Bundle
 * extra. The fetch job records the current alarm time and builds request params from the stored
 * create date, version and mode of each feed type. It then starts
 * MslFeedsNetworkRequestDispatcherService with a GET_SHOPPING_ENV request that carries those
 * params. The process job runs FeedsManager over the downloaded feeds of each of four types in a
 * fixed order, using the database helper from the base class.
 */
package com.jalneren.mysuperlist.feeds;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.services.ORMDatabaseAccessIntentService;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.rest.entities.data.FeedsProperties;
import com.jalneren.mysuperlist.rest.request.payload.MslApiGetFeedsCommand.MslGetFeedsParams;

import java.io.Serializable;
import java.sql.SQLException;

public class MslFeedsIntentService extends ORMDatabaseAccessIntentService {

    public static final String TAG = "MslFeedsIntentService";

    public static final String INTENT_ACTION_GET_FEEDS = "com.jalneren.mysuperlist.get_feeds";
    /**
     * This one key names both the Bundle extra on the Intent and the Serializable entry inside
     * that Bundle.
     */
    public static final String INTENT_EXTRA_KEY_FEEDS_JOB_IDENTIFIER = "feedsJobIdentifier";

    /**
     * The jobs this service runs, sent to it as a Serializable inside the Bundle extra.
     */
    public enum EJobIdentifier {
        FETCH_FEEDS_PROPERTIES_AND_INITIATE_GET_FEEDS_REQUEST,

        PROCESS_DOWNLOADED_FEEDS
    }


    public MslFeedsIntentService() {
        super("MslFeedsIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS) == true) {
            AndroidUtils.showDebugToast("MslFeedsIntentService, onHandleIntent()");
            MslLogger.d("Feeds", "MslFeedsIntentService, onHandleIntent()");
        }

        // The job is read from a Bundle nested under the key, not from the Intent itself. A caller
        // that puts the enum directly on the Intent gets no job run.
        Bundle extras = intent.getBundleExtra(INTENT_EXTRA_KEY_FEEDS_JOB_IDENTIFIER);


        Serializable serializableInputParameter = null;
        if (extras != null) {
             serializableInputParameter = extras.getSerializable(INTENT_EXTRA_KEY_FEEDS_JOB_IDENTIFIER);
        }

        // instanceof is false for null, so a missing Bundle or entry skips the switch and the
        // intent does nothing.
        if (serializableInputParameter instanceof EJobIdentifier) {

            if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS) == true) {
                AndroidUtils.showDebugToast("MslFeedsIntentService, Job=" + serializableInputParameter.toString(), Toast.LENGTH_SHORT);
                MslLogger.d("Feeds", "--> onHandleIntent() --> " + serializableInputParameter.toString());
            }

            switch ((EJobIdentifier) serializableInputParameter) {
                case FETCH_FEEDS_PROPERTIES_AND_INITIATE_GET_FEEDS_REQUEST:
                    MslStorageManager.getInstance().setCurrentAlarmDateTime();
                    MslGetFeedsParams mslGetFeedsParams = generateGetFeedsParamsBasedOnPreviousProcessedFeeds();
                    initiateGetShoppingEnvPriorToGetFeedsRequestOnABackgroundService(mslGetFeedsParams);
                    break;
                case PROCESS_DOWNLOADED_FEEDS:
                    if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS) == true) {
                        MslStorageManager.getInstance().appendFeedsLog("MslFeedsIntentService>>onHandleIntent>>PROCESS_DOWNLOADED_FEEDS hit");
                    }
                    // One helper serves all four calls, which run in order: PRODUCT, PRICE,
                    // PLANOGRAM, SEARCH_INDEX.
                    MslDatabaseHelper databaseHelper = getHelper();
                    FeedsManager.processAllDownloadedFeedsFromSameType(databaseHelper, EFeedType.PRODUCT);
                    FeedsManager.processAllDownloadedFeedsFromSameType(databaseHelper, EFeedType.PRICE);
                    FeedsManager.processAllDownloadedFeedsFromSameType(databaseHelper, EFeedType.PLANOGRAM);
                    FeedsManager.processAllDownloadedFeedsFromSameType(databaseHelper, EFeedType.SEARCH_INDEX);
                    break;
            }
        }


    }

    /**
     * Each setter gets what is stored for its feed type. A SQLException skips the setters after
     * the failing call, but the params are still returned. For example, a failure while fetching
     * PRODUCT leaves planogram set and product, price and search index at FeedsProperties'
     * defaults.
     */
    private MslGetFeedsParams generateGetFeedsParamsBasedOnPreviousProcessedFeeds() {

        FeedsProperties feedsProperties = new FeedsProperties();

        try {
            feedsProperties.setPlanogram(FeedsManager.fetchFeedCreateDateVersionAndMode(getHelper(), EFeedType.PLANOGRAM));
            feedsProperties.setProduct(FeedsManager.fetchFeedCreateDateVersionAndMode(getHelper(), EFeedType.PRODUCT));
            feedsProperties.setPrice(FeedsManager.fetchFeedCreateDateVersionAndMode(getHelper(), EFeedType.PRICE));
            feedsProperties.setSearchIndex(FeedsManager.fetchFeedCreateDateVersionAndMode(getHelper(), EFeedType.SEARCH_INDEX));
        } catch (SQLException e) {
            MslLogger.getInstance().logRemoteException(e);
        }
        return new MslGetFeedsParams(feedsProperties);
    }


    /**
     * This only queues the GET_SHOPPING_ENV request on the dispatcher service, passing the params
     * along. The extras use the literal keys "requestKey" and "requestParams" rather than
     * constants.
     */
    private void initiateGetShoppingEnvPriorToGetFeedsRequestOnABackgroundService(MslGetFeedsParams mslGetFeedsParams) {
        Intent getFeedsFromServerIntent = new Intent(this, MslFeedsNetworkRequestDispatcherService.class);

        getFeedsFromServerIntent.putExtra("requestKey", MslFeedsNetworkRequestDispatcherService.ERequestKey.GET_SHOPPING_ENV);
        // The params go as a one-element Parcelable array, so MslGetFeedsParams must be a
        // Parcelable.
        Parcelable[] requestParams = {mslGetFeedsParams};
        getFeedsFromServerIntent.putExtra("requestParams", requestParams);
        startService(getFeedsFromServerIntent);
    }






}
