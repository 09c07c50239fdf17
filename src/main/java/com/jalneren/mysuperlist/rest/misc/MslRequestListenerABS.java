/*
 * Base request listener whose default failure handling logs each failure to Crashlytics and the
 * app logger, then picks a UI reaction from the exception type and its cause. Each callback has
 * two forms: the library's one-argument callbacks, and overloads that also take the request cache
 * key, which MslRequestListenerNotifier calls for subclasses of this class. The one-argument
 * failure forwards with a null key, and the keyed success overload drops the key and calls
 * onRequestSuccess(RESULT), which subclasses override to use the result.
 */
package com.jalneren.mysuperlist.rest.misc;

import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.rest.error.MslGlobalRequestErrorException;
import com.jalneren.mysuperlist.rest.error.MslServerInternalErrorException;
import com.jalneren.mysuperlist.shelves.ShelfFragment;
import com.jalneren.mysuperlist.utils.OopsActivity;
import com.jalneren.mysuperlist.utils.ServerIsDownActivity;
import com.jalneren.mysuperlist.utils.apiversion.VersionNotSupportedActivity;
import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

public abstract class MslRequestListenerABS<RESULT> implements PendingRequestListener<RESULT>
{
	/**
	 * Tag passed to MslLogger for the network error log line.
	 */
	public static final String TAG = "MslRequestListener"; 
	
	/**
	 * @see com.octo.android.robospice.request.listener.RequestListener#onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException)
	 */
	@Override
	public void onRequestFailure(SpiceException spiceException)
	{
		// A null key is never a String, so this path always shows the no-connection toast.
		onRequestFailure(null, spiceException);
	}
	
	
	/**
	 * Default implementation logs the error and handles 2 cases:
	 * 
	 * 1. No Network Connection - shows a toast, unless the request cache key
	 *    belongs to a shelf mode request.
	 * 2. Network error - launches the matching error screen.
	 */
	public void onRequestFailure( Object requestCacheKey, SpiceException spiceException)
	{
		Crashlytics.logException(spiceException);
		
		MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, TAG, "Msl API Network Error: " + spiceException.toString());
		
		// A missing connection only produces a toast, and no error screen is launched.
		if ( spiceException instanceof NoNetworkException )
		{
			showNoConnectionToast(requestCacheKey);
		}
		else if ( spiceException instanceof NetworkException )
		{
			Throwable causeThr = spiceException.getCause();
			
			if ( causeThr instanceof MslServerInternalErrorException )
			{
				AndroidUtils.launchActivity(MslGlobals.GeneralAppInfo.getAppContext(), OopsActivity.class, 0);
			}
			else if (causeThr instanceof MslGlobalRequestErrorException)
			{
				// A message containing "not match client version" opens the version screen; any
				// other global request error opens the oops screen.
				if ( causeThr.getMessage().contains("not match client version") )
				{
					AndroidUtils.launchActivity(MslGlobals.GeneralAppInfo.getAppContext(), VersionNotSupportedActivity.class, 0);
				}
				else
				{
					AndroidUtils.launchActivity(MslGlobals.GeneralAppInfo.getAppContext(), OopsActivity.class, 0);	
				}
			}
			else if ( !MslGlobals.UserSession.isUser() ) // only no user has error message for network error!
			{
				AndroidUtils.launchActivity(MslGlobals.GeneralAppInfo.getAppContext(), ServerIsDownActivity.class, 0);
			}
		}
	}
	
	/**
	 * Suppresses the toast when the key is a String beginning with the toString() of any
	 * ShelfFragment.EShelfMode constant. A key of another type, or one matching no mode, gets the
	 * toast.
	 */
	private void showNoConnectionToast(Object requestCacheKey) 
	{
		// in this case might not need to show toast
		if ( requestCacheKey instanceof String )
		{
			String requestCacheKeyString = requestCacheKey.toString();
			for ( ShelfFragment.EShelfMode shelfMode : ShelfFragment.EShelfMode.values())
			{
				if ( requestCacheKeyString.startsWith(shelfMode.toString()) )
				{
					return;
				}
			}
		}
		
		AndroidUtils.showToast("Operation failed! Internet Connection is Required...", Toast.LENGTH_SHORT);
	}

	/**
	 * @see com.octo.android.robospice.request.listener.RequestListener#onRequestSuccess(java.lang.Object)
	 */
	@Override
	public void onRequestSuccess(RESULT result)
	{
		
	}
	
	/**
	 * The cache key is ignored here, so a subclass overriding only the one-argument form still
	 * receives results delivered through the notifier.
	 */
	public void onRequestSuccess(Object requestCacheKey, RESULT result)
	{
		onRequestSuccess(result);
	}


	/**
	 * Left empty, so a pending request that is not found triggers no reaction unless a subclass
	 * overrides this.
	 */
	@Override
	public void onRequestNotFound()
	{
		
	}
}
