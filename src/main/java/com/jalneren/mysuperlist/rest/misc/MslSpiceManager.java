/*
 * Extends SpiceManager with a single progress dialog shared by all requests that ask for one.
 * executeWithProgressBar checks its arguments and posts a task to
 * MslGlobals.Scheduler.sMainHandler that records the cache key and shows the dialog, then starts
 * the request. When the notifier finishes a request, it calls dismissProgressBarIfRequired, which
 * removes that key on the same handler and dismisses the dialog once no keys remain. The dialog
 * and key set are static, so all instances share them, and the shown code changes the key set only
 * inside tasks posted to that one handler.
 */
package com.jalneren.mysuperlist.rest.misc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.jalneren.mysuperlist.MslApplication;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashSet;
import java.util.Set;

import roboguice.util.temp.Ln;

public class MslSpiceManager extends SpiceManager
{
	/**
	 * The single dialog shared by all requests; it is null whenever none is showing.
	 */
	private static ProgressDialog sProgressDialog;
	/**
	 * Keys of requests still waiting under the dialog. Equal keys collapse into one entry, so if
	 * two running requests share key K, the first to finish empties the set and closes the dialog.
	 */
	private static Set<Object> sRequestKeySet = new HashSet<Object>();

	public MslSpiceManager(Class<? extends SpiceService> spiceServiceClass)
	{
		super(spiceServiceClass);
		
		// limit logging only to Error
		if ( !MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_REST) )
		{
			Ln.getConfig().setLoggingLevel(Log.ERROR);
		}
	}

	public <T> void executeWithProgressBar(SpiceRequest<T> request, 
			Object requestCacheKey, long cacheExpiryDuration, RequestListener<T> requestListener, 
			Context uiContext, 
			String progressBarTitle, // can pass NULL -> in this case default which is "Please Wait"
			String progressBarBody) // can pass NULL value -> in this case default which is "Loading"
	{
		// The cache key is needed to track the dialog. The context must be an Activity, because
		// showProgressDialog casts it, so the application context is rejected.
		if ( requestCacheKey == null || 
			 uiContext == null || (uiContext instanceof MslApplication) )
		{
			String errorMsg = requestCacheKey == null ? "request cache key is null or invalid!" : 
							  "Context is null or invalid (app context is not supported)";
			throw new IllegalArgumentException(errorMsg);
		}
		
		// Posted before execute, so on the shared handler the key is added ahead of the removal
		// the notifier posts when this request completes.
		showProgressDialogIfRequired(uiContext, requestCacheKey, progressBarTitle, progressBarBody);
		super.execute(request, requestCacheKey, cacheExpiryDuration, requestListener);
	}
	
	public <T> void executeWithProgressBar(SpiceRequest<T> request, 
			Object requestCacheKey, long cacheExpiryDuration, RequestListener<T> requestListener,
			Context uiContext)
	{
		executeWithProgressBar(request, requestCacheKey, cacheExpiryDuration, requestListener, uiContext, null, null);
	}
	
	/**
	 * Example: with keys {A, B}, finishing A leaves {B} and the dialog stays, then finishing B
	 * empties the set and dismisses it. An unknown key removes nothing and keeps the dialog, and
	 * an empty set always dismisses.
	 */
	public static void dismissProgressBarIfRequired(final Object requestCacheKey) 
	{
		MslGlobals.Scheduler.sMainHandler.post(new Runnable() 
				{
					@Override
					public void run() 
					{
						if (sRequestKeySet.isEmpty() || 
								(sRequestKeySet.remove(requestCacheKey) && sRequestKeySet.isEmpty()))
							dismissProgressBar();
					}

				});		
	}
	
	public static void dismissProgressBar() 
	{
		// Any exception from dismiss is swallowed, and the field is cleared either way so the next
		// show can create a new dialog.
		if ( sProgressDialog != null && sProgressDialog.isShowing() )
		{
			try
			{
				sProgressDialog.dismiss();
			}catch(Exception e){}
		}
		
		sProgressDialog = null;
	}

	private static void showProgressDialogIfRequired(final Context uiContext, 
													 final Object requestCacheKey, 
													 final String title,
													 final String body) 
	{
		{
			// Adding the key and showing the dialog run together on the shared handler, which
			// keeps them in order with the removals in dismissProgressBarIfRequired.
			MslGlobals.Scheduler.sMainHandler.post(new Runnable() 
					{
						@Override
						public void run() 
						{
							sRequestKeySet.add(requestCacheKey);
							showProgressDialog(uiContext, title, body);
						}

					});
		}
	}
	
	public static void showProgressDialog(Context uiContext, String title, String body)
	{
		// An existing dialog is kept as is, so a later request's title and body are ignored while
		// one is showing. A finishing activity gets no dialog, but its key stays in the set.
		if ( sProgressDialog == null && uiContext != null )
		{
			// verify activity is not finishing
			Activity activityContext = (Activity)uiContext;
			if ( !activityContext.isFinishing() )
			{
				// Shows an indeterminate dialog, using the string resources when title or body is
				// null.
				sProgressDialog = ProgressDialog.show(uiContext, 
						title == null ? uiContext.getString(R.string.progress_dialog_title_please_wait) : title , 
						body  == null ? uiContext.getString(R.string.progress_dialog_message_loading) : body, 
						true);
			}
		}
	}
	
	/**
	 * True while at least one request key is still pending.
	 */
	public static boolean isProgressDialogShouldBeShown()
	{
		return !sRequestKeySet.isEmpty();
	}
}
