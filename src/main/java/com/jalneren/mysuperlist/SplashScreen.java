/*
 * Launch screen that decides where to send the user on each start. onStart reads optional
 * notification extras from the launch intent. When online, it sends one batched request: an API
 * minimal-version check, plus a geo-notification state report when the extras carry one. The
 * success or failure callback then passes the version verdict and current connectivity to
 * handleInitialFlow. When offline, it calls handleInitialFlow at once with the version treated as
 * current. handleInitialFlow picks the next activity from the version result, the session's
 * auth/skip state, the tour flag and any deep-link data. launchActivity then starts that activity
 * and finishes this one, waiting SPLASH_DELAY first when offline.
 */
package com.jalneren.mysuperlist;

import android.content.Intent;

import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.infra.enums.ENotificationState;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.localstorage.LocalStorage;
import com.jalneren.mysuperlist.login.MainAuthActivity;
import com.jalneren.mysuperlist.login.onboarding.HubActivity;
import com.jalneren.mysuperlist.login.onboarding.TourActivity;
import com.jalneren.mysuperlist.offline.NoInternetConnectionActivity;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.entities.data.User;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiV1BaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseApiMinimalVersion;
import com.jalneren.mysuperlist.utils.apiversion.MslVersionEntity;
import com.jalneren.mysuperlist.utils.apiversion.VersionNotSupportedActivity;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;

public class SplashScreen extends MslBaseFragmentActivity{
	//region CONSTS
	public static final String TAG = "SplashScreen";
	/**
	 * The wait, in milliseconds, before navigating when offline, so the splash stays visible
	 * briefly.
	 */
	public static final long SPLASH_DELAY = 500l;
	//endregion

	//region ENUM
	private enum ERequestKeys{
		API_MINIMAL_VERSION
	}
	//endregion

	//region LIFE CYCLE
	@Override
	protected void onStart(){
		super.onStart();
		/* If opened from Geo notification - check if there is a state attribute set */
		int notificationCalloutID = 0;
		int notificationBannerID = 0;
		ENotificationState notificationState = null;
		try{
			Intent intent = getIntent();
			if (intent != null){
				notificationState = (ENotificationState) intent.getSerializableExtra("notificationState");
				notificationCalloutID = intent.getIntExtra("notificationCalloutId", notificationCalloutID);
				notificationBannerID = intent.getIntExtra("banner", notificationBannerID);
			}

			// When offline, no request is made and the version is assumed current. The result is
			// NoInternetConnectionActivity for an unauthenticated user and HubActivity otherwise,
			// each after SPLASH_DELAY.
			final boolean isOnline = AndroidUtils.isNetworkConnected();
			if(isOnline){
				executeApiVersionCheckAndNotifyGeoNotStateBundleRequest(AndroidUtils.generateUniqueDeviceId(), notificationCalloutID, notificationBannerID, notificationState);
			}
			else{
				handleInitialFlow(true, isOnline);
			}
		}
		catch(Exception e){
			// An exception here is only logged remotely, and this call starts no navigation.
			MslLogger.getInstance().logRemoteException(e);
		}
	}
	//endregion


	//region HANDLE REQUEST PROGRESS CALLBACKS
	/**
	 * Request executed and returned successfully - parse response and continue the initial flow
	 */
	@Override
	protected boolean onMslRequestSuccess(final MslBaseCommandResponse mslCommandResponse){
		MslLogger.d(TAG, "--> onMslRequestSuccess()");
		boolean result = false;
		// The response is handled only when the base class reports success. A response of any
		// other type counts as handled without navigating.
		if (super.onMslRequestSuccess(mslCommandResponse)){
			if (mslCommandResponse instanceof MslCommandResponseApiMinimalVersion){
				MslCommandResponseApiMinimalVersion apiMinimalVersionResponse = (MslCommandResponseApiMinimalVersion) mslCommandResponse;
				String apiMinimalVersion = apiMinimalVersionResponse.getApiMinimalVersion();
				MslVersionEntity serverVersion = new MslVersionEntity(apiMinimalVersion, 0);
				// versionUpToDate is true when the server's minimal version is equalsOrSmaller
				// than the installed app version. A false value routes to
				// VersionNotSupportedActivity.
				boolean versionUpToDate = serverVersion.equalsOrSmaller(MslGlobals.GeneralAppInfo.getAppVersion());

				/** SKIP **/
				boolean isSkipEnabled = apiMinimalVersionResponse.getSettings().getSkip().getIsEnabled();
				// The skip setting is saved before handleInitialFlow so that later flows can read
				// it.
				MslStorageManager.getInstance().setIsSkipEnabled(isSkipEnabled);

				User userDetails = apiMinimalVersionResponse.getUser();
				if(userDetails != null){
					MslGlobals.UserProfile.setUserDetails(userDetails);
				}
				// Connectivity is checked again here because it may have changed while the request
				// was in flight.
				result = handleInitialFlow(versionUpToDate, AndroidUtils.isNetworkConnected());
			}
			else{
				result = true;
			}
		}

		return result;
	}

