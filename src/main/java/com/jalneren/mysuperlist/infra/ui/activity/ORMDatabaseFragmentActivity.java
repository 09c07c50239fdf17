package com.jalneren.mysuperlist.infra.ui.activity;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;

public abstract class ORMDatabaseFragmentActivity extends SpiceFragmentActivity {

    private volatile MslDatabaseHelper mDatabaseHelper;
    /**
     * Important: this should be locked in order to prevent corrupted state
     */
    private Object mLock = new Object();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only if a helper was obtained, keeping OpenHelperManager's usage count matched
        // with one getHelper per activity.
        if (mDatabaseHelper != null) {
            OpenHelperManager.releaseHelper();
            mDatabaseHelper = null;
        }
    }

    /**
     * You'll need this in your class to get the helper from the manager once per
     * class.
     */
    public MslDatabaseHelper getHelper() {

        // Double-checked locking: the volatile read skips the lock once the helper exists, and the
        // second check inside stops two threads from each acquiring one.
        MslDatabaseHelper instance = mDatabaseHelper;
        if(instance == null)
        {
            synchronized(mLock)
            {
                instance = mDatabaseHelper;
                if(instance == null)
                {
                    mDatabaseHelper = instance = OpenHelperManager.getHelper(this, MslDatabaseHelper.class);
                }
            }
        }

        return instance;
    }
}
