/*
 * Shows live feed status for debugging and offers buttons to run feeds, clear feed data and clear
 * the feed log. While the fragment is started, mDebugUpdater refreshes the screen and reposts
 * itself on the shared main handler every 3000 ms, and onStop removes it. Each refresh runs on
 * AsyncTask's serial executor, where it counts folders, products, prices and search entries and
 * reads the last planogram, product, price and search feed properties inside one database
 * transaction. It then posts those values to the UI thread, which also works out the feed interval
 * and next refresh time and shows the stored feed log.
 */
package com.jalneren.mysuperlist.debug;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.db.entities.DBFolder;
import com.jalneren.mysuperlist.db.entities.DBProduct;
import com.jalneren.mysuperlist.db.entities.DBProductPrice;
import com.jalneren.mysuperlist.db.entities.DBSearchDictionary;
import com.jalneren.mysuperlist.feeds.EFeedType;
import com.jalneren.mysuperlist.feeds.FeedsManager;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslPagedFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.rest.entities.data.FeedPropertiesItem;

import java.sql.SQLException;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.DateUtils;

public class MslDebugFeedsFragment extends MslPagedFragment implements View.OnClickListener {

    /**
     * Delay between screen refreshes; at 3000 ms the database is read about once every three
     * seconds while the tab is started.
     */
    private static final int DEBUG_UPDATE_INTERVAL_IN_MSEC = 3000;
    public static final String TAG = "MslDebugFeedsFragment";

    /**
     * All view fields are bound in onCreateView and written only from the UI thread.
     */
    private TextView mRefreshIntervalTv;
    private TextView mNextRefreshTv;
    private TextView mTotalFoldersTv;
    private TextView mTotalProductsTv;
    private TextView mTotalPricesTv;
    private TextView mTotalSearchIndexTv;
    private TextView mLastFeedPlanogramTv;
    private TextView mLastFeedProductTv;
    private TextView mLastFeedPriceTv;
    private TextView mLastFeedSearchTv;
    private TextView mFeedsLogTv;
    private Button mRunBtn;
    private Button mClearLogsBtn;
    private Button mClearDBBtn;

    public static MslDebugFeedsFragment newInstance() {
        MslDebugFeedsFragment fragment = new MslDebugFeedsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.debug_feeds, container, false);

        mRefreshIntervalTv = (TextView) rootView.findViewById(R.id.refresh_internal_tv);
        mNextRefreshTv = (TextView) rootView.findViewById(R.id.next_refresh_tv);

        mTotalFoldersTv = (TextView) rootView.findViewById(R.id.total_folders_tv);
        mTotalProductsTv = (TextView) rootView.findViewById(R.id.total_products_tv);
        mTotalPricesTv = (TextView) rootView.findViewById(R.id.total_prices_tv);
        mTotalSearchIndexTv = (TextView) rootView.findViewById(R.id.total_search_index_tv);

        mLastFeedPlanogramTv = (TextView) rootView.findViewById(R.id.last_feed_folder_tv);
        mLastFeedProductTv = (TextView) rootView.findViewById(R.id.last_feed_product_tv);
        mLastFeedPriceTv = (TextView) rootView.findViewById(R.id.last_feed_price_tv);
        mLastFeedSearchTv = (TextView) rootView.findViewById(R.id.last_feed_search_tv);

        mFeedsLogTv = (TextView) rootView.findViewById(R.id.feed_log_tv);

        mRunBtn = (Button) rootView.findViewById(R.id.launch_feeds_btn);
        mRunBtn.setOnClickListener(this);

        mClearLogsBtn = (Button) rootView.findViewById(R.id.clear_log_feeds_btn);
        mClearLogsBtn.setOnClickListener(this);

        mClearDBBtn = (Button) rootView.findViewById(R.id.clear_db_btn);
        mClearDBBtn.setOnClickListener(this);

