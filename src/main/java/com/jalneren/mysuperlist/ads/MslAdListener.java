package com.jalneren.mysuperlist.ads;

import com.google.android.gms.ads.AdListener;
import com.jalneren.mysuperlist.infra.log.MslLogger;

/**
 * Custom ad listener
 *  - to add/intercept events
 */
public class MslAdListener extends AdListener {
	/**
	 * Every callback here only logs under TAG. Subclasses override callbacks to react to ad events
	 * and call super to keep the log line.
	 */
	public static final String TAG = "MslAdListener";
	/**
	 * Called when an ad is loaded.
	 */
	@Override
	public void onAdLoaded() {
		MslLogger.d(TAG, "Ads onAdLoaded()");
	}

	/**
	 * Called when an ad is not loaded.
	 */
	@Override
	public void onAdFailedToLoad(int errorCode) {
		MslLogger.d(TAG, "Ads onAdFailedToLoad(), errorCode="+errorCode);
	}

	/**
	 * Called when an ad opens an overlay that covers the screen.
	 */
	@Override
	public void onAdOpened() {
		MslLogger.d(TAG, "Ads onAdOpened()");
	}

	/**
	 * Called when the user is about to return to the application after clicking on an ad.
	 */
	@Override
	public void onAdClosed() {
		MslLogger.d(TAG, "Ads onAdClosed()");
	}

	/**
	 * Called when an ad leaves the application (for example, to go to the browser).
	 */
	@Override
	public void onAdLeftApplication() {
		MslLogger.d(TAG, "Ads onAdLeftApplication()");
	}
}
