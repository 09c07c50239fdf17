/*
 * Runs the offline feeds network flow as a service that acts on intents whose request key is an
 * ERequestKey. A GET_SHOPPING_ENV dispatch keeps its params in mMslGetFeedsParams; when the
 * shopping environment arrives and offline support is on, the service restarts itself with
 * GET_FEEDS and those params. A GET_FEEDS response clears the old temporary feed logs and restarts
 * the service with DOWNLOAD_FEEDS, carrying the offline feed list. That step groups the feeds by
 * type, tells the server each feed has STARTED, and downloads every part URL into
 * files/Feeds/Temp. Each finished part records a debug log entry and checks whether the download
 * phase is complete; the first check that finds it complete hands processing to
 * MslFeedsIntentService.
 */
package com.jalneren.mysuperlist.feeds;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.services.MslNetworkRequestDispatcherServiceABS;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.entities.data.OfflineFeed;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslApiGetFeedsCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslApiNotifyImportFeedStateCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV2Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetFeeds;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseNotifyImportFeedState;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetShoppingEnvironment;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.simple.BigBinaryRequest;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This service dispatches Feeds Network Requests.
 */
public class MslFeedsNetworkRequestDispatcherService extends MslNetworkRequestDispatcherServiceABS {

    //region Constants & Enums
    public static final String TAG = MslFeedsNetworkRequestDispatcherService.class.getSimpleName();

    /**
     * Extra key for the ArrayList<OfflineFeed> that startFeedsDownloadProcess writes and the
     * DOWNLOAD_FEEDS case reads back from the intent.
     */
    public static final String INTENT_EXTRA_KEY_FEED_OFFLINE_FEEDS = "feedOfflineData";

    /**
     * Selects which branch onDispatchNetworkRequest runs. The GET_FEEDS and GET_SHOPPING_ENV
     * values are also used directly as request cache keys, and values travel in intents under the
     * "requestKey" extra.
     */
    public enum ERequestKey {
        GET_SHOPPING_ENV,
        GET_FEEDS,
        DOWNLOAD_FEEDS,
        NOTIFY_IMPORT_FEED_STATE
    }
    //endregion


    //region Members
    private MslApiGetFeedsCommand.MslGetFeedsParams mMslGetFeedsParams;
    //endregion


    /**
     * This method determines the feeds request that should be triggered,
     * and dispatches it.
     *
     * @param intent The intent of this network request
     */
    @Override
    protected void onDispatchNetworkRequest(final Intent intent) {
        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
            MslLogger.d("Feeds", "--> onDispatchNetworkRequest()");
        }

