/*
 * Shows the sign-in options screen and offers five ways in: registration or sign-in in separate
 * activities, a Facebook login, a Google+ connection, and an optional skip. Both social paths end
 * in executeSocialRequest, which sends a social-connect command through the hosting activity's
 * request manager. onMslRequestSuccess then either opens a one-more-step registration screen or
 * starts the post-login flow, whose list response leads to HubActivity. Google sign-in is a small
 * state machine spread over onClick, onConnectionFailed, resolveSignInError, onActivityResult and
 * onConnected, sharing mGoogleApiClient, mGoogleConnectionResult and two flags. One
 * mProgressDialog field is reused by both social paths and dismissed by whichever callback ends
 * the attempt.
 */
package com.jalneren.mysuperlist.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.FacebookAnalytics;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.activity.SpiceFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.DialogUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.login.onboarding.HubActivity;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.enums.ECommandType;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseSocialConnect;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the buttons, as the Google API client's connection callbacks and
 * as the Facebook login callback, so every outcome returns to this one instance.
 */
public class AuthFragment extends MslBaseFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, FacebookCallback<LoginResult> {

    public static final String TAG = "AuthFragment";

    /**
     * Cache keys passed with requests; onMslRequestFailure compares the key with SOCIAL_CONNECT to
     * tell a failed social-connect call from other failures, and GET_LIST is handed to the
     * post-login flow.
     */
    private enum ERequestKeys {
        SOCIAL_CONNECT,
        GET_LIST,
    }

    private static final int RC_LOGIN = 4;
    private static final int RC_REGISTER = 3;
    private static final int RC_GOOGLE_PERMISSIONS = 2;
    /**
     * Built from the parent fragment's base request code rather than a small literal;
     * onActivityResult matches it through the arithmetic explained there.
     */
    private static final int RC_GOOGLE_SIGN_IN = REQUEST_CODE_MIN_VALUE + 1;

    private GoogleApiClient mGoogleApiClient;

    private ImageButton mFaceBook;
    private ImageButton mGooglePluse;
    private TextView mRegister;
    private TextView mSignIn;
    private View mSkipBtnLayout;

    /**
     * Set true when the Facebook button starts a login and reset once the profile request
     * completes.
     */
    private boolean mStartedFBLogin;

    /**
     * Created in onCreate and given every activity result, so the Facebook SDK can route its login
     * outcome to onSuccess, onError or onCancel.
     */
    private CallbackManager callbackManager;

    /**
     * Shared by the Google and Facebook paths; each new show replaces the reference, so only the
     * latest dialog can be dismissed through it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Last failed connection result, kept so resolveSignInError can launch its resolution.
     */
    private ConnectionResult mGoogleConnectionResult;
    /**
     * True while the user has asked for Google sign-in; only then does onConnectionFailed try to
     * resolve the error. Cleared on connection, or when a resolution screen comes back without
     * RESULT_OK.
     */
    private boolean mGoogleSignInClicked;
    /**
     * True while a resolution screen is open, so further connection failures are not resolved a
     * second time; cleared when either Google request code returns.
     */
    private boolean mGoogleIntentInProgress;

    private boolean mIsPartOfTour;

    private static final String ARGUMENT_IS_PART_OF_TOUR = "isPartOfTour";
    private static final String ARGUMENT_AUTH_TYPE = "authType";

    /**
     * Defaults to MAIN_AUTH, but updateFieldsFromArgs overwrites it with whatever is stored, so a
     * bundle lacking the key leaves it null and onCreateView then returns no view.
     */
    private AuthType mAuthType = AuthType.MAIN_AUTH;

