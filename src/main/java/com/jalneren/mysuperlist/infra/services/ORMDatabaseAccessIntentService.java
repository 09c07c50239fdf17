/*
 * Base IntentService that obtains the shared MslDatabaseHelper from OpenHelperManager on the first
 * getHelper call. Double-checked locking on a volatile field keeps concurrent first calls to a
 * single acquisition. onDestroy releases the helper only if it was obtained.
 */
package com.jalneren.mysuperlist.infra.services;

import android.app.IntentService;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;

// Gives intent services access to the ORMLite database helper
public abstract class ORMDatabaseAccessIntentService extends IntentService {

    /**
     * volatile, so a thread seeing a non-null value outside the lock also sees a fully set helper.
     */
    private volatile MslDatabaseHelper mDatabaseHelper;

    private Object mLock = new Object();

    public ORMDatabaseAccessIntentService(String name) {
        super(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases only when this service acquired the helper, keeping OpenHelperManager's acquire
        // and release calls balanced.
        if (mDatabaseHelper != null) {
            OpenHelperManager.releaseHelper();
            mDatabaseHelper = null;
        }
    }

    protected MslDatabaseHelper getHelper() {
        MslDatabaseHelper helper = mDatabaseHelper;
        if (helper == null) {
            synchronized (mLock) {
                // Re-read under the lock because another thread may have set the helper after the
                // first check.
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
