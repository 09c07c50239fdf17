/*
 * Sets up process-wide services when the process starts and turns app-state changes into debounced
 * local broadcasts. onCreate stores the application context in MslGlobals first, then initializes
 * SDKs, feed logging, managers, push, and the app-state receiver, and resets feed session
 * preferences last. The static setAppState and the main handler share one pending Runnable in
 * sSetAppStateTimer, so repeated calls within the threshold leave only the latest state to be
 * applied. It also receives Appoxee registration callbacks and shows a debug toast for each
 * outcome.
 */
package com.jalneren.mysuperlist;

import android.content.Intent;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;

import com.appoxee.AppoxeeObserver;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.cashback.CashbackManager;
import com.jalneren.mysuperlist.feeds.FeedsManager;
import com.jalneren.mysuperlist.infra.enums.EAppState;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.AppStateBroadcastReceiver;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.normezo.sdk.NormeZo;

import io.fabric.sdk.android.Fabric;

import java.lang.ref.WeakReference;

/**
 * The one and only Application class
 */
public class MslApplication extends MultiDexApplication implements AppoxeeObserver {

	//region VARIABLES
	public static final String TAG = MslApplication.class.getSimpleName();

	/**
	 * The delayed state change still waiting on the main handler. Each setAppState call replaces
	 * it, and it sets itself to null when it runs.
	 */
	private static Runnable sSetAppStateTimer;
	//endregion

	//region LIFE CYCLE
	@Override
	public void onCreate() {
		super.onCreate();

		// This runs before the rest of setup so code that reads the context from MslGlobals, such
		// as broadcastAppStateChanged, finds it already set.
		MslGlobals.GeneralAppInfo.setApplicationContext(this);

		FacebookSdk.sdkInitialize(getApplicationContext());
		Fabric.with(this, new Crashlytics());

		// The start marker goes to the feeds log only when the feeds logging flag is on.
		if(MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS)){
			MslStorageManager.getInstance().appendFeedsLog("jalneRen Process Just Started!");}

		MslGlobals.Analytics.FB.setFBEventLogger(AppEventsLogger.newLogger(this));

		// Only calls CashbackManager.getInstance(), so the manager is built during startup instead
		// of on first use.
		forceManagersAndUtilityClassInit();

		MslGlobals.MslAppoxeeManager.init(this);

		// NormeZo is set up only outside the IL version.
		if(!MslGlobals.GeneralAppInfo.isIL_Version()){
			initNormeZo();
		}

		// The receiver is registered with LocalBroadcastManager, so it gets only broadcasts sent
		// inside this process, such as those from broadcastAppStateChanged.
		registerAppStateBroadcastReceiver();

		/* Invoked last, after all other setup */
		FeedsManager.resetFeedsSessionPrefs();
	}
	//endregion

	//region PRIVATE METHODS
	private void forceManagersAndUtilityClassInit(){
		/*Managers & Utils*/
		CashbackManager.getInstance();
	}

	private void initNormeZo(){
		NormeZo.init(getString(R.string.tap_reason_app_id), getString(R.string.tap_reason_app_key), new WeakReference<>(this),
				getString(R.string.msm_app_name));

		NormeZo.getConf().setSupportEmail(getString(R.string.contact_us_email));
	}

	private void registerAppStateBroadcastReceiver(){
		LocalBroadcastManager.getInstance(this).registerReceiver(
				new AppStateBroadcastReceiver(),
				AppStateBroadcastReceiver.generateFilter());
	}
	//endregion

	//region PUBLIC METHODS
	public static void setAppState(final EAppState newAppState){
		MslLogger.d(TAG, "setAppState(), newAppState=" + newAppState + " previousAppState=" + MslGlobals.GeneralAppInfo.getAppState());

		// Cancelling the queued change first makes rapid calls collapse into one. For example, if
		// state A and then state B both arrive within APP_STATE_CHANGED_THRESHOLD_IN_MSEC, only B
		// is ever applied.
		MslGlobals.Scheduler.sMainHandler.removeCallbacks(sSetAppStateTimer);
		sSetAppStateTimer = new Runnable(){
			@Override
			public void run(){
				sSetAppStateTimer = null;

				// The stored state is updated and broadcast only when it actually differs. If the
				// app flips away and back within the threshold, nothing is sent.
				if(MslGlobals.GeneralAppInfo.getAppState() != newAppState){
					MslGlobals.GeneralAppInfo.setAppState(newAppState);
					broadcastAppStateChanged(newAppState);
				}
			}
		};
		MslGlobals.Scheduler.sMainHandler.postDelayed(sSetAppStateTimer, MslConstants.GeneralAppSettings.APP_STATE_CHANGED_THRESHOLD_IN_MSEC);
	}

	public static void broadcastAppStateChanged(final EAppState newAppState){
		// Receivers must match this action, the category and the extra key exactly. The extra
		// carries the EAppState value as a Serializable.
		Intent appStateChangedBroadcast = new Intent("com.jalneren.mysuperlist.APP_STATE_CHANGED");
		appStateChangedBroadcast
				.addCategory("com.jalneren.mysuperlist.APP_STATE")
				.putExtra("com.jalneren.mysuperlist.EXTRA_APP_STATE", newAppState);

		LocalBroadcastManager.getInstance(MslGlobals.GeneralAppInfo.getAppContext()).sendBroadcast(appStateChangedBroadcast);
	}
	//endregion

	//region APPOXEE METHODS
	@Override
	public void onRegistrationCompleted() {
		// The Appoxee observer callbacks only show debug toasts. The message-update callback does
		// nothing.
		AndroidUtils.showDebugToast("Appoxee registration done!");
	}

	@Override
	public void onRegistrationFailure() {
		AndroidUtils.showDebugToast("Appoxee registration failure");

	}

	@Override
	public void onMessagesUpdateCompleted() {
	}

	@Override
	public void onGeoRegistrationFailure() {
		AndroidUtils.showDebugToast("Appoxee geo registration failure");
	}
	//endregion
}