    /**
     * Stores both values in the arguments bundle so they survive fragment recreation;
     * updateFieldsFromArgs reads them back under the same keys.
     */
    public static AuthFragment newInstance(boolean isPartOfTour, AuthType authType) {
        AuthFragment fragment = new AuthFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_IS_PART_OF_TOUR, isPartOfTour);
        args.putSerializable(ARGUMENT_AUTH_TYPE, authType);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Leaves both fields at their defaults when no arguments were set.
     */
    @Override
    protected void updateFieldsFromArgs() {
        Bundle args = getArguments();
        if (args != null) {
            mIsPartOfTour = args.getBoolean(ARGUMENT_IS_PART_OF_TOUR);
            mAuthType = (AuthType) args.getSerializable(ARGUMENT_AUTH_TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback manager must exist before any login starts, because onActivityResult
        // forwards every result to it and registerCallback binds this fragment as the receiver.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;

        // The auth type picks the layout; any other value, including null, yields no view.
        if (mAuthType == AuthType.MAIN_AUTH) {
            view = inflater.inflate(R.layout.main_auth_fragment, container, false);
        } else if (mAuthType == AuthType.SKIPPED_USER_AUTH){
            view = inflater.inflate(R.layout.skipped_user_auth_fragment, container, false);
        } else {
            return null;
        }

        // Both layouts must hold all five views, since each lookup is used at once and a missing
        // id would fail when its listener is set.
        mRegister = (TextView) view.findViewById(R.id.register_btn);
        mSignIn = (TextView) view.findViewById(R.id.login_btn);
        mFaceBook = (ImageButton) view.findViewById(R.id.fb_connect_btn);
        mGooglePluse = (ImageButton) view.findViewById(R.id.google_connect_btn);

        mSkipBtnLayout = view.findViewById(R.id.skip_btn);

        mRegister.setOnClickListener(this);
        mSignIn.setOnClickListener(this);
        mFaceBook.setOnClickListener(this);
        mGooglePluse.setOnClickListener(this);
        mSkipBtnLayout.setOnClickListener(this);


        mRegister.setTypeface(Font.roboto_medium());
        mSignIn.setTypeface(Font.roboto_medium());

        // The skip button is shown only when storage says skipping is enabled; otherwise it is
        // hidden, though its listener is still attached.
        if (MslStorageManager.getInstance().getIsSkipEnabled()) {
            TextView skipBtnText = (TextView) mSkipBtnLayout.findViewById(R.id.skip_text);
            skipBtnText.setTypeface(Font.roboto_regular());
        } else {
            mSkipBtnLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Shows a dialog, not a toast, with a fixed English message.
     */
    private void offlineToastMsg() {
        String message = "No internet connection. Please check your connection and try again.";
        DialogUtils.showSimpleInfoDialog(getActivity(), message, null);
    }

    @Override
    public void onClick(View v) {

        // Every button is blocked while the global online flag is false, so no activity, login or
        // request starts offline.
        if (MslGlobals.Mode.sIsOnline == false) {
            offlineToastMsg();
            return;
        }

        Activity activityContext = getActivity();

        switch (v.getId()) {
            case R.id.register_btn:

                Intent registerIntent = MslIntentGenerator.Generate(activityContext, RegisterActivity.class);
                // Started for result so onActivityResult can close the hosting activity when
                // registration or sign-in reports RESULT_OK.
                startActivityForResult(registerIntent, RC_REGISTER);

                break;

            case R.id.login_btn:

                Intent loginIntent = MslIntentGenerator.Generate(activityContext, SignInActivity.class);
                startActivityForResult(loginIntent, RC_LOGIN);
                break;

            case R.id.fb_connect_btn:

                mStartedFBLogin = true;
                signInWithFacebook();
                break;

            case R.id.google_connect_btn:

                // Google sign-in is refused with an error dialog unless Play services reports
                // SUCCESS on this device.
                int checkGooglePlayServicesAvailable = GooglePlayServicesUtil
                        .isGooglePlayServicesAvailable(activityContext);

                if (checkGooglePlayServicesAvailable != ConnectionResult.SUCCESS) {
                    DialogUtils.showAlertDialog(activityContext, DialogUtils.DialogType.ERROR, getString(R.string.google_sign_in_error_dialog_title),
                            getString(R.string.google_sign_in_error_dialog_msg), getString(R.string.ok), null, null, null, false);
                } else {
                    // A new client is built and connected only when none is currently connecting,
                    // so a second tap during a connect is ignored. The outcome arrives in
                    // onConnected or onConnectionFailed, which close the progress dialog shown
                    // here.
                    if ((mGoogleApiClient != null && mGoogleApiClient.isConnecting()) == false) {
                        mGoogleSignInClicked = true;
                        initGoogleApiClient();
                        mProgressDialog = ProgressDialog.show(activityContext,
                                getString(R.string.sign_in_progress_msg), activityContext
                                        .getString(R.string.progress_dialog_title_please_wait), true);
                        // initGoogleApiClient leaves the client unset when the fragment has no
                        // activity, hence the check.
                        if (mGoogleApiClient != null) {
                            mGoogleApiClient.connect();
                        }
                    } // else nothing - already connecting, wait for result...

                }

                break;

            case R.id.skip_btn:

                // Skipping goes straight to the post-login flow with no request key, list id 0 and
                // false, unlike the social path, which passes GET_LIST, the active list id and
                // true.
                FlowController.getInstance().startPostLoginFlow((MslBaseFragmentActivity) activityContext, getMslRequestListener(), null, 0, false);

                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the Facebook callback manager first, whatever the request code, so
        // a Facebook login outcome reaches onSuccess, onError or onCancel.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the register or sign-in activity counts as success; the hosting
        // activity is given RESULT_OK and finished so its caller learns authentication completed.
        if ((resultCode == Activity.RESULT_OK)) {

            switch (requestCode) {
                case RC_LOGIN:
                case RC_REGISTER:
                    // need to tell the hosting activity that the auth was successful
                    Activity hostingActivity = getActivity();
                    hostingActivity.setResult(Activity.RESULT_OK);
                    hostingActivity.finish();
                    break;
            }

        }

        // REQUEST_CODE_MIN_VALUE + requestCode + 1 equals RC_GOOGLE_SIGN_IN only when requestCode
        // is 0, matching RC_GOOGLE_SIGN_IN after its upper bits are dropped.
        if (REQUEST_CODE_MIN_VALUE + requestCode + 1 == RC_GOOGLE_SIGN_IN || requestCode == RC_GOOGLE_PERMISSIONS) {

            // A resolution or permission screen that returns without RESULT_OK withdraws the
            // sign-in request, so the next failure will not launch another resolution.
            if (resultCode != Activity.RESULT_OK) {
                mGoogleSignInClicked = false;
            }

            mGoogleIntentInProgress = false;

            // The client is rebuilt and reconnected after either request code, so the connection
            // retries with the resolved account or granted permission, and the new outcome again
            // lands in onConnected or onConnectionFailed.
            if ((mGoogleApiClient != null && mGoogleApiClient.isConnecting()) == false) {
                initGoogleApiClient();

                // The permission screen is launched from getAccessToken after the sign-in flag was
                // already cleared, so the flag is set again and a progress dialog is shown if none
                // is visible.
                if (requestCode == RC_GOOGLE_PERMISSIONS) {
                    MslLogger.d(TAG, "--> onActivityResult(), requestCode == RC_GOOGLE_PERMISSIONS");

                    mGoogleSignInClicked = true;

                    if ((mProgressDialog == null) || (mProgressDialog.isShowing() == false)) {
                        mProgressDialog = ProgressDialog.show(getActivity(),
                                getString(R.string.sign_in_progress_msg),
                                getString(R.string.progress_dialog_title_please_wait), true);
                    }
                }

                if (mGoogleApiClient != null) {
                    mGoogleApiClient.connect();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Disconnects any Google client this fragment built before the fragment goes away.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Selects which layout onCreateView inflates.
     */
    public static enum AuthType {
        MAIN_AUTH,
        SKIPPED_USER_AUTH
    }

    private void signInWithFacebook() {
        // Asks for email, birthday and public profile; onSuccess requires the email field and
        // treats its absence as a refused permission.
        List<String> permissions = Arrays.asList("email", "user_birthday", "public_profile");

        LoginManager.getInstance().logInWithReadPermissions(this, permissions);
    }

    /**
     * Turns the Facebook login token into a profile lookup; the social-connect request is sent
     * only from the Graph callback, once the fields are known.
     */
    @Override
    public void onSuccess(LoginResult loginResult) {

        final AccessToken fbAccessToken = loginResult.getAccessToken();

        // Set a callback for the response to the graph request.
        GraphRequest request = GraphRequest.newMeRequest(fbAccessToken,  new GraphRequest.GraphJSONObjectCallback() {

            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {

                Log.i("LoginActivity", response.toString());

                long analyticEventValue = 0;

                // The email is required: with it, a progress dialog is shown, the profile is
                // stored globally and the connect request is sent with the Facebook token; without
                // it an error dialog appears and nothing is sent. The analytics value is 1 only in
                // the first case.
                if ((object != null) && (object.has("email"))) {
                    analyticEventValue = 1;

                    mProgressDialog = ProgressDialog.show(getActivity(),
                            getString(R.string.progress_dialog_message_loading),
                            getString(R.string.progress_dialog_title_please_wait),
                            true);

                    // Get user information
                    String name = getStringOrNull(object, "name");
                    String firstName = getStringOrNull(object, "first_name");
                    String lastName = getStringOrNull(object, "last_name");
                    String email = getStringOrNull(object, "email");

                    String gender = getStringOrNull(object, "gender");
                    String birthday = getStringOrNull(object, "birthday");

                    MslGlobals.UserProfile.setUserDetails(name, email);

                    executeSocialRequest(ECommandType.FACEBOOK_CONNECT, fbAccessToken.getToken(), firstName, lastName,
                            gender, birthday, email);

                    // reset the Facebook session
                    LoginManager.getInstance().logOut();

                } else {

                    DialogUtils.showSimpleErrorDialog(getActivity(),
                            getString(R.string.permissions_email_missing_msg),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Dismisses any progress dialog still showing when the error
                                    // is acknowledged; this branch opens no new one.
                                    if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
                                        mProgressDialog.dismiss();
                                    }
                                }
                            });
                }

                mStartedFBLogin = false;

                // Tracked after either branch, so each completed Graph request logs one FBConnect
                // event.
                MslTrackEventEntity eventEntity = new MslTrackEventEntity("User", "Authentication",
                        "FBConnect", analyticEventValue);
                AnalyticsAndTrackingManager.getInstance().trackGAEvent(eventEntity);
            }

        });

        Bundle parameters = new Bundle();
        // Names the fields explicitly; getStringOrNull yields null for any the response leaves
        // out.
        parameters.putString("fields", "id,name,first_name,last_name,email,birthday,gender");
        request.setParameters(parameters);

        // send off the request
        request.executeAsync();
    }

    /**
     * Returns null both when the field is absent and when reading it as a string throws, so
     * callers may pass null values on to the request.
     */
    private String getStringOrNull(JSONObject object, String filedName) {
        String returnValue = null;
        try {
            if (object.has(filedName)) {
                returnValue = object.getString(filedName);
            }
        } catch (JSONException e) {
            // Do nothing (return null) ...
        }

        return returnValue;
    }

    /**
     * A cancelled Facebook login does nothing and leaves the screen as it was.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        // Names Facebook in the failure dialog.
        showSocialConnectFailedToast(ECommandType.FACEBOOK_CONNECT);
    }

    /**
     * Logs a GoogleConnect event with value 0 for every failure, then tries to resolve only if the
     * user asked to sign in and no resolution screen is already open. The progress dialog stays up
     * only when resolveSignInError reports it is handling the failure.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d(TAG, "onConnectionFailed()");

        long analyticEventValue = 0;
        MslTrackEventEntity eventEntity = new MslTrackEventEntity("User", "Authentication", "GoogleConnect",
                analyticEventValue);
        AnalyticsAndTrackingManager.getInstance().trackGAEvent(eventEntity);

        boolean onFailure = true;

        if (!mGoogleIntentInProgress) {
            // Store the ConnectionResult so that resolveSignInError() can use it.
            mGoogleConnectionResult = result;

            if (mGoogleSignInClicked) {
                onFailure = !resolveSignInError();
            }
        }

        if (onFailure) {
            if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Runs once the Google client connects. The account lookup and token fetch run on a new thread
     * because GoogleAuthUtil.getToken blocks, and every UI step is posted back through the main
     * handler.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onConnected()");

        mGoogleSignInClicked = false;
        mProgressDialog.dismiss();

        new Thread(new Runnable() {
            @Override
            public void run() {

                long analyticEventValue = 0;

                try {
                    String accountName = null;

                    if (mGoogleApiClient != null) {
                        accountName = Plus.AccountApi.getAccountName(mGoogleApiClient);
                    }

                    Person currentPerson = null;

                    if (mGoogleApiClient != null) {
                        currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                    }

                    // Any missing piece shows the Google failure dialog instead of sending a
                    // request; isAdded keeps the dialog from appearing after the fragment is
                    // detached.
                    if (mGoogleApiClient == null || accountName == null || currentPerson == null) {
                        MslGlobals.Scheduler.sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    showSocialConnectFailedToast(ECommandType.GOOGLE_CONNECT);
                                }
                            }
                        });
                    } else {
                        Person.Name nameContainer = currentPerson.getName();

                        // getAccessToken may launch a permission screen and return null; then
                        // nothing is sent here, and onActivityResult reconnects once the user
                        // answers, which leads back to this method.
                        final String accessToken = getAccessToken();

                        MslLogger.d(TAG, "accessToken " + (accessToken != null ? "received" : "missing"));

                        if (accessToken != null) {
                            // The stored display name joins given and family names with one space,
                            // e.g. "A" and "B" give "A B"; the account name serves as the email.
                            MslGlobals.UserProfile.setUserDetails(nameContainer.getGivenName() + " " + nameContainer.getFamilyName(), accountName);

                            final String givenName = nameContainer.getGivenName();
                            final String familyName = nameContainer.getFamilyName();
                            final String gender = getGooglePlusGender(currentPerson);
                            final String birthday = currentPerson.getBirthday();
                            final String email = accountName;
                            // Posted to the main thread, and sent only if the fragment is still
                            // added when it runs.
                            MslGlobals.Scheduler.sMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        executeSocialRequest(ECommandType.GOOGLE_CONNECT, accessToken, givenName,
                                                familyName, gender, birthday, email);
                                    }
                                }
                            });

                            // Set only once the request has been handed to the main thread; every
                            // other path, including exceptions, tracks 0.
                            analyticEventValue = 1;
                        }
                    }

                } catch (Exception e) {
                    // Any exception ends the attempt without a dialog; it is reported remotely,
                    // and finally tracks the event with 0.
                    MslLogger.getInstance().logRemoteException(e);
                } finally {
                    // Copied into a final local so the posted Runnable can capture it; finally
                    // posts exactly one GoogleConnect event per attempt.
                    final long analyticEventValueFinal = analyticEventValue;
                    MslGlobals.Scheduler.sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MslTrackEventEntity eventEntity = new MslTrackEventEntity("User", "Authentication", "GoogleConnect",
                                    analyticEventValueFinal);
                            AnalyticsAndTrackingManager.getInstance().trackGAEvent(eventEntity);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Rebuilds the client unless one is still connecting, then connects again; the outcome arrives
     * in onConnected or onConnectionFailed.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "onConnectionSuspended()");

        if ((mGoogleApiClient != null && mGoogleApiClient.isConnecting()) == false) {
            initGoogleApiClient();
        }

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Handles this fragment's responses: a successful social connect stores the user id and moves
     * on, and the later list response opens the hub. Returns false without handling anything when
     * the base class returns false.
     */
    @Override
    protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
        MslLogger.d(TAG, "--> onMslRequestSuccess()");

        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        boolean handledByChild = super.onMslRequestSuccess(mslCommandResponse);
        if (!handledByChild) {
            return false;
        }

        // Handle result
        Activity activityContext = getActivity();

        long analyticEventValue = 0;

        if (mslCommandResponse instanceof MslCommandResponseSocialConnect) {
            if (mslCommandResponse.isSuccess()) {

                MslCommandResponseSocialConnect socialConnectResponse =
                        (MslCommandResponseSocialConnect) mslCommandResponse;

                FacebookAnalytics.logFB_CompletedRegistration(true);

                int userId = socialConnectResponse.getUserID();

                // A user id of 0 is stored as null, while e.g. 42 is stored as "42".
                String userIdStr = (userId == 0 ? null : String.valueOf(userId));
                MslGlobals.UserProfile.setUserDetails(userIdStr);

                analyticEventValue = 1;

                int activeListId = socialConnectResponse.getActivelistID();

                // In the IL version a new user must finish registration first. Otherwise, and for
                // returning users, the post-login flow starts with the GET_LIST key and the active
                // list id, and its response comes back here as MslCommandResponseGetList.
                if (MslGlobals.GeneralAppInfo.isIL_Version()) {

                    if (socialConnectResponse.isNewUser() == true) {

                        Intent intent = MslIntentGenerator.Generate(getActivity(), RegisterOneMoreStepActivity.class);

                        intent.putExtra("socialConnect", true);

                        startActivity(intent);

                    } else {

                        FlowController.getInstance().startPostLoginFlow((MslBaseFragmentActivity) activityContext, getMslRequestListener(),
                                ERequestKeys.GET_LIST, activeListId, true);
                    }

                } else {

                    FlowController.getInstance().startPostLoginFlow((MslBaseFragmentActivity) activityContext, getMslRequestListener(),
                            ERequestKeys.GET_LIST, activeListId, true);

                }
            } else {
                // A social-connect response that reports failure shows the generic network name in
                // the failure dialog.
                showSocialConnectFailedToast(null);
            }

        } else if (mslCommandResponse instanceof MslCommandResponseGetList) {

            // Caches the list globally, then opens HubActivity and finishes the hosting activity
            // so back does not return to this screen.
            MslGlobals.ActiveListCache.setList((MslCommandResponseGetList) mslCommandResponse);

            Intent intent = MslIntentGenerator.Generate(activityContext, HubActivity.class);
            startActivity(intent);
            activityContext.finish(); // close the hosting activity
        }

        // One SocialConnect event is tracked for each handled response, with value 1 only after a
        // successful social connect; a list response tracks 0.
        MslTrackEventEntity eventEntity = new MslTrackEventEntity("User", "Authentication", "SocialConnect",
                analyticEventValue);
        AnalyticsAndTrackingManager.getInstance().trackGAEvent(eventEntity);

        return true;
    }

    /**
     * Only failures under the SOCIAL_CONNECT key are handled: they log failed registration and a 0
     * event and close the dialog. Network errors then stop without a dialog, other errors show the
     * generic failure dialog, and all paths return false.
     */
    @Override
    protected boolean onMslRequestFailure(Object requestCacheKey, SpiceException spiceException) {
        MslLogger.d(TAG, "--> onMslRequestFailure()");

        if (ERequestKeys.SOCIAL_CONNECT == requestCacheKey) {
            FacebookAnalytics.logFB_CompletedRegistration(false);

            long analyticEventValue = 0;
            MslTrackEventEntity eventEntity = new MslTrackEventEntity("User", "Authentication", "SocialConnect",
                    analyticEventValue);
            AnalyticsAndTrackingManager.getInstance().trackGAEvent(eventEntity);

            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            if (spiceException instanceof NetworkException) {
                return false;
            }
            showSocialConnectFailedToast(null);
        }

        return false;
    }

    /**
     * Picks the network name for the message: Google or Facebook by command type, otherwise the
     * generic string, which null selects. The name fills the format string's placeholder.
     */
    private void showSocialConnectFailedToast(ECommandType eCommandType) {
        String socialNetworkStr = getString(R.string.generic_social_network);
        if (eCommandType == ECommandType.GOOGLE_CONNECT) {
            socialNetworkStr = "Google";
        } else if (eCommandType == ECommandType.FACEBOOK_CONNECT) {
            socialNetworkStr = "Facebook";
        }
        String msg = String.format(getString(R.string.social_connect_failed_msg), socialNetworkStr);
        DialogUtils.showSimpleErrorDialog(getActivity(), msg, null);
    }

    /**
     * Wraps one social-connect command in a POST request and runs it through the hosting
     * activity's manager under the SOCIAL_CONNECT key, so the result reaches onMslRequestSuccess
     * or onMslRequestFailure. The last parameter carries the email. The hosting activity must be a
     * SpiceFragmentActivity, or the cast throws.
     */
    private void executeSocialRequest(ECommandType eCommandType, String authorizationToken, String firstName,
                                      String lastName, String gender, String birthday, String id) {
        @SuppressWarnings({"rawtypes", "unchecked"})
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> requestBase = MslRESTManager.getMslSpringPostRequestFactory()
                .generateRequest(true,
                        (new MslApiBaseCommand[]{MslCommandV1Builder.buildSocialConnectCommand(eCommandType, authorizationToken,
                                firstName, lastName, gender, birthday, id)}));

        SpiceFragmentActivity spiceFragmentActivity = (SpiceFragmentActivity) getActivity();

        spiceFragmentActivity.getAsyncTaskManager().executeWithProgressBar(requestBase,
                ERequestKeys.SOCIAL_CONNECT, -1L,
                getMslRequestListener(), spiceFragmentActivity, null, getString(R.string.msg_connecting));
    }

    /**
     * Returns true when the failure has a resolution, whether the resolution screen started or
     * sending failed and a reconnect began; it returns false only when there is no resolution,
     * letting onConnectionFailed close the dialog. Requires mGoogleConnectionResult to have been
     * set by onConnectionFailed.
     */
    private boolean resolveSignInError() {
        if (mGoogleConnectionResult.hasResolution()) {
            try {
                // Set before starting so failures arriving while the screen is up are not resolved
                // again; onActivityResult clears it.
                mGoogleIntentInProgress = true;
                mGoogleConnectionResult.startResolutionForResult(getActivity(), RC_GOOGLE_SIGN_IN);
                return true;
            } catch (IntentSender.SendIntentException e) {
                MslLogger.getInstance().logRemoteException(e);
                // The intent was canceled before it was sent.  Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                mGoogleIntentInProgress = false;
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.connect();
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Runs on the worker thread from onConnected and returns null without an activity or client,
     * or on any failure. A UserRecoverableAuthException means the user must grant access, so its
     * intent is started with RC_GOOGLE_PERMISSIONS and onActivityResult retries once the user
     * answers.
     */
    private String getAccessToken() {
        String accessToken = null;

        try {
            Context context = getActivity();

            // Get the Access Token
            if ((context != null) && (mGoogleApiClient != null)) {
                accessToken = GoogleAuthUtil.getToken(context,
                        Plus.AccountApi.getAccountName(mGoogleApiClient),
                        "oauth2:https://www.googleapis.com/auth/plus.login");
            }

        } catch (UserRecoverableAuthException e) {
            // Recover (with e.getIntent())
            startActivityForResult(e.getIntent(), RC_GOOGLE_PERMISSIONS);
        } catch (Exception e) {
            e.printStackTrace();
            MslLogger.getInstance().logRemoteException(e);
        }

        return accessToken;
    }

    /**
     * Disconnects the previous client before building a new one wired to this fragment's callbacks
     * for the Plus API and profile scope; callers must connect it afterwards. Without an activity
     * nothing changes.
     */
    private void initGoogleApiClient() {

        Context context = getActivity();

        if (context != null) {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();
            }
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Plus.API)
                    .addScope(Plus.SCOPE_PLUS_PROFILE)
                    .build();

        }
    }

    /**
     * Maps the Plus gender constant to the string sent in the request; OTHER and any unknown value
     * become "other", so the result is never null.
     */
    private String getGooglePlusGender(Person person) {
        String gender = null;
        switch (person.getGender()) {
            case Person.Gender.FEMALE:
                gender = "female";
                break;
            case Person.Gender.MALE:
                gender = "male";
                break;
            case Person.Gender.OTHER:
            default:
                gender = "other";
                break;
        }
        return gender;
    }

    /**
     * Names the page view tracked for this screen.
     */
    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        return new MslTrackPageViewEntity("Identification/Options");
    }

}
