package com.jalneren.mysuperlist.infra.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.res.ResourcesCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class is a singleton
 */
@SuppressWarnings("UnusedDeclaration")
public final class AndroidUtils {

	public static final String TAG = "AndroidUtils";

	//**********************************************************************************************
	//Members
	//**********************************************************************************************
	private Map<String, PowerManager.WakeLock> mWakeLockMap;
	private ConnectivityManager mConnectivityManager;

	//**********************************************************************************************
	/** Prevent direct instantiation */
	//**********************************************************************************************
	private AndroidUtils(){
		mWakeLockMap = new HashMap<String, PowerManager.WakeLock>();

		mConnectivityManager =
				(ConnectivityManager) MslGlobals.GeneralAppInfo.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}


	//**********************************************************************************************
	/**
	 * Get singleton instance of the class
	 * @return the singleton instance
	 */
	//**********************************************************************************************
	public static AndroidUtils getInstance(){
		return AndroidUtilsHolder.INSTANCE;
	}

	//**********************************************************************************************
	/** Get preferred list height */
	//**********************************************************************************************
	public static int getListPreferredItemHeight(FragmentActivity activity) {
		final TypedValue typedValue = new TypedValue();
		final Resources.Theme theme = activity.getTheme();
		// Passing true resolves attribute references to the final value. The dimension is then
		// converted with the display metrics and truncated to int.
		theme.resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);

