/*
 * Base for plain Services, including MslNetworkRequestDispatcherServiceABS, that need the shared
 * MslDatabaseHelper. getHelper obtains it from OpenHelperManager lazily, once, using
 * double-checked locking. onDestroy releases it only if it was obtained.
 */
package com.jalneren.mysuperlist.infra.services;

import android.app.Service;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;

// Gives services access to the ORMLite database helper
public abstract class ORMDatabaseAccessService extends Service {

    /**
     * volatile, so the unlocked fast path in getHelper sees a fully set helper.
     */
    private volatile MslDatabaseHelper mDatabaseHelper;

    private Object mLock = new Object();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips the release when getHelper was never called, so acquire and release counts stay
        // equal.
        if (mDatabaseHelper != null) {
            OpenHelperManager.releaseHelper();
            mDatabaseHelper = null;
        }
    }

    protected MslDatabaseHelper getHelper() {
        MslDatabaseHelper helper = mDatabaseHelper;
        if (helper == null) {
            synchronized (mLock) {
                // Rechecks under the lock so two racing first callers do not each acquire a
                // helper.
                helper = mDatabaseHelper;
                if (helper == null) {
                    helper = OpenHelperManager.getHelper(this, MslDatabaseHelper.class);
                    mDatabaseHelper = helper;
                }
            }
        }

        return helper;
    }
}
