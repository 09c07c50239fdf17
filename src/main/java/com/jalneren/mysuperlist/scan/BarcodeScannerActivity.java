package com.jalneren.mysuperlist.scan;

import com.facebook.appevents.AppEventsLogger;
import com.google.zxing.client.android.CaptureActivity;
import com.jalneren.mysuperlist.MslApplication;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.enums.EAppState;

/**
 * Barcode scanner activity. Tracks the "Scan" page view and keeps the app
 * state in sync while the scanner is shown.
 */
public class BarcodeScannerActivity extends CaptureActivity {

	/** Log tag */
	public static final String TAG = "BarcodeScannerActivity";

	/**
	 * action to be triggered by other apps requesting an "is-a-barcode-scanner"
	 * action
	 */
	public static final String INTENT_ACTION_SCAN = "com.jalneren.mysuperlist.SCAN";

	@Override
	protected void onStart() {
		super.onStart();
		// The page view is tracked on every start, so coming back to the scanner from another
		// screen counts as a new view.
		MslTrackPageViewEntity trackPageViewEntity = new MslTrackPageViewEntity("Scan");
		// Add track entity
		AnalyticsAndTrackingManager.getInstance().trackPageView(trackPageViewEntity);
	}

	@Override
	protected void onResume() {
		// Reference the app as foreground
		MslApplication.setAppState(EAppState.FOREFROUND);
		super.onResume();

		// Facebook app events activation
		AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id));
	}

	@Override
	protected void onPause() {
		// Reference the app as background
		MslApplication.setAppState(EAppState.BACKGROUND);
		// Any pause marks the app as background, including one where the scanner is only partly
		// covered.
		super.onPause();
	}
}