		final DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		return (int) typedValue.getDimension(metrics);
	}

	//**********************************************************************************************
	/**
	 * Update the display dimensions (width, height)
	 * @param dimensionsArr the array to put the width and height in (index 0 will get the width and index 1 will get the height)
	 */
	//**********************************************************************************************
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static void updateDisplayDimensions(int[] dimensionsArr){
		WindowManager wm = (WindowManager) MslGlobals.GeneralAppInfo.getAppContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The array must hold at least two entries. getSize is used from HONEYCOMB_MR2 on, and
		// older devices fall back to the deprecated getters.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			dimensionsArr[0] = size.x;
			dimensionsArr[1] = size.y;
		} else {
			//Try really old API.
			dimensionsArr[0] = display.getWidth();  // deprecated
			dimensionsArr[1] = display.getHeight();  // deprecated
		}
	}

	//**********************************************************************************************
	/**
	 * Helper method to start an asyncTask
	 * @param asyncTask the AsyncTask to execute
	 * @param <G> the Generic type with which progress is reported
	 * @param <T> the Generic type the AsyncTask returns
	 */
	//**********************************************************************************************
	public static <G, T> void executeAsyncTask(AsyncTask<Void, G, T> asyncTask){
        // The cast to Void[] selects the varargs overload and passes a null params array rather
        // than an array holding one null.
        executeAsyncTask(asyncTask, (Void[])null);
	}

    //**********************************************************************************************
    /**
     * Helper method to start an asyncTask
     * @param asyncTask the AsyncTask to execute
     * @param <G> the Generic type with which progress is reported
     * @param <T> the Generic type the AsyncTask returns
     * @param <P> the Generic type that the AsyncTask receives as params
     */
    //**********************************************************************************************
    @SuppressLint({"InlinedApi", "NewApi"})
    public static <P, G, T> void executeAsyncTask(AsyncTask<P, G, T> asyncTask, P... params){
        //Check if we can execute in a specific Executor (Thread-Pool) from HoneyComb and on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From HONEYCOMB on, execute() runs tasks one at a time on a serial executor. The
            // thread pool lets this task run alongside others.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            asyncTask.execute(params);
        }
    }

    //**********************************************************************************************
    /**
     * Disable the Android Lock Screen
     * 
     * @param ctx App Context
     * @param lockName The name the Lock will have
     */
     //**********************************************************************************************
     public static void disableKeyguard(Context ctx, String lockName) {
    	final KeyguardManager km = (KeyguardManager)ctx.getSystemService(Context.KEYGUARD_SERVICE);
    	final KeyguardManager.KeyguardLock kl = km.newKeyguardLock(lockName);
    	kl.disableKeyguard();
     }

	//**********************************************************************************************
	/**
	 * Creates a new wake lock and acquires it
	 * @param ctx the application context
	 * @param levelAndFlags One of the wake locks below and/or a set of flags
	 * 
	 * Wake Locks:
	 * 		{@link android.os.PowerManager#FULL_WAKE_LOCK}
	 * 		{@link android.os.PowerManager#ACQUIRE_CAUSES_WAKEUP}
	 * 		{@link android.os.PowerManager#ON_AFTER_RELEASE}
	 * 		{@link android.os.PowerManager#PARTIAL_WAKE_LOCK}
	 * 		{@link android.os.PowerManager#SCREEN_DIM_WAKE_LOCK}
	 * 		{@link android.os.PowerManager#SCREEN_BRIGHT_WAKE_LOCK}
	 * 
	 * @param tag the tag of this wake lock
	 * @return the newly created wake lock
	 */
	//**********************************************************************************************
	public PowerManager.WakeLock acquireNewWakeLock(Context ctx, int levelAndFlags, String tag) {
		final PowerManager powerManager = (PowerManager)ctx.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = powerManager.newWakeLock(levelAndFlags, tag);
		wl.acquire();
		// The map keeps one lock per tag. Acquiring again with the same tag replaces the entry, so
		// the earlier lock stays held and can then be released only through the reference returned
		// for it.
		mWakeLockMap.put(tag, wl);
		return wl;
	}

	//**********************************************************************************************
	//**********************************************************************************************
	public void releaseWakeLock(PowerManager.WakeLock wl, String tag){
		// The passed lock is released first, and the tag is then used to reconcile the map. Either
		// argument may be null or blank; a blank tag leaves the map untouched.
		if(wl != null && wl.isHeld()){
			wl.release();
		}

		if(JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(tag)){
			PowerManager.WakeLock wlFromMap = mWakeLockMap.get(tag);
			if(wlFromMap == null){
				MslLogger.e(TAG, "Wake lock targeted for release is was not found by its tag, tag=" + tag);
			} else if(wl != wlFromMap){
				MslLogger.e(TAG, "Wake lock targeted for release is different from the one stored, wakeLock=" + wl + " , wakeLockStored=" + wlFromMap);
				if(wlFromMap.isHeld()){
					wlFromMap.release();
				}
			}
			// Removal happens whether or not a stored lock was found, so a repeated release with
			// the same tag only logs.
			mWakeLockMap.remove(tag);
		}
	}

	//**********************************************************************************************
	//**********************************************************************************************
	public void releaseAndClearAllWakeLocks() {
		for(PowerManager.WakeLock wl : mWakeLockMap.values()){
			if(wl != null && wl.isHeld()){
				wl.release();
			}
		}
		// Cleared after the loop rather than during it, so iterating over values() is not
		// disturbed.
		mWakeLockMap.clear();
	}

	//**********************************************************************************************
	public static Bundle convertMapToBundle(Map<String, Object> map){
		// A null map yields a null Bundle rather than an empty one.
		Bundle bundle = null;
		if(map != null){
			bundle = new Bundle(map.size());
			for (Map.Entry<String, Object> entry : map.entrySet())
			{
				final String key = entry.getKey();
				final Object value = entry.getValue();

				// String, Integer, Boolean and the other boxed types are all Serializable, so
				// these specific checks must stay before the Serializable branch or they would be
				// stored as generic serializables. A value that matches none of the branches,
				// including null, is silently skipped.
				if (value instanceof String) {
					bundle.putString(key, (String)value);
				} else if (value instanceof Integer) {
					bundle.putInt(key, (Integer)value);
				} else if (value instanceof Boolean) {
					bundle.putBoolean(key, (Boolean)value);
				} else if (value instanceof Float) {
					bundle.putFloat(key, (Float)value);
				} else if (value instanceof Double) {
					bundle.putDouble(key, (Double)value);
				} else if (value instanceof Long) {
					bundle.putLong(key, (Long)value);
				} else if (value instanceof Serializable) {
					bundle.putSerializable(key, (Serializable)value);
				} else if (value instanceof Parcelable) {
					bundle.putParcelable(key, (Parcelable)value);
				}
			}
		}
		return bundle;
	}

	//**********************************************************************************************
	/**
	 * Launch the "home" of the device.<br/>
	 * This method will take the user out of the application to the device "home" activity that may be some 3rd party launcher instead of our launcher.
	 */
	//**********************************************************************************************
	public static void launchHome() {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		// Started from the application context, so NEW_TASK is required.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		MslGlobals.GeneralAppInfo.getAppContext().startActivity(intent);
	}

	//**********************************************************************************************
	/**
	 * Launch a new activity with the specified flags
	 * @param context Should be an activity's context - if this isn't the case, the FLAG_ACTIVITY_NEW_TASK Flag will be added to the Intent
	 * @param type The class of the activity that should be launched
	 * @param flags The Intent flags
	 */
	//**********************************************************************************************
	public static void launchActivity(Context context, Class<?> type, int flags) {
		final Context appContext = MslGlobals.GeneralAppInfo.getAppContext();

		boolean addNewTaskFlag = false;

		// A context that is not an activity cannot start an activity into an existing task, so a
		// null or non-activity context is replaced by the app context and given FLAG_ACTIVITY_NEW_TASK.
		if (context == null || !(context instanceof Activity)) {
			context = appContext;
			addNewTaskFlag = true;
		}

		final Intent intent = new Intent(context, type);

		//Add the "Activity" flag if needed
		if (addNewTaskFlag) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// addFlags runs after setFlags, so the caller's flags are combined with NEW_TASK instead
		// of being overwritten.
		intent.addFlags(flags);

		context.startActivity(intent);
	}

	//**********************************************************************************************
	/**
	 * Tries to generate a unique device id.
	 * This method will try to retrieve the AndroidID, if not available the Gsf Android Id, and if that isn't available either the IMEI
	 * @return Unique deviceID as String
	 */
	//**********************************************************************************************
	public static String generateUniqueDeviceId() {
		final Context ctx = MslGlobals.GeneralAppInfo.getAppContext();

		// Fallback order is Android ID, then GSF id, then IMEI. Only null triggers the next
		// source; an empty string is returned as is.
		String fDeviceId = getAndroidID(ctx);
		if (fDeviceId == null) {
			fDeviceId = getGsfAndroidId(ctx);
		}
		if (fDeviceId == null) {
			fDeviceId = getIMEI(ctx);
		}

		return fDeviceId;
	}

    //**********************************************************************************************
    //**********************************************************************************************
    public static String getAndroidID() {
        return getAndroidID(null);
    }

	//**********************************************************************************************
	/**
	 * This method will try to retrieve the AndroidID of the device
	 * @param context The application context
	 * @return The AndroidID
	 */
	//**********************************************************************************************
	private static String getAndroidID(Context context) {
		if (null == context) {
			context = MslGlobals.GeneralAppInfo.getAppContext();
		}

		String androidID = null;
		try {
			// Any exception while reading the setting is reported to Crashlytics and gives null.
			androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (final Exception e) {
			Crashlytics.logException(e);
		}

		return androidID;
	}

    //**********************************************************************************************
    //**********************************************************************************************
    public static String getIMEI() {
        return getIMEI(null);
    }

	//**********************************************************************************************
	/**
	 * This method will try to retrieve the IMEI of the device
	 * @param context The application context
	 * @return The IMEI
	 */
	//**********************************************************************************************
	private static String getIMEI(Context context) {
		if (null == context) {
			context = MslGlobals.GeneralAppInfo.getAppContext();
		}

		String imei = null;
		try {
			// Any exception, such as a missing permission, is reported to Crashlytics and gives
			// null.
			final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		} catch (final Exception e) {
			Crashlytics.logException(e);
		}

		return imei;
	}

    //**********************************************************************************************
    //**********************************************************************************************
    public static String getGsfAndroidId() {
        return getGsfAndroidId(null);
    }

	//**********************************************************************************************
	/**
	 * This method will try to retrieve the Gsf Android Id of the device
	 * @param context The application context
	 * @return The Gsf Android Id
	 */
	//**********************************************************************************************
	private static String getGsfAndroidId(Context context) {
		if (null == context) {
			context = MslGlobals.GeneralAppInfo.getAppContext();
		}

		String gsfAndroidId = null;
		try {
            final Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
            final String ID_KEY = "android_id";
            final String[] params = { ID_KEY };
            final Cursor c = context.getContentResolver().query(URI, null, null, params, null);
            // The query returns key/value rows, with the value in column 1. The decimal string is
            // re-encoded as hex; for example "255" becomes "ff". A missing row keeps the result
            // null. A null cursor or a non-numeric value throws, and is logged and turned into
            // null by the catch.
            try {
                if (c.moveToFirst() && c.getColumnCount() >= 2) {
                    gsfAndroidId = Long.toHexString(Long.parseLong(c.getString(1)));
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
		} catch (final Exception e) {
			Crashlytics.logException(e);
		}

		return gsfAndroidId;
	}

    //**********************************************************************************************
    //**********************************************************************************************
    public static String getMacAddress() {
        String macStr = null;
        final Context context = MslGlobals.GeneralAppInfo.getAppContext();
        try {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // Any failure, including a missing Wi-Fi service, leaves the result null.
            if(wifiManager != null && wifiManager.getConnectionInfo() != null){
                macStr = wifiManager.getConnectionInfo().getMacAddress();
            }
        }catch (Exception e){
            //Ignore
        }

        return macStr;
    }

    //**********************************************************************************************
    //**********************************************************************************************
    public static String getIMEIAndDeviceModel() {
        final TelephonyManager telephonyManager = (TelephonyManager) MslGlobals.GeneralAppInfo.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

        // When no device id is available, string concatenation appends the text "null".
        return Build.DEVICE + " " + Build.MODEL + " " + telephonyManager.getDeviceId();
    }

	//**********************************************************************************************
	/**
	 * Returns the Android OS Version, prefixed with 'A' and padded with ".0" parts
	 * @return The Android OS Version
	 */
	//**********************************************************************************************
	public static String getOS() {
		int index = 0;
		int numOfPeriods = 0;
		final String releaseVer = Build.VERSION.RELEASE;

		// Keeps the leading run of digits and periods and counts the periods, stopping at the
		// first other character.
		while (index < releaseVer.length()) {
			final char aChar = releaseVer.charAt(index);
			if ('.' == aChar) {
				numOfPeriods++;
			} else if (false == Character.isDigit(aChar)) {
				break;
			}

			index++;
		}

		String osVer = releaseVer.substring(0, index);

		// Pads up to four periods. For example, "4.4.2" becomes "A4.4.2.0.0", and "5.0-beta" is
		// cut at '-' and becomes "A5.0.0.0.0". A version that already has four or more periods is
		// not padded.
		while (numOfPeriods < 4) {
			osVer += ".0";
			numOfPeriods++;
		}


		return 'A' + osVer;
	}

	//**********************************************************************************************
	/**
	 * Hides the android soft keyboard
	 * @param v a View on an activity that is being displayed
	 */
	//**********************************************************************************************
	public static void hideSoftKeyboard(View v){
		// A null view is ignored.
		if(v != null){
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	//**********************************************************************************************
	/**
	 * Toggles the visibility of the android soft keyboard
	 * @param ctx the context of an activity to ask for the soft input service
	 */
	//**********************************************************************************************
	public static void toggleSoftKeyboard(Context ctx){
		InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	//**********************************************************************************************
	/**
	 * Causes the IME to be shown.
	 *
	 * @param ctx the context of an activity to ask for the soft input service
	 * @param view The currently focused view, which would like to receive soft keyboard input
	 */
	//**********************************************************************************************
	public static void showSoftKeyboard(Context ctx, View view) {
		InputMethodManager inputMgr = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(view, 0);
	}

	//**********************************************************************************************
	/**
	 * Causes the IME to be shown.
	 *
	 * @param ctx the context of an activity to ask for the soft input service
	 * @param view The currently focused view, which would like to receive soft keyboard input
	 * @param forceShow If <code>true</code> InputMethodManager.SHOW_FORCED is set for the flag of InputMethodManager.showSoftInput() method. Otherwise InputMethodManager.SHOW_IMPLICIT is set.
	 */
	//**********************************************************************************************
	public static void showSoftKeyboard(Context ctx, View view, boolean forceShow) {
		InputMethodManager inputMgr = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(view, forceShow ? InputMethodManager.SHOW_FORCED : InputMethodManager.SHOW_IMPLICIT);
	}

	//**********************************************************************************************
	/**
	 * Request that the soft keyboard display.
	 * @param window Your current window. This is used to set the "is soft keyboard open" flag for a given theme.
	 */
	//**********************************************************************************************
	public static void showSoftKeyboard(Window window)
	{
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

    //**********************************************************************************************
    /** Network Utils **/
    //**********************************************************************************************
    //**********************************************************************************************
    public static NetworkInfo getActiveNetworkInfo() {
        // Goes through the singleton's ConnectivityManager, so the first call also creates the
        // singleton.
        return getInstance().mConnectivityManager.getActiveNetworkInfo();
    }

    public static boolean isActiveNetworkIsMobile() {
	    boolean isMobile = false;

		// Returns false when there is no active network. The extra mobile subtypes are checked
		// only from FROYO on.
		final NetworkInfo activeNetworkInfo = getActiveNetworkInfo();
		if (null != activeNetworkInfo) {
			final int type = activeNetworkInfo.getType();
			if (ConnectivityManager.TYPE_MOBILE == type) {
				isMobile = true;
			}
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				if (  (ConnectivityManager.TYPE_MOBILE_DUN == type) ||
						(ConnectivityManager.TYPE_MOBILE_HIPRI == type) ||
						(ConnectivityManager.TYPE_MOBILE_MMS == type) ||
						(ConnectivityManager.TYPE_MOBILE_SUPL == type) ) {
					isMobile = true;
				}
			}
		}

	    return isMobile;
    }

    public static String getActiveNetworkStrType() {
        final NetworkInfo netInfo = getActiveNetworkInfo();
        // Any network that is not Wi-Fi, including no active network, is reported as "MOBILE".
        if ((null != netInfo) && (ConnectivityManager.TYPE_WIFI == netInfo.getType())) {
            return "WIFI";
        }
        return "MOBILE";
    }

	private static String getPhoneTypeStr(int phoneType) {
		String phoneTypeStr = null;
		switch (phoneType) {
			case TelephonyManager.PHONE_TYPE_CDMA:
				phoneTypeStr = "CDMA";
				break;

			case TelephonyManager.PHONE_TYPE_GSM:
				phoneTypeStr = "GSM";
				break;

			case TelephonyManager.PHONE_TYPE_NONE:
				phoneTypeStr = "No Phone Radio";
				break;
			case TelephonyManager.PHONE_TYPE_SIP:
				phoneTypeStr = "SIP";
				break;

			// Any unlisted phone type maps to "UNKNOWN".
			default:
				phoneTypeStr = "UNKNOWN";
		}

		return phoneTypeStr;
	}

	private static String getSimState(int simState) {
		String simStateStr = null;
		switch (simState) {
			case TelephonyManager.SIM_STATE_ABSENT:
				simStateStr = "ABSENT";
				break;

			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				simStateStr = "NETWORK_LOCKED";
				break;

			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				simStateStr = "PIN_REQUIRED";
				break;

			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				simStateStr = "PUK_REQUIRED";
				break;

			case TelephonyManager.SIM_STATE_READY:
				simStateStr = "READY";
				break;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				simStateStr = "UNKNOWN";
				break;

			// Unlisted SIM states share the "UNKNOWN" label with SIM_STATE_UNKNOWN.
			default:
				simStateStr = "UNKNOWN";
		}

		return simStateStr;
	}

	private static String getDataState(int dataState) {
		String dataStateStr = null;
		switch (dataState) {
			case TelephonyManager.DATA_CONNECTED:
				dataStateStr = "CONNECTED";
				break;

			case TelephonyManager.DATA_CONNECTING:
				dataStateStr = "CONNECTING";
				break;

			case TelephonyManager.DATA_DISCONNECTED:
				dataStateStr = "DISCONNECTED";
				break;

			case TelephonyManager.DATA_SUSPENDED:
				dataStateStr = "SUSPENDED";
				break;

			default:
				dataStateStr = "UNKNOWN";
		}

		return dataStateStr;
	}

	private static String get3GNetworkTypeName(int networkType) {
		String networkTypeStr = null;
		switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				networkTypeStr = "1xRTT";
				break;

			case TelephonyManager.NETWORK_TYPE_CDMA:
				networkTypeStr = "CDMA";
				break;

			case TelephonyManager.NETWORK_TYPE_EDGE:
				networkTypeStr = "EDGE";
				break;

			case TelephonyManager.NETWORK_TYPE_EHRPD:
				networkTypeStr = "eHRPD";
				break;

			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				networkTypeStr = "EVDO rev. 0";
				break;

			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				networkTypeStr = "EVDO rev. A";
				break;

			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				networkTypeStr = "EVDO rev. B";
				break;

			case TelephonyManager.NETWORK_TYPE_GPRS:
				networkTypeStr = "GPRS";
				break;

			case TelephonyManager.NETWORK_TYPE_HSDPA:
				networkTypeStr = "HSDPA";
				break;

			case TelephonyManager.NETWORK_TYPE_HSPA:
				networkTypeStr = "HSPA";
				break;

			case TelephonyManager.NETWORK_TYPE_HSPAP:
				networkTypeStr = "HSPA+";
				break;

			case TelephonyManager.NETWORK_TYPE_HSUPA:
				networkTypeStr = "HSUPA";
				break;

			case TelephonyManager.NETWORK_TYPE_IDEN:
				networkTypeStr = "iDen";
				break;

			case TelephonyManager.NETWORK_TYPE_LTE:
				networkTypeStr = "LTE";
				break;

			case TelephonyManager.NETWORK_TYPE_UMTS:
				networkTypeStr = "UMTS";
				break;

			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				networkTypeStr = "UNKNOWN";
				break;

			default:
				networkTypeStr = "UNKNOWN";
		}

		return networkTypeStr;
	}

    //**********************************************************************************************
    //**********************************************************************************************
    public static boolean isNetworkConnected() {
        final NetworkInfo netInfo = getActiveNetworkInfo();
        // Only a fully connected network counts; a network that is still connecting returns false.
        return (null != netInfo) && netInfo.isConnected();
    }

	//**********************************************************************************************
	/** Resources **/
	public static int getColor(int resId) {
		return getResources().getColor(resId);
	}

	public static String getString(int resId) {
		return getResources().getString(resId);
	}

	public static String getString(int resId, Object... formatArgs) {
		return getResources().getString(resId, formatArgs);
	}

	@SuppressWarnings("unused")
	public static int getInteger(int resId) {
		return getResources().getInteger(resId);
	}

	public static boolean getBoolean(int resId) {
		return getResources().getBoolean(resId);
	}

	@SuppressWarnings("unused")
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// The added 0.5 rounds half up before truncation. For example, 3dp at density 1.5 gives
		// 4.5 + 0.5 = 5px.
		return (int) (dp * density + 0.5f);
	}

	@SuppressWarnings("unused")
	public static int pxToDp(Context context, int px) {
		float density = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse. For example, 5px at density 1.5 gives 3.33 + 0.5 = 3.83, which
		// becomes 3dp.
		return (int) ((px / density) + 0.5);
	}

	//**********************************************************************************************
	//**********************************************************************************************
	public static void showToast(final CharSequence msg, final int duration){
		// Posted to the main handler so a toast can be requested from any thread; a Toast needs a
		// Looper thread.
		MslGlobals.Scheduler.sMainHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(MslGlobals.GeneralAppInfo.getAppContext(), msg, duration).show();
			}
		});
	}

	//**********************************************************************************************
	//**********************************************************************************************
	public static void showToast(final int msgResId, final int duration) throws Resources.NotFoundException {
		// The text is resolved on the calling thread, so an unknown id throws here before anything
		// is posted.
		showToast(getResources().getText(msgResId), duration);
	}

    //**********************************************************************************************
    //**********************************************************************************************
    public static Resources getResources() {
        return MslGlobals.GeneralAppInfo.getAppContext().getResources();
    }

	//**********************************************************************************************
	/**
	 * This utility method centralized the external storage availability check.<br/>
	 *     It will check if it's open and then run the runnables accordingly
	 * @param updateIfMounted This will be run if external storage is <b>mounted</b> (available)
	 * @param updateIfUnmounted This will be run if external storage is <b>unmounted</b> (un available)
	 * @return True if external storage is mounted. False otherwise.
	 */
	//**********************************************************************************************
	@SuppressWarnings("UnusedDeclaration")
	public static boolean performExternalStorageOperation(Runnable updateIfMounted, Runnable updateIfUnmounted) {
		boolean isExternalStorageMounted = false;

		// Only MEDIA_MOUNTED and MEDIA_UNMOUNTED run a runnable. Any other state, such as
		// read-only or removed, runs neither and returns false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (null != updateIfMounted) {
				updateIfMounted.run();
			}

			isExternalStorageMounted = true;
		} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
			if (null != updateIfUnmounted) {
				updateIfUnmounted.run();
			}
		}

		return isExternalStorageMounted;
	}

    //**********************************************************************************************
    //**********************************************************************************************
    public static void sendNotification(Intent notificationIntent, String notificationTitle, String notificationText) {
        final Context ctx = MslGlobals.GeneralAppInfo.getAppContext();

        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        // The back stack is rebuilt with MainActivity's parents, so pressing back from the
        // notification target returns into the app.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(notificationIntent);

        // Request code 0 and FLAG_UPDATE_CURRENT reuse one PendingIntent and replace its extras
        // each time.
        final PendingIntent notificationPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        final android.support.v4.app.NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        mBuilder.setAutoCancel(true)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setContentIntent(notificationPendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText));

        if (MslStorageManager.getInstance().isSounds()) {
            Uri alarmSound = Uri.parse("android.resource://"
                    + ctx.getPackageName() + "/" + R.raw.magic);
            mBuilder.setSound(alarmSound);
        }

        final Notification notification = mBuilder.build();
        // Assigning here overwrites any defaults set by the builder. Vibration is OR-ed in
        // afterwards, and sound is configured through the builder.
        notification.defaults = NotificationCompat.DEFAULT_LIGHTS;

        if(MslStorageManager.getInstance().isVibrate()) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        final NotificationManager mNotificationManager =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification id 0 is fixed, so each new notification replaces the one still shown.
        mNotificationManager.notify(0, notification);
    }

    public static void goToMarket(Context context){
        //Get the market url (by package name)
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());

        //Intent to go to google play
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        //Try to go to google play
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            DialogUtils.showSimpleErrorDialog(context, "Couldn't launch the market", null);
        }
    }

	//**********************************************************************************************
	//**********************************************************************************************
	public static void showDebugToast(String msg){
		showDebugToast(msg, Toast.LENGTH_SHORT);
	}

	//**********************************************************************************************
	//**********************************************************************************************
	public static void showDebugToast(String msg, int duration){
		// Nothing is shown unless debug mode is enabled in storage.
		if(MslStorageManager.getInstance().getIsDebugEnabled()) {
			showToast(msg, duration);
		}
	}

	/**
	 * Disables all children of a ViewGroup
	 * @param enable - Toggle on/off Recursively
	 * @param vg - The ViewGroup to enable/disable recursively
	 */
	public static void disableEnableChildViews(boolean enable, ViewGroup vg){
		// Recurses into nested groups. Clickable is toggled along with enabled, so touches are
		// also dropped.
		for (int i = 0; i < vg.getChildCount(); i++){
			View child = vg.getChildAt(i);
			child.setEnabled(enable);
			child.setClickable(enable);
			if ( child instanceof ViewGroup){
				disableEnableChildViews(enable, (ViewGroup)child);
			}
		}
	}

	/**
	 * Disables the entire ViewGroup hierarchy
	 * @param enable - Toggle on/off Recursively
	 * @param vg - The ViewGroup to enable/disable recursively
	 */
	public static void disableEnableLayout(boolean enable, ViewGroup vg){
		// Unlike disableEnableChildViews, the root group itself is changed too.
		vg.setEnabled(enable);
		vg.setClickable(enable);

		disableEnableChildViews(enable, vg);
	}

	//**********************************************************************************************
	/**
	 * @param operationIntent the intent with the operation and data for the operation to occur
	 * @param triggerAtMsec the time the alarm should first go off, in elapsed realtime milliseconds
	 * @param intervalMsec the inter-update interval in milliseconds
	 * @param uniqueAction the unique action that will get this alarm
	 * @param uniqueRequestCode the unique custom request code
	 */
	//**********************************************************************************************
	public static void setupRepeatingAlarm(Intent operationIntent, long triggerAtMsec, long intervalMsec, String uniqueAction, int uniqueRequestCode) {
		Context ctx = MslGlobals.GeneralAppInfo.getAppContext();

		if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(uniqueAction)) {
			// The action is part of the PendingIntent's identity, together with the request code.
			// cancelAlarm must be given the same action and request code, or it will not match
			// this alarm.
			operationIntent.setAction(uniqueAction);
		}

		//Use FLAG_NO_CREATE to detect if a similar PendingIntent already exists.
		boolean isAlarmAlreadyUp = PendingIntent.getService(ctx, uniqueRequestCode, operationIntent, PendingIntent.FLAG_NO_CREATE) != null;
		if (isAlarmAlreadyUp) {
			AndroidUtils.showDebugToast("Alarm is already set for action: " + uniqueAction);
		}

		//Set the alarm using Inexact methods, so device can choose best combination of battery-optimal options with possibility for repetitions.
		PendingIntent pendingIntent = PendingIntent.getService(ctx, uniqueRequestCode, operationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME counts from boot and does not wake the device, so triggerAtMsec must be
		// based on SystemClock.elapsedRealtime(), not wall-clock time.
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtMsec, intervalMsec, pendingIntent);

		if(MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_GENERAL)) {
			AndroidUtils.showDebugToast("Alarm set for pendingIntent=" + pendingIntent.toString());
			MslLogger.d(TAG, "Alarm set for pendingIntent=" + pendingIntent.toString());
		}
	}

	//**********************************************************************************************
	/**
	 * @param operationIntent the intent with the operation and data for the operation to occur
	 * @param uniqueAction the unique action that will get this alarm
	 * @param uniqueRequestCode the unique custom request code
	 */
	//**********************************************************************************************
	public static void cancelAlarm(Intent operationIntent, String uniqueAction, int uniqueRequestCode) {
		if (operationIntent != null) {
			if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(uniqueAction)) {
				operationIntent.setAction(uniqueAction);
			}

			Context ctx = MslGlobals.GeneralAppInfo.getAppContext();
			// FLAG_UPDATE_CURRENT returns the existing matching PendingIntent, or creates one, so
			// that AlarmManager.cancel() has an equal object to match on.
			PendingIntent pendingIntent = PendingIntent.getService(ctx, uniqueRequestCode, operationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
		}
	}

    //**********************************************************************************************
    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    //**********************************************************************************************
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int generateViewId() {
        // Below API 17 a local counter is used. The compare-and-set loop retries when another
        // thread advanced the counter between the get and the set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (;;) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                // Wraps around and skips 0. For example, result 0x00FFFFFF is returned and the
                // next call gets 1.
                if (newValue > 0x00FFFFFF) newValue = 0x00000001;
                if (sNextGeneratedId.compareAndSet(result, newValue))  {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    /**
     * Starts at 1 so the first generated id is never 0.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    //**********************************************************************************************
    //**********************************************************************************************
    public static void openUrl(Context context, String url, String dialogTitle) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));

        // No NEW_TASK flag is added, so the context must be an activity.
        context.startActivity(Intent.createChooser(i, dialogTitle));
    }

    //**********************************************************************************************
    //**********************************************************************************************
    public static void openEmail(Context context, String recipient, String subject, String emailMessage, String dialogTitle) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, emailMessage);
        // This MIME type limits the chooser to apps that handle email messages.
        i.setType("message/rfc822");

        context.startActivity(Intent.createChooser(i, dialogTitle));
    }

    public static String parseOnlyDate(String date){
        // A new formatter is created per call, so no SimpleDateFormat instance is shared between
        // threads. Parsing accepts a leading date with trailing text, so "05-03-2016 10:00:00"
        // becomes "05-03-2016". An unparsable input yields null.
        SimpleDateFormat outformat = new SimpleDateFormat("dd-MM-yyyy");
        Date tmpdate = parseDate(date, "dd-MM-yyyy");

        return (tmpdate == null ? null : outformat.format(tmpdate));
    }

    public static Date parseDate(String date){
        return parseDate(date, "dd-MM-yyyy HH:mm:ss");
    }

    private static Date parseDate(String date, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        Date outputDate = null;

        try {
            // Uses the default locale and time zone. On a ParseException, null is returned after
            // printing the stack trace.
            outputDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputDate;
    }

    public static File getCashbackImagesDirectory(){
        File cacheDir = MslGlobals.GeneralAppInfo.getAppContext().getExternalCacheDir();

        // The external cache is used only when storage is mounted; otherwise the internal cache is
        // used.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            cacheDir = MslGlobals.GeneralAppInfo.getAppContext().getCacheDir();
        }

        File picturesCacheDir = new File(cacheDir, "Pictures");

        if(!picturesCacheDir.exists()){
            picturesCacheDir.mkdirs();
        }

        // Returns null when the directory could not be created or the path exists as a file.
        if(!picturesCacheDir.isDirectory())
            picturesCacheDir = null;

        return picturesCacheDir;
    }

    public static String getAppVersion() {
        String result = null;
        try {
            final Context context = MslGlobals.GeneralAppInfo.getAppContext();
            final PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            final String formattedVersion = context.getResources().getString(R.string.about_us_version);
            // The format string receives the version name first and the version code second.
            result = String.format(formattedVersion, pInfo.versionName, pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Log if failed to get the version
            MslLogger.getInstance().logRemoteException(e);
        }

        return result;
    }

    public static String getDeviceDensityName() {
        String densityName = null;

        float deviceDPI = getResources().getDisplayMetrics().density;
        // Each bucket is the lowest density at or above its threshold. For example, density 2.625
        // falls below 3.0 and reports "xhdpi".
        if (deviceDPI >= 4.0f) {
            densityName = "xxxhdpi";
        } else if (deviceDPI >= 3.0f) {
            densityName = "xxhdpi";
        } else if (deviceDPI >= 2.0f) {
            densityName = "xhdpi";
        } else if (deviceDPI >= 1.5f) {
            densityName = "hdpi";
        } else if (deviceDPI >= 1.0f) {
            densityName = "mdpi";
        } else {
            densityName = "ldpi";
        }

        return densityName;
    }

    public static int[] getDrawableWidthAndHeight(int resource){
        int width = 0;
        int height = 0;

        // Only bitmap and nine-patch drawables report a size; any other drawable type yields {0,
        // 0}.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), resource, null);

        if(drawable instanceof BitmapDrawable){
            BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);

            width = bitmapDrawable.getIntrinsicWidth();
            height = bitmapDrawable.getIntrinsicHeight();
        }
        else if(drawable instanceof NinePatchDrawable){
            NinePatchDrawable ninePatchDrawable = ((NinePatchDrawable) drawable);

            width = ninePatchDrawable.getIntrinsicWidth();
            height = ninePatchDrawable.getIntrinsicHeight();
        }

        return new int[] { width, height };
    }

    public static void addStrikeThrough(TextView tv){
        tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void removeStrikeThrough(TextView tv){
        // Masks out only the strike-through bit and keeps all other paint flags.
        tv.setPaintFlags(tv.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
    }

    /**
     * Sets the direction of a password EditText according to its content:
     * while there is no text the layout and text direction are inherited, and once
     * the user starts typing the direction is set to LTR
     */
    public static void fixPasswordEditTextToSupportRTL(final EditText passwordEditText){
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The before-change callback sees removals that take out all the text and insert
                // nothing, such as clearing the field, and reverts to inherited direction. Every
                // other edit forces LTR.
                if(start == 0 && after == 0 && count == s.length()){
                    //Inherit direction
                    passwordEditText.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
                    passwordEditText.setTextDirection(android.view.View.TEXT_DIRECTION_INHERIT);
                }
                else{
                    //Set LTR
                    passwordEditText.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    passwordEditText.setTextDirection(android.view.View.TEXT_DIRECTION_LTR);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static void setViewAsLTRorRTLBasedOnFlavor(View view){
        if(view != null){
            // Direction and alignment come from integer resources, so each build flavor can define
            // its own values.
            view.setLayoutDirection(getInteger(R.integer.msm_layout_direction));
            view.setTextDirection(getInteger(R.integer.msm_text_direction));
            view.setTextAlignment(getInteger(R.integer.msm_text_alignment));
        }
    }

	//**********************************************************************************************
	private static class AndroidUtilsHolder {
		/**
		 * Holder idiom: the instance is built on the first getInstance() call, and the JVM's class
		 * initialisation makes that creation happen once even across threads. The constructor
		 * reads the application context, so nothing may call getInstance() before that context is
		 * available.
		 */
		public static final AndroidUtils INSTANCE = new AndroidUtils();
	}
}