        // May be null; each case except DOWNLOAD_FEEDS checks it before reading its first element.
        Parcelable[] requestParams = getRequestParams();
        // A missing key or a key of another enum type makes the whole intent a no-op, logged only
        // when feeds logging is on.
        if (!(getRequestKey() instanceof ERequestKey)) {
            if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
                MslLogger.e("Feeds", "Started Feeds network request with invalid agruments! network request ignored...");
            }
            return;
        } else {
            ERequestKey requestKey = (ERequestKey) getRequestKey();

            // Requests whose first param has the wrong type fall through their case and do
            // nothing, with no log entry.
            switch (requestKey) {
                case GET_SHOPPING_ENV:
                    //region GET_SHOPPING_ENV
                    if ((null != requestParams) && (requestParams[0] instanceof MslApiGetFeedsCommand.MslGetFeedsParams)) {
                        // Kept in the field rather than passed along, because the GET_FEEDS
                        // request that follows is sent from onMslRequestSuccess. A second
                        // GET_SHOPPING_ENV dispatch before the response arrives overwrites the
                        // stored params.
                        mMslGetFeedsParams = (MslApiGetFeedsCommand.MslGetFeedsParams) requestParams[0];
                        executeGetShoppingEnvRequest();
                    }
                    //endregion
                    break;

                case GET_FEEDS:
                    //region GET_FEEDS
                    if ((null != requestParams) && (requestParams[0] instanceof MslApiGetFeedsCommand.MslGetFeedsParams)) {
                        MslApiGetFeedsCommand.MslGetFeedsParams mslGetFeedsParams = (MslApiGetFeedsCommand.MslGetFeedsParams) requestParams[0];
                        executeGetFeedsRequest(mslGetFeedsParams);
                    }
                    //endregion
                    break;

                // Takes its data from the intent extra, not from requestParams. The serial
                // executor moves sorting and download setup off the calling thread, and it runs
                // queued DOWNLOAD_FEEDS jobs one after another instead of interleaving them.
                case DOWNLOAD_FEEDS:
                    //region DOWNLOAD_FEEDS
                    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            FeedsManager.resetFeedsSessionPrefs();

                            //Obtain arguments from intent
                            ArrayList<OfflineFeed> offlineFeeds = intent.getParcelableArrayListExtra(INTENT_EXTRA_KEY_FEED_OFFLINE_FEEDS);
                            // A null or empty list (no feeds in the GET_FEEDS response) leaves
                            // initiateFeedsDownload with nothing to do.
                            initiateFeedsDownload(offlineFeeds);
                        }
                    });
                    //endregion
                    break;

                case NOTIFY_IMPORT_FEED_STATE:
                    //region NOTIFY_IMPORT_FEED_STATE
                    if ((null != requestParams) && (requestParams[0] instanceof MslApiNotifyImportFeedStateCommand.MslNotifyImportFeedStateParams)) {
                        MslApiNotifyImportFeedStateCommand.MslNotifyImportFeedStateParams mslNotifyImportFeedStateParams =
                                (MslApiNotifyImportFeedStateCommand.MslNotifyImportFeedStateParams) requestParams[0];
                        executeNotifyImportFeedStateRequest(mslNotifyImportFeedStateParams);
                    }
                    //endregion
                    break;
            }
        }
    }

    /**
     * This method handles success responses of the feeds requests from MSL API server.
     *
     * @return False if handling the response failed, True otherwise
     */
    @Override
    protected boolean onMslRequestSuccess(Object mslRequestCacheKey, MslBaseCommandResponse mslCommandResponse) {
        // Never reassigned, so the method returns true unless an exception reaches the catch
        // below.
        boolean res = true;

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
            MslLogger.d("Feeds", "--> onMslRequestSuccess(), mslCommandResponse.getClass()=" + mslCommandResponse.getClass());
        }

        try {
            // Responses are handled here only when the base class accepts them first. Otherwise
            // the method still returns true.
            if (super.onMslRequestSuccess(mslRequestCacheKey, mslCommandResponse)) {

                if (mslCommandResponse instanceof MslCommandResponseV2GetShoppingEnvironment) {

                    final MslCommandResponseV2GetShoppingEnvironment mslCommandResponseGetShoppingEnvironment = (MslCommandResponseV2GetShoppingEnvironment) mslCommandResponse;

                    MslGlobals.ShoppingEnvironment.setShoppingEnvironment(mslCommandResponseGetShoppingEnvironment);
                    // Called with true, and its result decides whether feeds are fetched. When
                    // offline support is off, the stored params stay in the field.
                    boolean offlineSupportIsEnabled = FeedsManager.setupOrCancelFeedsRepeatingAlarm(true);

                    if(offlineSupportIsEnabled) {
                        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
                            MslLogger.i("Feeds", "onMslRequestSuccess(), -> initiateGetFeedsRequestOnABackgroundService, mMslGetFeedsParams=" + mMslGetFeedsParams);
                        }
                        initiateGetFeedsRequestOnABackgroundService(mMslGetFeedsParams);
                        // Cleared after use so a later shopping environment response cannot start
                        // a second GET_FEEDS with stale params. A null field makes
                        // initiateGetFeedsRequestOnABackgroundService skip.
                        mMslGetFeedsParams = null;
                    }
                }

                // Separate if checks rather than else-if. Each response type is tested on its own,
                // and the checks are independent because a response matches at most one class.
                if (mslCommandResponse instanceof MslCommandResponseGetFeeds) {

                    final MslCommandResponseGetFeeds mslCommandResponseGetFeeds = (MslCommandResponseGetFeeds) mslCommandResponse;

                    //Debug logging
                    if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {

                        MslLogger.d("Feeds", "onMslRequestSuccess => Recieved response (MslCommandResponseGetFeeds): " + mslCommandResponseGetFeeds);

                        if (null != mslCommandResponseGetFeeds) {

                            List<OfflineFeed> offlineFeeds = mslCommandResponseGetFeeds.getOfflineFeeds();
                            if (JavaUtils.isNotNullNotEmpty(offlineFeeds)) {
                                MslLogger.d("Feeds", "mslCommandResponseGetFeeds.mOfflineFeeds:");
                                for (OfflineFeed offlineFeed : offlineFeeds) {
                                    MslLogger.d("Feeds", offlineFeed.toString());
                                }
                            } else {
                                MslLogger.d("Feeds", "No new feeds to download");
                                MslStorageManager.getInstance().appendFeedsLog("No new feeds to download");
                            }
                        }
                    }

                    //Start feeds download process with the list of offline feeds on the main thread
                    MslGlobals.Scheduler.sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                startFeedsDownloadProcess(mslCommandResponseGetFeeds.getOfflineFeeds());
                            } catch (SQLException e) {
                                if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
                                    MslLogger.d("Feeds", "startFeedsDownloadProcess faile: " + e);
                                }
                                Crashlytics.logException(e);
                            }
                        }
                    });
                }

                // Notify-state responses need no further work and are only logged.
                if (mslCommandResponse instanceof MslCommandResponseNotifyImportFeedState) {
                    if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
                        MslLogger.d("Feeds", "onMslRequestSuccess => Recieved response (MslCommandResponseNotifyImportFeedState): " + mslCommandResponse);
                    }
                }
            }
        } catch (final Exception e) {
            Crashlytics.logException(e);
            return false;
        }

        return res;
    }

    //region Utility Methods
    //region Network Requests Dispatchers
    private void executeGetFeedsRequest(final MslApiGetFeedsCommand.MslGetFeedsParams mslGetFeedsParams) {

        //Debug logging
        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
            // The split line and the remote name are appended to the feeds log file only when
            // feeds logging is enabled. This marks where each GET_FEEDS session starts in that
            // file.
            MslLogger.d("Feeds", "--> Feeds, Dispatching Get Feeds");
            MslStorageManager.getInstance().appendFeedsLogSplitLine();
            MslStorageManager.getInstance().appendFeedsLog("Get Feeds (" + MslGlobals.GeneralAppInfo.getAppState().getRemoteName() + ")...");
        }

        //Generate GET request!
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> requestGetFeeds = MslRESTManager.getMslSpringGetRequestFactory().generateRequest(
                new MslApiBaseCommand[]{MslCommandV1Builder.buildGetFeedsCommand(mslGetFeedsParams)});
        //Note! We pass only the ERequestKey as cache key so only one request is pending at any given time
        getAsyncTaskManager().execute(requestGetFeeds, ERequestKey.GET_FEEDS, -1L, getMslRequestListener());
    }

    /**
     * Sends the V2 shopping environment command with the device id, the platform text "android",
     * the device model, the OS release and the screen density name. Its response goes to
     * onMslRequestSuccess, which may chain GET_FEEDS.
     */
    private void executeGetShoppingEnvRequest() {

        //Debug logging
        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
            MslLogger.d("Feeds", "--> Feeds, Dispatching Get Shopping Env prior to Get Feeds");
        }

        //Generate GET request!
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> requestGetShoppingEnv = MslRESTManager.getMslSpringGetRequestFactory().generateRequest(
                new MslApiBaseCommand[]{MslCommandV2Builder.buildGetShoppingEnvironmentCommand(
                        AndroidUtils.generateUniqueDeviceId(),
                        "android",
                        Build.MODEL,
                        Build.VERSION.RELEASE,
                        AndroidUtils.getDeviceDensityName()
                )}
        );
        // Cached under ERequestKey.GET_SHOPPING_ENV alone, the same fixed-key pattern as
        // GET_FEEDS.
        getAsyncTaskManager().execute(requestGetShoppingEnv, ERequestKey.GET_SHOPPING_ENV, -1L, getMslRequestListener());
    }

    /**
     * mslNotifyImportFeedStateParams must be non-null: hashCode is always called on it when
     * building the cache key, and toString when logging.
     */
    private void executeNotifyImportFeedStateRequest(final MslApiNotifyImportFeedStateCommand.MslNotifyImportFeedStateParams mslNotifyImportFeedStateParams) {

        //Debug logging
        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
            // With logging on, the params text is also appended to the feeds log file, so each
            // STARTED notification shows there.
            MslLogger.d("Feeds", "--> Feeds, Dispatching notify import feed state request with params=" + mslNotifyImportFeedStateParams.toString());
            MslStorageManager.getInstance().appendFeedsLog(mslNotifyImportFeedStateParams.toString());
        }

        //Generate GET request!
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> requestNotifyImportFeedStateParams = MslRESTManager.getMslSpringGetRequestFactory().generateRequest(
                new MslApiBaseCommand[]{MslCommandV1Builder.buildNotifyImportFeedStateCommand(mslNotifyImportFeedStateParams)});
        //The cache key includes the params hash code, so requests with different params are kept apart
        getAsyncTaskManager().execute(requestNotifyImportFeedStateParams, ERequestKey.NOTIFY_IMPORT_FEED_STATE + String.valueOf(mslNotifyImportFeedStateParams.hashCode()), -1L, getMslRequestListener());
    }
    //endregion


    private void initiateGetFeedsRequestOnABackgroundService(final MslApiGetFeedsCommand.MslGetFeedsParams mslGetFeedsParams) {
        // Null params, for example after the field was already cleared, start nothing.
        if (null != mslGetFeedsParams) {
            MslGlobals.Scheduler.sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Restarts this same service with a GET_FEEDS intent. The param travels as a
                    // one-element Parcelable array under "requestParams", matching the
                    // requestParams[0] check in the GET_FEEDS case.
                    Intent getFeedsFromServerIntent = new Intent(MslFeedsNetworkRequestDispatcherService.this, MslFeedsNetworkRequestDispatcherService.class);
                    getFeedsFromServerIntent.putExtra("requestKey", ERequestKey.GET_FEEDS);
                    Parcelable[] requestParams = new Parcelable[]{mslGetFeedsParams};
                    getFeedsFromServerIntent.putExtra("requestParams", requestParams);
                    startService(getFeedsFromServerIntent);
                }
            });
        }
    }


    //region Download Feeds
    /**
     * Downloads a feed part file from url and stores it in the Feeds/Temp dir in app files dir.
     * Once all feed parts were handled, {@link MslFeedsNetworkRequestDispatcherService#startProcessingDownloadedFeeds()} method will be called.
     *
     * @param offlineFeed                            the offline feed the part belongs to
     * @param url                                    feed file to download
     * @param sameFeedTypeTotalPartsCount            the total parts count of the feeds from same feed type
     * @param totalFeedsPartsCount                   the total parts from all feeds, used to detect when the download phase is complete
     */
    private void downloadFeedPart(final OfflineFeed offlineFeed, final String url, final int sameFeedTypeTotalPartsCount, final int totalFeedsPartsCount) {
        //Debug logging
        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
            MslLogger.d("Feeds", "--> Feeds, Initiate feed part download from url: " + url);
        }

        // Every part is written under files/Feeds/Temp in the app's private storage.
        final String appFilesDir = getFilesDir().getAbsolutePath();
        final String feedsTempDir = appFilesDir + "/Feeds/Temp";
        // The file name is everything after the last '/'. For example "x/y/part_2.bin" gives
        // "part_2.bin". A URL with no '/' gives lastIndexOf -1, so the whole URL is used. Two URLs
        // ending in the same segment map to the same cache file.
        final String filename = url.substring(url.lastIndexOf('/') + 1, url.length());

        //Mkdir feed temporary cache dir
        JavaUtils.createDirPath(feedsTempDir);

        //Debug logging
        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
            MslLogger.d("Feeds", "--> Feeds, part filename: " + filename);
        }

        final EFeedType feedType = EFeedType.fromText(offlineFeed.getType());

        final File feedPartCacheFile = new File(feedsTempDir, filename);
        // Streams the URL's body into feedPartCacheFile. The file itself is also the request cache
        // key below, so each distinct file name is its own request.
        final SpiceRequest<InputStream> downloadFeedPartRequest = new BigBinaryRequest(url, feedPartCacheFile);
        downloadFeedPartRequest.setRetryPolicy(MslGlobals.REST.RETRY_POLICY);

        // Taken once here so both callbacks write their log entries through the same database
        // helper.
        final MslDatabaseHelper mslDatabaseHelper = getHelper();
        // Describes this part for the debug feed log entry that each callback stores.
        final FeedInfo feedInfo = new FeedInfo(feedType.getName(), offlineFeed.getMode(), offlineFeed.getCreateDate(), offlineFeed.getVersion(), offlineFeed.getPartsCount(), filename);

        getAsyncTaskManager().execute(downloadFeedPartRequest, feedPartCacheFile, -1L, new RequestListener<InputStream>() {
            @Override
            public void onRequestSuccess(InputStream result) {

                //Debug logging
                if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
                    MslLogger.d("Feeds", "--> Feeds, Download feed from: " + url + " succeeded!");
                }
				
				try {
                    // Success and failure both store a log entry and then run the same completion
                    // check. Every finished part, whatever its outcome, therefore triggers exactly
                    // one check.
                    FeedsManager.storeDebugFeedLogInfoToDB(mslDatabaseHelper, feedInfo, offlineFeed, filename, EFeedLogMessage.SUCCESSFULLY_DOWNLOADED, null);
                } catch (SQLException e) {
                    MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, "Feeds", "Failed storing debug feed log (feed part download succeeded) for feed part filename=" + (null != feedInfo ? feedInfo.getFileName() : null) + " !!!, exception message=" + e.getMessage());
                    MslLogger.getInstance().logRemoteException(e);
                }

                startProcessingFeedsIfFeedsDownloadPhaseCompleted(mslDatabaseHelper, totalFeedsPartsCount);
            }

            @Override
            public void onRequestFailure(SpiceException spiceException) {

                //Debug logging
                if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
                    MslLogger.d("Feeds", "--> Feeds, Download feed from : " + url + " failed!");
                }
				
				try {
                    // Same as the success path but records FAILED_TO_DOWNLOAD. This catch takes
                    // any Exception, not only SQLException.
                    FeedsManager.storeDebugFeedLogInfoToDB(mslDatabaseHelper, feedInfo, offlineFeed, filename, EFeedLogMessage.FAILED_TO_DOWNLOAD, null);
                } catch (Exception e) {
                    MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, "Feeds", "Failed storing debug feed log (feed part download failed) for feed part filename=" + (null != feedInfo ? feedInfo.getFileName() : null) + " !!!, exception message=" + e.getMessage());
                    MslLogger.getInstance().logRemoteException(e);
                }
				
                startProcessingFeedsIfFeedsDownloadPhaseCompleted(mslDatabaseHelper, totalFeedsPartsCount);
            }
        });
    }

    /**
     * Clears the temporary debug feed logs before the DOWNLOAD_FEEDS intent is sent, so entries
     * from an earlier session are gone before downloadFeedPart writes new ones. An SQLException
     * here prevents the download from starting and is caught by the posted runnable.
     */
    private void startFeedsDownloadProcess(final ArrayList<OfflineFeed> offlineFeeds) throws SQLException {
        FeedsManager.deleteAllDebugTempFeedLogs(getHelper());
        // Built with the application context. The service itself starts it, so DOWNLOAD_FEEDS
        // arrives as a fresh onDispatchNetworkRequest call.
        Intent downloadFeedsIntent = new Intent(MslGlobals.GeneralAppInfo.getAppContext(), MslFeedsNetworkRequestDispatcherService.class);
        downloadFeedsIntent.putExtra("requestKey", ERequestKey.DOWNLOAD_FEEDS);
        downloadFeedsIntent.putParcelableArrayListExtra(INTENT_EXTRA_KEY_FEED_OFFLINE_FEEDS, offlineFeeds);
        startService(downloadFeedsIntent);
    }

    /**
     * Adds up getPartsCount over the list and returns 0 for a null or empty list. For example,
     * feeds with 3 and 2 parts give 5.
     */
    private int sumTotalPartsCount(final ArrayList<OfflineFeed> offlineFeeds) {
        int totalPartsCount = 0;
        if (JavaUtils.isNotNullNotEmpty(offlineFeeds)) {
            for (OfflineFeed offlineFeed : offlineFeeds) {
                totalPartsCount += offlineFeed.getPartsCount();
            }
        }
        return totalPartsCount;
    }

    /**
     * Does nothing for a null or empty list, so no download, notification or completion check
     * happens.
     */
    private void initiateFeedsDownload(final ArrayList<OfflineFeed> offlineFeeds) {

        int totalFeedsPartsCount;

        if (JavaUtils.isNotNullNotEmpty(offlineFeeds)) {
            //Firstly, we make sure we handle offline feeds from the same OfflineFeed.Type first!!!
            Collections.sort(offlineFeeds);

            ArrayList<OfflineFeed> offlineFeedsFromSameType = new ArrayList<>();
            int totalOfflineFeeds = offlineFeeds.size();
            // One total across all types, computed before any download starts. Every part's
            // completion check compares against this same number.
            totalFeedsPartsCount = sumTotalPartsCount(offlineFeeds);

            //Offline feeds of the same type are now adjacent
            for (int i = 0; i < totalOfflineFeeds; i++) {
                offlineFeedsFromSameType.add(offlineFeeds.get(i));

                // For sorted types A, A, B: at i=1 the next type differs, so [A, A] is dispatched;
                // at i=2 it is the last feed, so [B] is dispatched. The i+1 lookup is only reached
                // when i is not last, because || short-circuits.
                if ((i + 1 == totalOfflineFeeds) || //last one (hence init download process after last one!)
                        !offlineFeeds.get(i).getType().equals(offlineFeeds.get(i + 1).getType()) //break in OfflineFeed.Type
                        ) {
                    //Init offline feeds download
                    downloadFeedsFromSameTypeAndNotifyServerDownloadStarted(new ArrayList<>(offlineFeedsFromSameType), totalFeedsPartsCount);
                    // A copy was passed above, so clearing the working list here does not empty
                    // the group that was handed off.
                    offlineFeedsFromSameType.clear();
                }
            }
        }
    }

    /**
     * sameFeedTypeTotalPartsCount is computed per group and passed to each part download;
     * totalFeedsPartsCount is the all-types total, passed through unchanged.
     */
    private void downloadFeedsFromSameTypeAndNotifyServerDownloadStarted(final ArrayList<OfflineFeed> offlineFeedsFromSameType, final int totalFeedsPartsCount) {
        final int sameFeedTypeTotalPartsCount = sumTotalPartsCount(offlineFeedsFromSameType);

        if (JavaUtils.isNotNullNotEmpty(offlineFeedsFromSameType)) {
            // Each feed's STARTED notification is queued before its parts are requested, so the
            // server hears about a feed before any of its downloads finish.
            for (OfflineFeed offlineFeed : offlineFeedsFromSameType) {
                // Notify that Offline Feed download has started
                FeedsManager.initiateNotifyImportFeedStateRequestOnABackgroundService(
                        new MslApiNotifyImportFeedStateCommand.MslNotifyImportFeedStateParams(
                                offlineFeed.getCreateDate(),
                                offlineFeed.getMode(),
                                offlineFeed.getVersion(),
                                offlineFeed.getType(),
                                MslApiNotifyImportFeedStateCommand.MslNotifyImportFeedStateParams.EFeedState.STARTED.getName(),
                                null));

                // One download per URL, while the completion total comes from getPartsCount. The
                // check can reach its total only when each feed's URL count equals its parts
                // count.
                for (final String url : offlineFeed.getUrls()) {
                    downloadFeedPart(offlineFeed, url, sameFeedTypeTotalPartsCount, totalFeedsPartsCount);
                }
            }
        }
    }
    
    /**
     * Called after every part finishes. An exception from the check is logged and treated as not
     * complete, so that part starts no processing.
     */
    private void startProcessingFeedsIfFeedsDownloadPhaseCompleted(final MslDatabaseHelper mslDatabaseHelper, final int totalFeedsPartsCount) {
        boolean isFeedsDownloadedPhaseComplete = false;
        try {
            isFeedsDownloadedPhaseComplete = FeedsManager.isFeedsDownloadPhaseComplete(mslDatabaseHelper, totalFeedsPartsCount);
        } catch (final Exception e) {
            MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, "Feeds", "isFeedsDownloadPhaseComplete() Failed!!!, totalFeedsPartsCount=" + totalFeedsPartsCount + ", exception message=" + e.getMessage());
            MslLogger.getInstance().logRemoteException(e);
        }

        if (isFeedsDownloadedPhaseComplete) {
            //Debug logging
            if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
                MslLogger.d("Feeds", "Download phase is now complete!!!");
                // Counted only for the debug log line; it does not affect whether processing
                // starts.
                int totalCountOfSuccessfulDownloadEntries = FeedsManager.countSuccessfulDownloadedFeedsParts(mslDatabaseHelper);
                MslLogger.d("Feeds", "Successfully downloaded " + totalCountOfSuccessfulDownloadEntries + " parts out of total " + totalFeedsPartsCount + " parts.");
            }

            //Init processing of the downloaded feeds
            MslGlobals.Scheduler.sMainHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
                        MslLogger.d("Feeds", "startProcessingFeedsIfFeedsDownloadPhaseCompleted().run()");
                    }

                    if (!FeedsManager.isFeedsProcessingInitiated()) {

                        //Debug logging
                        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
                            MslLogger.d("Feeds", "startProcessingFeedsIfFeedsDownloadPhaseCompleted().run().SP_KEY_FEEDS_PROCESSING_INITIATED = false");
                        }

                        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
                            MslLogger.d("Feeds", "Feeds processing initiated!!!");
                        }
                        // Marked before starting, so any later posted runnable sees the flag set
                        // and returns without starting processing again.
                        FeedsManager.markFeedsProcessingHasInitiated();
                        startProcessingDownloadedFeeds();
                    }
                }
            });
        }
    }

    /**
     * Hands the downloaded files to MslFeedsIntentService. The job identifier is put in a Bundle,
     * and that Bundle is stored under the same "feedsJobIdentifier" key as an intent extra.
     */
    private void startProcessingDownloadedFeeds() {
        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
            MslLogger.d("Feeds", "startProcessingDownloadedFeeds()");
            MslStorageManager.getInstance().appendFeedsLog("startProcessingDownloadedFeeds() called");
        }
        Context appContext = MslGlobals.GeneralAppInfo.getAppContext();
        Intent feedsIntent = new Intent(appContext, MslFeedsIntentService.class);

        Bundle bundleWrapper = new Bundle();
        bundleWrapper.putSerializable("feedsJobIdentifier", MslFeedsIntentService.EJobIdentifier.PROCESS_DOWNLOADED_FEEDS);

        feedsIntent.putExtra("feedsJobIdentifier", bundleWrapper);
        appContext.startService(feedsIntent);
    }
    //endregion
    //endregion

    //region Lifecycle Methods
    @Override
    public void onCreate() {
        // The base class setup runs first; creation is logged only when feeds logging is enabled.
        super.onCreate();

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
            MslLogger.i("Feeds", getClass() + " Service Created!");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)) {
            // The cast is only for the log text. It succeeds when the key is an ERequestKey or
            // null.
            MslLogger.i("Feeds", "MslFeedsNetworkRequestDispatcherService Service Destroyed!, requestKey=" + (ERequestKey) getRequestKey());
        }
    }
    //endregion
}
