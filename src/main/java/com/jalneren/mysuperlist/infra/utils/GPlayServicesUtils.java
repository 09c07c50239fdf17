package com.jalneren.mysuperlist.infra.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.fragment.SimpleDialogFragmentWrapper;

import java.io.IOException;
import java.util.concurrent.Executor;

public final class GPlayServicesUtils {

  public static final String TAG = "GPlayServicesUtils";
  /**
   * Request code for the Play Services error dialog. The resolution result comes back to the
   * activity's onActivityResult with this code.
   */
  public static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;

  private GPlayServicesUtils() {
  }

  /**
   * Check the device to make sure it has the Google Play Services APK. If it
   * doesn't, display a dialog that allows users to download the APK from the
   * Google Play Store or enable it in the device's system settings.
   *
   * @return True for success otherwise false
   */
  public static boolean checkPlayServices(Context context) {

    // Every result other than SUCCESS returns false, whether or not a dialog was shown.
    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    if (resultCode == ConnectionResult.SUCCESS) {
      return true;
    } else {
      // Without a FragmentActivity, nothing is shown and no activity is finished; the caller only
      // gets false.
      if (context instanceof FragmentActivity) {
        FragmentActivity activityContext = (FragmentActivity) context;
        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {

          // getErrorDialog may return null, and in that case no dialog appears.
          Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activityContext, REQUEST_CODE_RECOVER_PLAY_SERVICES);
          if (dialog != null) {
            SimpleDialogFragmentWrapper errorFragment = new SimpleDialogFragmentWrapper();
            errorFragment.setDialog(dialog);
            errorFragment.show(activityContext.getSupportFragmentManager(), SimpleDialogFragmentWrapper.TAG);
          }
        } else {
          MslLogger.i(TAG, "This device is not supported.");
          // For an unrecoverable result, the hosting activity is closed.
          activityContext.finish();
        }
      }
      return false;
    }
  }

  /**
   * Runs on the AsyncTask thread pool because getAdvertisingIdInfo blocks and must not run on the
   * main thread. The callback is invoked on that pool thread too.
   */
  public static void getIdThread(final IAdvertismentInfoCallback advertismentInfoCallback) {
    Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
    executor.execute(new Runnable() {
      @Override
      public void run() {
        Throwable error = null;
        AdvertisingIdClient.Info adInfo = null;
        try {
          adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MslGlobals.GeneralAppInfo.getAppContext());
        } catch (IOException e) {
          // Unrecoverable error connecting to Google Play services (e.g.,
          // the old version of the service doesn't support getting AdvertisingId).
          error = e;
        } catch (GooglePlayServicesRepairableException e) {
          // Encountered a recoverable error connecting to Google Play services.
          error = e;
        } catch (GooglePlayServicesNotAvailableException e) {
          // Google Play services is not available entirely.
          error = e;
        } finally {
          // The callback runs exactly once, even on an unchecked exception, which still propagates
          // afterward with error left null. Whenever no info was fetched, adID is null and the
          // tracking flag is false.
          String adID = null;
          boolean adLimitTrackingEnabled = false;
          if (adInfo != null) {
            adID = adInfo.getId();
            adLimitTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
          }
          advertismentInfoCallback.onAdvertismentInfoReceived(adID, adLimitTrackingEnabled, error);
        }
      }
    });
  }

  public interface IAdvertismentInfoCallback {
    /**
     * @param adId                   The advertising identifier (will be null in case of an exception)
     * @param adLimitTrackingEnabled True if the user has the option limit ad tracking enabled, false in case of an exception
     * @param exceptOccured          The checked exception in case one was thrown, otherwise null
     */
    public void onAdvertismentInfoReceived(String adId, boolean adLimitTrackingEnabled, Throwable exceptOccured);
  }
}
