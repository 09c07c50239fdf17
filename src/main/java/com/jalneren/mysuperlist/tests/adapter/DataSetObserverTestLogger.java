/*
 * Logs an adapter's whole contents at debug level each time the adapter reports that its data
 * changed or was invalidated. The adapter is held only weakly, so registering this observer does
 * not keep the adapter alive, and once it is collected the callbacks log nothing.
 */
package com.jalneren.mysuperlist.tests.adapter;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

import com.jalneren.mysuperlist.infra.log.MslLogger;

import java.lang.ref.WeakReference;

public class DataSetObserverTestLogger extends DataSetObserver {

    public static final String TAG = "DataSetObserverTestLogger";
    /**
     * Weak, so this observer never pins the adapter in memory; get() returns null after
     * collection.
     */
    private WeakReference<BaseAdapter> mAdapterWeakRef;


    private enum EChangeSource {
        CHANGE,
        INVALIDATION,
    }

    public DataSetObserverTestLogger(BaseAdapter adapter) {
        mAdapterWeakRef = new WeakReference<BaseAdapter>(adapter);
    }

    @Override
    public void onChanged() {
        printAllAdapterDataToLog(EChangeSource.CHANGE);
    }

    @Override
    public void onInvalidated() {
        printAllAdapterDataToLog(EChangeSource.INVALIDATION);
    }


    /**
     * Builds one line such as 'Data Changed, count = 2, items = a, b, ', with a separator after
     * every item including the last; a count of zero ends the line at 'items = '.
     */
    private void printAllAdapterDataToLog(EChangeSource changeSource) {
        BaseAdapter adapter = mAdapterWeakRef.get();
        if (adapter != null) {
            final int count = adapter.getCount();
            StringBuilder sb = new StringBuilder("Data ");
            if (changeSource == EChangeSource.CHANGE) {
                sb.append("Changed");
            } else {
                sb.append("Invalidated");
            }
            sb.append(", count = ");
            sb.append(count);
            sb.append(", items = ");
            for (int i = 0; i < count; ++i) {
                sb.append(adapter.getItem(i).toString()).append(", ");
            }

            MslLogger.d(TAG, sb.toString());
        }
    }

}
