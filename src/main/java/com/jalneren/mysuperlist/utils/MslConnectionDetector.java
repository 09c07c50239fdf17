/*
 * Reacts to connectivity broadcasts by comparing the current network state with the app-wide flag
 * MslGlobals.Mode.sIsOnline, and acts only when they differ. On loss it clears the flag, calls
 * onDisconnected on the listening fragments and activity, and tracks an analytics event. On
 * restore it sets the flag, calls onConnected, tracks an event, and asks a background service to
 * run a full sync of the active list. A broadcast that repeats the current state does nothing,
 * because the flag already matches.
 */
package com.jalneren.mysuperlist.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.general.MslGeneralAppRequestDispatcherService;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.MslInternetConnection;
import com.jalneren.mysuperlist.offline.IConnectivityListener;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetList;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetListItem;
import com.jalneren.mysuperlist.rest.entities.data.Product;
import com.jalneren.mysuperlist.rest.entities.data.ProductOfflineChanges;
import com.jalneren.mysuperlist.rest.request.payload.MslApiListFullSyncCommand;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;

import java.util.ArrayList;
import java.util.List;

public class MslConnectionDetector extends BroadcastReceiver
{
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		// The state comes from MslInternetConnection, not from the intent's extras.
		boolean hasConnection = MslInternetConnection.getInstance().isOn();

		if(!hasConnection && MslGlobals.Mode.sIsOnline)
		{
			// The flag changes before listeners run, so any listener that reads it sees the new
			// state.
			MslGlobals.Mode.sIsOnline = false;
			
			for (IConnectivityListener connectivityListener : getListenersFromContext(context))
			{
				connectivityListener.onDisconnected();
			}
			
			// Track to Google Analytics
			MslTrackEventEntity trackEventEntity = new MslTrackEventEntity("Connectivity", "Connection Lost");
			AnalyticsAndTrackingManager.getInstance().trackGAEvent(trackEventEntity);
		}
		else if(hasConnection
				&& !MslGlobals.Mode.sIsOnline)
		{
			MslGlobals.Mode.sIsOnline = true;
			
			for (IConnectivityListener connectivityListener : getListenersFromContext(context))
			{
				connectivityListener.onConnected();
			}
			
			// Track to Google Analytics
			MslTrackEventEntity trackEventEntity = new MslTrackEventEntity("Connectivity", "Connection Restored");
			AnalyticsAndTrackingManager.getInstance().trackGAEvent(trackEventEntity);
			
			// The sync starts only on restore, after listeners and tracking have run.
			launchListFullSyncRequestOnABckgService(context);			
		}
	}
	
	/**
	 * Collects listeners from the context: the added fragments that implement
	 * IConnectivityListener when it is a FragmentActivity, then the context itself if it
	 * implements the interface. For a context that is neither, the list is empty and no one is
	 * notified.
	 */
	private List<IConnectivityListener> getListenersFromContext(final Context context)
    {
        List<IConnectivityListener> connectivityListenerList = new ArrayList<IConnectivityListener>();

        // Get the reference to all the fragments attached to the Activity that is in the foreground.
        if (context instanceof FragmentActivity)
        {
            FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList != null)
            {
                for (Fragment fragment : fragmentList)
                {
                    // isAdded skips fragments the manager still lists but that are not currently
                    // added to the activity. Null entries in the list fail instanceof and are
                    // skipped too.
                    if ((fragment instanceof IConnectivityListener) && (fragment.isAdded()))
                    {
                        connectivityListenerList.add((IConnectivityListener)fragment);
                    }
                }
            }
        }

        // Check if the Activity that is in the foreground implements a listener
        if (context instanceof IConnectivityListener)
        {
        	connectivityListenerList.add((IConnectivityListener)context);
        }

        return connectivityListenerList;
    }
	
	/**
	 * Snapshots the cached active list into one ProductOfflineChanges per non-null item, holding
	 * product id, quantity and scratched state. It sends these with the list id to
	 * MslGeneralAppRequestDispatcherService. With no cached list, the sync still goes out with an
	 * empty item list.
	 */
	private void launchListFullSyncRequestOnABckgService(Context context)
	{
        // Creating a new List Full Sync Request object for the following request
        MslApiListFullSyncCommand.MslListFullSyncParams mslListFullSyncParams = new MslApiListFullSyncCommand.MslListFullSyncParams();
        mslListFullSyncParams.setListID(MslGlobals.ActiveListCache.getListId());

        List<ProductOfflineChanges> productOfflineChangesList = new ArrayList<>();
        
        MslCommandResponseGetList commandResponseGetList = MslGlobals.ActiveListCache.getList();
        List<DepartmentGetList> departments;
        List<DepartmentGetListItem> items;
        
        if (commandResponseGetList != null)
        {
        	departments = commandResponseGetList.getDepartments();
            // Null or empty department and item lists are skipped via isNotNullNotEmpty, and null
            // entries inside them are skipped by the null checks.
            if (JavaUtils.isNotNullNotEmpty(departments))
            {
	            for (DepartmentGetList department : departments)
	            {
	                if (department != null)
	                {
	                	items = department.getItems();
	                    if (JavaUtils.isNotNullNotEmpty(items))
	                    {
	                        for (DepartmentGetListItem item : items)
	                        {
	                            if (item != null)
	                            {
	                                Product product = item.getProduct();
	                                ProductOfflineChanges productOfflineChanges =
	                                        new ProductOfflineChanges(product.getProductId(), item.getQuantity(),
	                                                                  item.isScratched());
	                                productOfflineChangesList.add(productOfflineChanges);
	                            }
	                        }
	                    }
	                }
	            }
            }
        }
        mslListFullSyncParams.setProductOfflineItems(productOfflineChangesList);

        Intent listFullSyncBackgroundService = new Intent(context, MslGeneralAppRequestDispatcherService.class);
        listFullSyncBackgroundService.putExtra("requestKey",
                                               MslGeneralAppRequestDispatcherService.ERequestKeys.LIST_FULL_SYNC_AND_SET_GENERIC_LIST);

        // Packing the request parameters into an array (in order to add them to the request-intent we're about to
        // send to the service)
        Parcelable[] parcelableParams = {mslListFullSyncParams};
        listFullSyncBackgroundService.putExtra("requestParams", parcelableParams);

        // Send the Intent to MslGeneralAppRequestDispatcherService class
        context.startService(listFullSyncBackgroundService);		
	}
	
}