        return rootView;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Runs the updater at once, which both refreshes now and queues the next run.
        startDebugUpdaterTask();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops future refreshes; a refresh already handed to the executor still finishes and
        // posts its values.
        stopDebugUpdaterTask();
    }

    @Override
    public String getPageTitle() {
        return "Feeds";
    }

    private void startDebugUpdaterTask() {
        // Called directly rather than posted, so the first refresh is queued without waiting 3 s.
        mDebugUpdater.run();
    }

    private void stopDebugUpdaterTask() {
        // Removes only pending posts of mDebugUpdater from the shared handler; other callbacks on
        // it are untouched.
        MslGlobals.Scheduler.sMainHandler.removeCallbacks(mDebugUpdater);
    }

    private void updateFeedDebugValuesFromDB() {
        // SERIAL_EXECUTOR runs its tasks one at a time, so refreshes queued every 3 s never read
        // the database at the same time.
        Executor executor = AsyncTask.SERIAL_EXECUTOR;
        executor.execute(
            new Runnable() {
                @Override
                public void run() {
                    // Note: All db code is NOT allowed to be run on the UI thread if not using
                    // asynctasks.
                    MslBaseFragmentActivity mslBaseFragmentActivity = getMslBaseFragmentActivity();
                    // The fragment may have lost its activity by the time the task runs; then this
                    // refresh is skipped and the next one tries again.
                    if (mslBaseFragmentActivity != null) {
                        MslDatabaseHelper mslDatabaseHelper = mslBaseFragmentActivity.getHelper();
                        SQLiteDatabase sqliteDatabase = mslDatabaseHelper.getWritableDatabase();
                        // All counts and feed reads share one transaction, which the finally block
                        // always ends.
                        sqliteDatabase.beginTransaction();
                        try {
                            try {
                                Dao<DBFolder, String> dbFolderDao = mslDatabaseHelper.getFolderDao();
                                // Each count is turned into a final String here so the UI runnable
                                // can capture it.
                                final String totalFoldersStr = String.valueOf(dbFolderDao
                                        .countOf());
                                Dao<DBProduct, Integer> dbProductDao = mslDatabaseHelper.getProductDao();
                                final String totalProductsStr = String.valueOf(dbProductDao
                                        .countOf());
                                Dao<DBProductPrice, Integer> dbProductPriceDao = mslDatabaseHelper.getProductPriceDao();
                                final String totalProductsPricesStr = String.valueOf(dbProductPriceDao
                                        .countOf());
                                Dao<DBSearchDictionary, Integer> dbSearchDictDao = mslDatabaseHelper.getSearchDictionaryDao();
                                final String totalSearchDictionaryStr = String.valueOf(dbSearchDictDao
                                        .countOf());
                                // Each lookup logs its own SQLException and yields null, so one
                                // failing feed only blanks its own line and the others still show.
                                final FeedPropertiesItem planogramFeedPropertiesItem =
                                        fetchFeedPropertiesOrNull(mslDatabaseHelper, EFeedType.PLANOGRAM);
                                final FeedPropertiesItem productFeedPropertiesItem =
                                        fetchFeedPropertiesOrNull(mslDatabaseHelper, EFeedType.PRODUCT);
                                final FeedPropertiesItem priceFeedPropertiesItem =
                                        fetchFeedPropertiesOrNull(mslDatabaseHelper, EFeedType.PRICE);
                                final FeedPropertiesItem searchFeedPropertiesItem =
                                        fetchFeedPropertiesOrNull(mslDatabaseHelper, EFeedType.SEARCH_INDEX);

                                // Only the captured values cross to the UI thread; TextViews may
                                // be changed only there.
                                mslBaseFragmentActivity.runOnUiThread(
                                        new Runnable() {
                                            public void run() {

                                                // Interval in minutes from the shopping
                                                // environment's feed settings.
                                                int intervalInMin = MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getSettings().getFeedSettings().getSampleTimeIntervalInMin();

                                                //In case there is no property from server set default
                                                if (intervalInMin <= 0) {
                                                    // Zero or negative counts as unset; the default
                                                    // alarm interval in ms is turned into whole minutes,
                                                    // dropping any remainder, so 90000 ms would give 1.
                                                    intervalInMin = (int) TimeUnit.MILLISECONDS.toMinutes(MslConstants.Feeds.DEFAULT_GET_FEEDS_ALARM_INTERVAL_IN_MSEC);
                                                }

                                                mRefreshIntervalTv.setText(String.format("%s", intervalInMin));

                                                //Next refresh is the current alarm date plus the interval
                                                Date nextRefresh = DateUtils.addMinutes(MslStorageManager.getInstance().getCurrentAlarmDateTime(), intervalInMin);
                                                mNextRefreshTv.setText(nextRefresh.toString());

                                                mTotalFoldersTv.setText(totalFoldersStr);
                                                mTotalProductsTv.setText(totalProductsStr);

                                                mTotalPricesTv.setText(totalProductsPricesStr);
                                                mTotalSearchIndexTv.setText(totalSearchDictionaryStr);

                                                // The feed lookups were read on the background
                                                // thread, inside the transaction.
                                                {
                                                    // Each feed line reads "Date: …, Ver: …, Mode: …"
                                                    // with only the date part of the create date; a null
                                                    // item sets empty text so no line from an earlier
                                                    // refresh is left behind.
                                                    if (planogramFeedPropertiesItem != null) {
                                                        String planogramDate = AndroidUtils.parseOnlyDate(planogramFeedPropertiesItem.getCreateDate());
                                                        mLastFeedPlanogramTv.setText(String.format("Date: %s, Ver: %s, Mode: %s",
                                                                planogramDate, planogramFeedPropertiesItem.getVersion(),
                                                                planogramFeedPropertiesItem.getMode()));
                                                    } else {
                                                        mLastFeedPlanogramTv.setText("");
                                                    }

                                                    if (productFeedPropertiesItem != null) {
                                                        String productDate = AndroidUtils.parseOnlyDate(productFeedPropertiesItem.getCreateDate());
                                                        mLastFeedProductTv.setText(String.format("Date: %s, Ver: %s, Mode: %s",
                                                                productDate, productFeedPropertiesItem.getVersion(),
                                                                productFeedPropertiesItem.getMode()));
                                                    } else {
                                                        mLastFeedProductTv.setText("");
                                                    }

                                                    if (priceFeedPropertiesItem != null) {
                                                        String pricesDate = AndroidUtils.parseOnlyDate(priceFeedPropertiesItem.getCreateDate());
                                                        mLastFeedPriceTv.setText(String.format("Date: %s, Ver: %s, Mode: %s",
                                                                pricesDate, priceFeedPropertiesItem.getVersion(),
                                                                priceFeedPropertiesItem.getMode()));
                                                    } else {
                                                        mLastFeedPriceTv.setText("");
                                                    }

                                                    if (searchFeedPropertiesItem != null) {
                                                        String searchDate = AndroidUtils.parseOnlyDate(searchFeedPropertiesItem.getCreateDate());
                                                        mLastFeedSearchTv.setText(String.format("Date: %s, Ver: %s, Mode: %s",
                                                                searchDate, searchFeedPropertiesItem.getVersion(),
                                                                searchFeedPropertiesItem.getMode()));
                                                    } else {
                                                        mLastFeedSearchTv.setText("");
                                                    }

                                                }

                                                // The log is read fresh on each refresh, so new
                                                // entries show up within about one interval.
                                                String feedsLog = MslStorageManager.getInstance().getFeedsLog();
                                                MslDebugFeedsFragment.this.mFeedsLogTv.setText(feedsLog);

                                            }
                                        }
                                );
                            } catch (SQLException e) {
                                // A count failure is logged remotely and skips the UI post for
                                // this round; the next round still runs.
                                MslLogger.getInstance().logRemoteException(e);
                            }

                            // Reached after a normal read and after a caught SQLException alike;
                            // only an unchecked exception skips it.
                            sqliteDatabase.setTransactionSuccessful();
                        } finally {
                            try {
                                // Errors from ending the transaction are logged, not thrown, so
                                // they do not escape the executor task.
                                sqliteDatabase.endTransaction();
                            } catch (Exception e) {
                                MslLogger.getInstance().logRemoteException(e);
                            }
                        }
                    }
                }
            }
        );
    }

    /**
     * Wraps FeedsManager's lookup so callers get null instead of an SQLException, which is sent to
     * the remote log.
     */
    private FeedPropertiesItem fetchFeedPropertiesOrNull(MslDatabaseHelper helper, EFeedType feedType) {
        try {
            return FeedsManager.fetchFeedCreateDateVersionAndMode(helper, feedType);
        } catch (SQLException e) {
            MslLogger.getInstance().logRemoteException(e);
            return null;
        }
    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        // Null opts this page out of page-view tracking.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.launch_feeds_btn:
                // Starts a feed fetch; later refreshes re-read the counts and the log, so its
                // results show up there.
                FeedsManager.initiateGetFeeds();
                break;
            case R.id.clear_db_btn:
                // The database helper comes from the host activity, as in the refresh task.
                MslDatabaseHelper dbHelper = MslDebugFeedsFragment.this.getMslBaseFragmentActivity().getHelper();
                FeedsManager.clearAllFeedsOfflineData(dbHelper);
                break;
            case R.id.clear_log_feeds_btn:
                // Clears both the stored log and the view at once instead of waiting up to 3 s for
                // the next refresh.
                MslStorageManager.getInstance().clearFeedsLog();
                mFeedsLogTv.setText("");
                break;
        }
    }

    /**
     * Self-rescheduling loop: each run queues one DB refresh and posts itself again 3 s later, and
     * onStop's removeCallbacks breaks the loop.
     */
    private Runnable mDebugUpdater = new Runnable() {
        @Override
        public void run() {
            MslDebugFeedsFragment.this.updateFeedDebugValuesFromDB();
            //Make sure to keep updating every few seconds while debug is open.
            MslGlobals.Scheduler.sMainHandler.postDelayed(MslDebugFeedsFragment.this.mDebugUpdater, DEBUG_UPDATE_INTERVAL_IN_MSEC);
        }
    };
}