	/**
	 * Request failed - continue the initial flow treating the version as up to date
	 */
	@Override
	protected boolean onMslRequestFailure(final Object requestCacheKey, final SpiceException spiceException){
		MslLogger.d(TAG, "--> onMslRequestFailure()");
		super.onMslRequestFailure(requestCacheKey, spiceException);

		// A failed check does not block the user. The version is treated as current and the normal
		// flow continues.
		return handleInitialFlow(true, AndroidUtils.isNetworkConnected());
	}

	//endregion

	//region PRIVATE METHODS
	private boolean handleInitialFlow(boolean versionUpToDate, final boolean isOnline){
		// Returns false only when the version is not supported. Every other path returns true,
		// including the deep-link path.
		boolean isHandled = true;

		if(!versionUpToDate){
			Intent intent = MslIntentGenerator.Generate(this, VersionNotSupportedActivity.class);
			// The delayed flag is !isOnline, so the online paths navigate at once and the offline
			// paths wait SPLASH_DELAY.
			launchActivity(intent, !isOnline);
			isHandled = false;
		}
		else{
			boolean isUserAuth = MslGlobals.UserSession.isAuth();
			boolean isUserSkipped = MslGlobals.UserSession.isSkipped();

			if(!isUserAuth && !isUserSkipped){
				Intent intent;
				if(isOnline){
					// The tour is shown only outside the IL version, and only until the
					// tourAccomplished preference is true.
					if(!MslGlobals.GeneralAppInfo.isIL_Version() && !LocalStorage.getInstance().getBooleanFromPref("tourAccomplished")){
						intent = MslIntentGenerator.Generate(this, TourActivity.class);
					}
					else{
						// Data on the launch intent hands control to FlowController's post-login
						// flow. It returns early, so this method neither starts an activity nor
						// finishes the splash.
						if(getIntent().getData() != null){
							FlowController.getInstance().startPostLoginFlow(this, getMslRequestListener(), null, 0, false);
							AndroidUtils.showDebugToast("User not authed/skipped & Online & DeepLink");
							return isHandled;
						}
						else{
							intent = MslIntentGenerator.Generate(this, MainAuthActivity.class);
							AndroidUtils.showDebugToast("User not authed/skipped & Online -> MainAuthActivity");
						}
					}
				}
				else{
					intent = MslIntentGenerator.Generate(this, NoInternetConnectionActivity.class);
				}
				launchActivity(intent, !isOnline);
			}
			else{
				// A user who is authenticated or has skipped login always goes to the hub, online
				// or offline.
				Intent intent = MslIntentGenerator.Generate(this, HubActivity.class);
				launchActivity(intent, !isOnline);
			}
		}
		return isHandled;
	}

	private void executeApiVersionCheckAndNotifyGeoNotStateBundleRequest(final String deviceKey, final int notificationCalloutID, final int notificationBannerID, final ENotificationState notificationState){
		ArrayList<MslApiV1BaseCommand> commands = new ArrayList<>();
		commands.add(MslCommandV1Builder.buildApiMinimalVersionCommand());
		// The geo state report is added only when both a callout ID and a state came from the
		// intent. For example, callout 7 with a null state sends only the version check.
		if (notificationCalloutID != 0 && notificationState != null){
			commands.add(MslCommandV1Builder.buildNotifyGeoNotificationStateCommand(notificationCalloutID, notificationState));
		}

		/* Format Request */
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringPostRequestFactory().
				generateRequest(commands.toArray(new MslApiV1BaseCommand[commands.size()]));

		// The banner ID goes on as a query parameter, not as a command, and only when it is
		// non-zero.
		if (notificationBannerID != 0){
			request.appendQueryParameter("banner", String.valueOf(notificationBannerID));
		}
		// The request gets its own timeout so the splash does not wait too long. A timeout comes
		// back through onMslRequestFailure, which continues as if the version were current.
		request.setTimeout(MslConstants.REST.GET_MIN_VERSION_REQUEST_TIMEOUT_IN_MSEC);

		/* Execute request */
		getAsyncTaskManager().execute(request, ERequestKeys.API_MINIMAL_VERSION, -1l, getMslRequestListener());
	}

	private void launchActivity(final Intent intent, final boolean delayed){
		// Both branches start the target and then finish the splash, so pressing Back does not
		// return here.
		if(delayed){
			MslGlobals.Scheduler.sMainHandler.postDelayed(new Runnable(){
				@Override
				public void run(){
					startActivity(intent);
					finish();
				}
			}, SPLASH_DELAY);
		}
		else{
			startActivity(intent);
			finish();
		}
	}
	//endregion

	//region OVERRIDE
	@Override
	protected MslTrackPageViewEntity getPageViewEntity() { return new MslTrackPageViewEntity("Start/Splash"); }
	//endregion
}
