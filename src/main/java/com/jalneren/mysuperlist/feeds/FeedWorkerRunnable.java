/*
 * Runnable that processes one batch of offline feeds that share a feed type. setDatabaseHelper
 * must be called before run; without an open helper, run only logs an error. In FULL mode the
 * tables for that type are cleared first through FeedsManager, and then
 * FeedsManager.handleAllFeedsFromSameType receives the whole list. The helper is kept through a
 * volatile weak reference, so the worker thread sees a value set on another thread, and the
 * runnable does not on its own keep the helper alive.
 */
package com.jalneren.mysuperlist.feeds;

import android.util.Log;

import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.rest.entities.data.OfflineFeed;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;

public class FeedWorkerRunnable implements Runnable
{
    @SuppressWarnings("unused")
    public static final String TAG = "FeedWorkerRunnable";


//=====================================================================================================================

    private final EFeedType mFeedType;
    /**
     * The mode stays raw text and is resolved with EFeedMode.fromText inside run.
     */
    private final String mFeedMode;
    private final ArrayList<OfflineFeed> mOfflineFeedsFromSameType;
    /**
     * Set through setDatabaseHelper and null until then, which run treats the same as a closed
     * database.
     */
    private volatile WeakReference<MslDatabaseHelper> mDatabaseHelper;

//=====================================================================================================================


    public FeedWorkerRunnable(String feedMode, EFeedType feedType, ArrayList<OfflineFeed> offlineFeedsFromSameType)
    {
        this.mFeedMode = feedMode;
        this.mFeedType = feedType;
        this.mOfflineFeedsFromSameType = offlineFeedsFromSameType;
    }

//---------------------------------------------------------------------------------------------------------------------

    public void setDatabaseHelper(MslDatabaseHelper databaseHelper)
    {
        this.mDatabaseHelper = new WeakReference<>(databaseHelper);
    }

//=====================================================================================================================

    @Override
    public void run()
    {
    	// Reading the referent into a local keeps a strong reference while the checks and the
    	// clearing calls use it.
    	MslDatabaseHelper mslDatabasHelper = null;
    	if (mDatabaseHelper != null)
    	{
    		mslDatabasHelper = mDatabaseHelper.get();
    	}
    
        if (null != mDatabaseHelper && null != mslDatabasHelper && mslDatabasHelper.isOpen())
        {
            if (null != mFeedType && true == MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS))
            {
                MslStorageManager.getInstance().appendFeedsLog("FeedWorkerRunnable>>run>>" + mFeedType.getName());
            }

            // A null feed type skips all work, without any log entry.
            if (null != mFeedType)
            {
                EFeedMode feedPartMode = EFeedMode.fromText(mFeedMode);

                // Delete all related data if needed
                try
                {
                    // Mode text is matched ignoring case. "full" clears first, while "Delta", null
                    // or unknown text leave the existing rows in place.
                    if (EFeedMode.FULL == feedPartMode)
                    {
                        switch (mFeedType)
                        {

                            case PRODUCT:
                                FeedsManager.clearProductFeedDataFromDB(mslDatabasHelper);
                                break;
                            case PRICE:
                                FeedsManager.clearPriceFeedDataFromDB(mslDatabasHelper);

                                break;
                            case PLANOGRAM:
                                FeedsManager.clearPlanogramDataFromDB(mslDatabasHelper);
                                break;
                            case SEARCH_INDEX:
                                FeedsManager.clearSearchDataFromDB(mslDatabasHelper);
                                break;
                            default:
                                break;
                        }
                    }
                }
                catch (SQLException e)
                {
                    // A failed clear is logged both remotely and locally, and processing still
                    // goes on with the feed list below.
                    MslLogger.getInstance().logRemoteException(e);
                    MslLogger.e(TAG, "failed clearing tables for " + mFeedType.getName() + " FULL mode !!!");
                    MslLogger.e(TAG, "Exception: " + e.getMessage());
                }

                if (true == MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS))
                {
                    MslStorageManager.getInstance().appendFeedsLog(String.format("* Started processing %s %s", mFeedType.toString(), this.mFeedMode));
                }
                // The helper is read again from the weak reference and passed along with the full
                // list.
                FeedsManager.handleAllFeedsFromSameType(null != mDatabaseHelper ? mDatabaseHelper.get() : null, mOfflineFeedsFromSameType);
            }
        }
        else
        {
            MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, TAG, "handleAllFeedsFromSameType(): mslDatabasHelper is null or closed!!");
        }
    }

//=====================================================================================================================
}
