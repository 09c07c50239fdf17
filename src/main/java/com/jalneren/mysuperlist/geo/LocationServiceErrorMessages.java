package com.jalneren.mysuperlist.geo;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.ConnectionResult;
import com.jalneren.mysuperlist.R;

/**
 * Maps error codes to message strings.
 */
public class LocationServiceErrorMessages {

	/* Prevent instantiation of this class */
	private LocationServiceErrorMessages() {
	}

	/**
	 * Get a human-readable error string from a Location Services error code
	 * @param context The application context, whose Resources object is used to look up the error message
	 * @param errorCode An error code returned from Location Services
	 * @return The string that corresponds to the error code
	 */
	public static String getErrorString(Context context, int errorCode) {
		// Declared final with no initial value, so every branch, default included, must assign it
		// exactly once or the class will not compile.
		final String outputStringToDisplay;

		// The context must be non-null, because getResources() is called on it directly.
		final Resources mResources = context.getResources();
		// Only the codes listed here get their own message. Any other value, success or an
		// unlisted code included, falls to the generic unknown-error string and never throws.
		switch (errorCode) {
		case ConnectionResult.SERVICE_MISSING:
			outputStringToDisplay = mResources.getString(R.string.connection_error_missing);
			break;
		case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
			outputStringToDisplay = mResources.getString(R.string.connection_error_outdated);
			break;
		case ConnectionResult.SERVICE_DISABLED:
			outputStringToDisplay = mResources.getString(R.string.connection_error_disabled);
			break;
		case ConnectionResult.SIGN_IN_REQUIRED:
			outputStringToDisplay = mResources.getString(R.string.connection_error_sign_in_required);
			break;
		case ConnectionResult.INVALID_ACCOUNT:
			outputStringToDisplay = mResources.getString(R.string.connection_error_invalid_account);
			break;
		case ConnectionResult.RESOLUTION_REQUIRED:
			outputStringToDisplay = mResources.getString(R.string.connection_error_needs_resolution);
			break;
		case ConnectionResult.NETWORK_ERROR:
			outputStringToDisplay = mResources.getString(R.string.connection_error_network);
			break;
		case ConnectionResult.INTERNAL_ERROR:
			outputStringToDisplay = mResources.getString(R.string.connection_error_internal);
			break;
		case ConnectionResult.SERVICE_INVALID:
			outputStringToDisplay = mResources.getString(R.string.connection_error_invalid);
			break;
		case ConnectionResult.DEVELOPER_ERROR:
			outputStringToDisplay = mResources.getString(R.string.connection_error_misconfigured);
			break;
		case ConnectionResult.LICENSE_CHECK_FAILED:
			outputStringToDisplay = mResources.getString(R.string.connection_error_license_check_failed);
			break;
		default:
			outputStringToDisplay = mResources.getString(R.string.connection_error_unknown);
			break;
		}
		return outputStringToDisplay;
	}
}
