/*
 * Replaces RoboSpice's default notifier so that success, failure and cancellation are delivered on
 * the main looper and can carry the request cache key. Each notify method wraps its data in a
 * ResultRunnable and posts it to a main-looper handler, with the cache key as the message token.
 * The runnable walks the listener set under its lock and calls the keyed overloads for
 * MslRequestListenerABS subclasses and the plain callbacks for other listeners. It then calls
 * MslSpiceManager.dismissProgressBarIfRequired with the same key, which lets the shared progress
 * dialog close once no keyed request is left.
 */
package com.jalneren.mysuperlist.rest.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.notifier.DefaultRequestListenerNotifier;

import java.util.Set;

import roboguice.util.temp.Ln;

public class MslRequestListenerNotifier extends DefaultRequestListenerNotifier 
{
	/**
	 * Bound to the main looper in the constructor, so every listener callback runs on the UI
	 * thread.
	 */
	private final Handler handlerResponse;

	/**
	 * A null spiceException marks success. Each constructor sets either the result or the
	 * exception, and run() branches only on the exception.
	 */
	private static class ResultRunnable<T> implements Runnable 
	{
		private final Set<RequestListener<?>> listeners;
		private final SpiceException spiceException;
		private final T result;
		private final Object requestCacheKey;

		public ResultRunnable(final Set<RequestListener<?>> listeners, final T result, Object requestCacheKey) 
		{
			this.result = result;
			this.listeners = listeners;
			this.requestCacheKey = requestCacheKey;
			spiceException = null;
		}

		public ResultRunnable(final Set<RequestListener<?>> listeners, SpiceException spiceException, Object requestCacheKey) 
		{
			this.listeners = listeners;
			this.spiceException = spiceException;
			this.requestCacheKey = requestCacheKey;
			result = null;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() 
		{
			// A null listener set skips notification, but the progress-dialog dismissal after this
			// block still runs for the key.
			if (listeners != null) 
			{
				String resultMsg = (spiceException == null ? "success" : "failure");
				Ln.v("Notifying " + listeners.size() + " listeners of request " + resultMsg);
				// Holds the set's monitor during iteration, so other code that synchronizes on the
				// same set cannot modify it in the middle of the loop.
				synchronized (listeners) 
				{
					for (RequestListener<?> listener : listeners) 
					{
						if (listener != null) 
						{
							RequestListener<T> listenerOfT = (RequestListener<T>) listener;
							Ln.v("Notifying %s", listener.getClass().getSimpleName());
							// Listeners built on MslRequestListenerABS get the keyed overloads,
							// which lets their failure handling skip the toast for shelf-mode
							// keys.
							if ( listener instanceof MslRequestListenerABS<?> )
							{
								MslRequestListenerABS<T> castListener = (MslRequestListenerABS<T>)listener;
								if (spiceException == null) 
								{
									castListener.onRequestSuccess(requestCacheKey, result);									
								} 
								else 
								{
									castListener.onRequestFailure(requestCacheKey, spiceException);
								}
							}
							else
							{
								if (spiceException == null) 
								{
									listenerOfT.onRequestSuccess(result);
								} 
								else 
								{
									listener.onRequestFailure(spiceException);
								}
							}
						} 
					}
				}
			}
			
			// dismiss progress dialog
			MslSpiceManager.dismissProgressBarIfRequired(requestCacheKey);
		}
	}
	
	public MslRequestListenerNotifier() 
	{
		handlerResponse = new Handler(Looper.getMainLooper());
	}

	private void post(Runnable r, Object token) 
	{
		// Posting at the current uptime queues the runnable behind messages already waiting. The
		// cache-key token ties the message to its request in the handler queue.
		handlerResponse.postAtTime(r, token, SystemClock.uptimeMillis());
	}

	@Override
	public <T> void notifyListenersOfRequestSuccess(CachedSpiceRequest<T> request, T result, Set<RequestListener<?>> listeners) 
	{
		post(new ResultRunnable<T>(listeners, result, request.getRequestCacheKey()), request.getRequestCacheKey());
	}

	@Override
	public <T> void notifyListenersOfRequestFailure(CachedSpiceRequest<T> request, SpiceException e, Set<RequestListener<?>> listeners) 
	{
		post(new ResultRunnable<T>(listeners, e, request.getRequestCacheKey()), request.getRequestCacheKey());
	}

	@Override
	public <T> void notifyListenersOfRequestCancellation(CachedSpiceRequest<T> request, Set<RequestListener<?>> listeners) 
	{
		// Cancellation is delivered as a failure carrying RequestCancelledException, so listeners
		// see it through onRequestFailure.
		post(new ResultRunnable<T>(listeners, new RequestCancelledException("Request has been cancelled explicitely."), request.getRequestCacheKey()), request.getRequestCacheKey());
	}
}
