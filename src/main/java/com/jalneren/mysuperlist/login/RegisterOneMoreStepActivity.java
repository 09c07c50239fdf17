/*
 * Collects an address and club-card choices as the last step of sign-up and sends them to the
 * server. Each change to the address text starts a DownloadTask whose JSON goes to a ParserTask
 * that fills the suggestion list. Picking a suggestion starts a second download and parse pair,
 * which stores coordinates and address parts in activity fields. The start button goes on only
 * while the text still equals the picked address. It then either registers the account, or for a
 * social connect fetches account details, edits them with the address and saves club cards.
 * onMslRequestSuccess chains these requests by response class and ends in the post-login flow.
 */
package com.jalneren.mysuperlist.login;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalneren.mysuperlist.PlacesAutoComplete.AutoComplete;
import com.jalneren.mysuperlist.PlacesAutoComplete.CustomAutoCompleteTextView;
import com.jalneren.mysuperlist.PlacesAutoComplete.PlaceDetailsJSONParser;
import com.jalneren.mysuperlist.PlacesAutoComplete.PlaceJSONParser;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.FacebookAnalytics;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.DialogUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.misc.MslSpiceManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseEditAccountDetails;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseForm;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetAccountDetails;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseRegister;
import com.jalneren.mysuperlist.utils.activity.Font;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RegisterOneMoreStepActivity extends MslBaseFragmentActivity implements View.OnClickListener
{
    /**
     * Keys that tag each request passed to getAsyncTaskManager; onMslRequestSuccess tells
     * responses apart by their class, not by these keys.
     */
    private enum ERequestKeys
    {
        REGISTER,
        EDIT_ACCOUNT_DETAILS_CARD_CLUBS,
        GET_ACCOUNT_DETAILS,
        EDIT_ACCOUNT_DETAILS,
    }

    private CustomAutoCompleteTextView mAddress;
    private ImageView mShupersalIV;
    private ImageView mYouIV;
    private TextView mRegister;
    private TextView mMarkClub;
    private TextView mUpdateAddress;
    private TextView mShupersalTV;
    private TextView mYouTV;
    private ImageView mClearAddress;
    /**
     * Checkbox states for the two club-card images; they start false and flip on each tap. They go
     * into the club-card list as mYouIsChecked first, this one second, then a fixed false.
     */
    private boolean mShupersalIsChecked;
    private boolean mYouIsChecked;

    public static final String INTENT_EXTRA_KEY_USER_NAME = "userName";
    public static final String INTENT_EXTRA_KEY_USER_EMAIL = "userEmail";
    public static final String INTENT_EXTRA_KEY_USER_PASSWORD = "userPassword";
    /**
     * Key of the boolean extra that selects the social-connect path; onClick and
     * onMslRequestSuccess read it through the literal "socialConnect", which has the same value.
     */
    public static final String INTENT_EXTRA_KEY_CONNECT_FROM_SOCIAL_CONNECT = "socialConnect";

    /**
     * Only the latest task of each kind is kept here. Earlier suggestion tasks are not cancelled,
     * so each one that finishes still replaces the adapter.
     */
    DownloadTask placesDownloadTask;
    DownloadTask placeDetailsDownloadTask;
    ParserTask placesParserTask;
    ParserTask placeDetailsParserTask;
    /**
     * Type codes given to the DownloadTask and ParserTask constructors. They choose between
     * suggestion search and place-details handling.
     */
    final int PLACES = 0;
    final int PLACES_DETAILS = 1;

    /**
     * Filled by ParserTask from the place details of the picked suggestion and reset by
     * clearAddress. The register and edit commands send them as they are.
     */
    private double mLongitude;
    private double mLatitude;
    /**
     * Set in onItemClick from the selected suggestion's text before its details arrive; onClick
     * compares it with the field text.
     */
    private String mFullAddress;
    private String mRoute = "";
    private String mLocality = "";
    /**
     * Starts null, unlike mRoute and mLocality, until clearAddress or a details parse sets it.
     */
    private String mStreetNumber;

    /**
     * Tracks the social-connect chain. It is false until the first successful edit response, which
     * then sends the club-card request. The second edit response goes to the post-login flow.
     */
    private boolean editAddress = false;

    private String tag = "DEBUG";
    private String TAG = "RegisterOneMoreStepActivity";

    /**
     * Precondition: the launching intent must carry extras, since onClick and onMslRequestSuccess
     * call getBoolean on this with no null check.
     */
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_register_one_more_step);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mAddress = (CustomAutoCompleteTextView) findViewById(R.id.more_step_auto_complete_address_actv);
        mShupersalIV = (ImageView) findViewById(R.id.more_step_credit_card_shupersal_iv);
        mYouIV = (ImageView) findViewById(R.id.more_step_credit_card_you_iv);
        mRegister = (TextView) findViewById(R.id.more_step_start_saving_btn);
        mUpdateAddress = (TextView) findViewById(R.id.more_step_update_address_tv);
        mMarkClub = (TextView) findViewById(R.id.more_step_mark_clubs_you_member_tv);
        mShupersalTV = (TextView) findViewById(R.id.more_step_crdit_card_shupersal_tv);
        mYouTV = (TextView) findViewById(R.id.more_step_crdit_card_you_tv);
        mClearAddress = (ImageView) findViewById(R.id.more_step_clear_address_iv);

        mAddress.setTypeface(Font.roboto_regular());
        mUpdateAddress.setTypeface(Font.roboto_light());
        mMarkClub.setTypeface(Font.roboto_light());
        mShupersalTV.setTypeface(Font.roboto_light());
        mYouTV.setTypeface(Font.roboto_light());

        mRegister.setOnClickListener(this);
        mClearAddress.setOnClickListener(this);
        mShupersalIV.setOnClickListener(this);
        mYouIV.setOnClickListener(this);

        // Listeners are attached before any text is typed, so the first keystroke already fetches
        // suggestions.
        setPlacesAutoCompleteListener();

        extras = this.getIntent().getExtras();
        // The clear icon stays hidden until the text watcher sees non-empty text.
        mClearAddress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        case R.id.more_step_clear_address_iv:
            clearAddress(true);
            break;

        case R.id.more_step_credit_card_shupersal_iv:
            // Flip the state first, then show the drawable that matches the new value.
            mShupersalIsChecked = !mShupersalIsChecked;
            if (mShupersalIsChecked)
            {
                mShupersalIV.setImageDrawable(getResources().getDrawable(R.drawable.club_card_box_checked));
            }
            else
            {
                mShupersalIV.setImageDrawable(getResources().getDrawable(R.drawable.club_card_box_not_checked));
            }
            break;

        case R.id.more_step_credit_card_you_iv:
            mYouIsChecked = !mYouIsChecked;
            if (mYouIsChecked)
            {
                mYouIV.setImageDrawable(getResources().getDrawable(R.drawable.club_card_box_checked));
            }
            else
            {
                mYouIV.setImageDrawable(getResources().getDrawable(R.drawable.club_card_box_not_checked));
            }
            break;

        case R.id.more_step_start_saving_btn:

            // The address counts only if a suggestion was picked and the text was not edited
            // since. For example, picking "Main St 5, Town" and then typing one more letter makes
            // equals fail, and the invalid-address dialog is shown. After clearAddress,
            // mFullAddress is "", so the check fails too.
            if (!TextUtils.isEmpty(mFullAddress) && mFullAddress.equals(mAddress.getText().toString()))
            {
                // Social connection
                if (extras.getBoolean("socialConnect"))
                {
                    // The social path has no name or password in extras. The name and email come
                    // from the account-details response instead.
                    executeGetAccountDetailsRequest();
                }
                else
                // Regular user registration
                {
                    String userName = extras.getString(INTENT_EXTRA_KEY_USER_NAME);
                    String userEmail = extras.getString(INTENT_EXTRA_KEY_USER_EMAIL);
                    // The profile is set before the request goes out, so it is set even when
                    // registration then fails.
                    MslGlobals.UserProfile.setUserDetails(userName, userEmail);
                    String userPassword = extras.getString(INTENT_EXTRA_KEY_USER_PASSWORD);
                    executeRegisterRequest(userName, userEmail, userPassword);
                }

            }
            else
            {
                DialogUtils.showSimpleErrorDialog(this, getString(R.string.dialog_error),
                        getString(R.string.form_error_invalid_address_field), getString(R.string.ok), null, null, null);
            }
            break;
        }
    }

    /**
     * With delete true the text is cleared as well, which runs the text watcher and starts a
     * download for empty text. With false, used after a failed details parse, the text stays but
     * the picked address is dropped, so the start button rejects it until a suggestion is picked
     * again.
     */
    private void clearAddress(boolean delete)
    {
        if (delete)
            mAddress.getText().clear();

        mStreetNumber = "";
        mRoute = "";
        mLocality = "";
        mLatitude = 0.0;
        mLongitude = 0.0;
        mFullAddress = "";
    }

    private void executeRegisterRequest(String name, String email, String password)
    {
        // One POST carries two commands, registration with the stored address fields and the
        // device-key command.
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager
                .getMslSpringPostRequestFactory().generateRequest(
                        true,
                        new MslApiBaseCommand[] { MslCommandV1Builder.buildRegisterILCommand(name, email, password,
                                mLocality, mRoute, mStreetNumber, mFullAddress, mLatitude, mLongitude, true),
                                MslCommandV1Builder.buildRegisterDeviceKeyCommand() });
        // The reply reaches onMslRequestSuccess through getMslRequestListener as an
        // MslCommandResponseRegister, which sends the club-card settings next.
        getAsyncTaskManager().executeWithProgressBar(request, ERequestKeys.REGISTER, -1, getMslRequestListener(), this);
    }

    /**
     * clubCards is a positional list built by the caller: the two toggle states, then false for
     * the remaining card. Its success reply arrives as an MslCommandResponseEditAccountDetails.
     */
    private void executeEditAccountDetailssClubCardsSettingsRequest(List<Boolean> clubCards, String fromType)
    {
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager
                .getMslSpringPostRequestFactory().generateRequest(
                        true,
                        new MslApiBaseCommand[] { MslCommandV1Builder.buildEditAccountDetailssClubCardsSettingsCommand(
                                clubCards, fromType) });
        getAsyncTaskManager().executeWithProgressBar(request, ERequestKeys.EDIT_ACCOUNT_DETAILS_CARD_CLUBS, -1,
                getMslRequestListener(), this);
    }

    private void executeGetAccountDetailsRequest()
    {
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager
                .getMslSpringGetRequestFactory().generateRequest(
                        new MslApiBaseCommand[] { MslCommandV1Builder.buildGetAccountDetailsCommand() });
        getAsyncTaskManager().executeWithProgressBar(request, ERequestKeys.GET_ACCOUNT_DETAILS, -1,
                getMslRequestListener(), this);
    }

    /**
     * Sends only the edit command, carrying the names and email from the account-details reply
     * plus the stored address fields.
     */
    private void executeEditAccountDetailsRequestAndGetAccountDetailsRequest(String formType, String firstName,
            String lastName, String userEmail)
    {
        // Builds the account details IL command
        List<MslApiBaseCommand> commandList = new ArrayList<MslApiBaseCommand>();

        commandList.add(MslCommandV1Builder.buildEditAccountDetailsILCommand(formType, firstName, lastName, userEmail,
                mLocality, mRoute, mStreetNumber, mFullAddress, mLatitude, mLongitude));
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager
                .getMslSpringPostRequestFactory().generateRequest(
                        commandList.toArray(new MslApiBaseCommand[commandList.size()]));
        // Uses plain execute with no progress bar, unlike the other requests here.
        getAsyncTaskManager().execute(request, ERequestKeys.EDIT_ACCOUNT_DETAILS, -1, getMslRequestListener());
    }

    @Override
    protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse)
    {
        // Dispatches on the response class, and each branch may send the next request in the
        // chain.
        if (mslCommandResponse instanceof MslCommandResponseRegister)
        {

            // Set before anything can throw, so the finally block reports the real outcome. The
            // try has no catch, so an exception still propagates after tracking runs.
            boolean isRegisterSuccessfull = false;
            try
            {
                MslCommandResponseRegister mslCommandResponseRegister = (MslCommandResponseRegister) mslCommandResponse;
                if (mslCommandResponseRegister.isSuccess())
                {
                    isRegisterSuccessfull = true;
                    // Order matters to the command: first mYouIsChecked, then mShupersalIsChecked,
                    // then false.
                    List<Boolean> clubCards = new ArrayList<>();
                    clubCards.add(mYouIsChecked);
                    clubCards.add(mShupersalIsChecked);
                    clubCards.add(false);// unselect other club cards

                    executeEditAccountDetailssClubCardsSettingsRequest(clubCards, "ClubCardsSettings");
                }
                else
                {
                    // The message falls back to the generic network text unless the first error
                    // has non-blank text. For example, a first error of "   " keeps the generic
                    // message.
                    List<MslCommandResponseForm.Errors> errors = mslCommandResponseRegister.getErrors();
                    String registerErrorMsg = getString(R.string.network_request_failed_msg);
                    if (JavaUtils.isNotNullNotEmpty(errors))
                    {
                        String errorText = errors.get(0).getText();
                        if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(errorText))
                        {
                            registerErrorMsg = errorText;
                        }
                    }
                    DialogUtils.showSimpleErrorDialog(this, getString(R.string.dialog_error), registerErrorMsg,
                            getString(R.string.ok), null, null, null);
                }
            }
            finally
            {
                // Runs on success, on failure and when the branch throws, so every register
                // response is tracked.
                MslTrackEventEntity eventEntity = new MslTrackEventEntity("User", "Authentication", "Register");
                AnalyticsAndTrackingManager.getInstance().trackGAEvent(eventEntity);

                // log the registration result to Facebook analytics
                FacebookAnalytics.logFB_CompletedRegistration(isRegisterSuccessfull);
            }
        }
        else if (mslCommandResponse instanceof MslCommandResponseEditAccountDetails)
        {
            try
            {
                MslCommandResponseEditAccountDetails mslCommandResponseEditAccountDetailsClubCardsSettings = (MslCommandResponseEditAccountDetails) mslCommandResponse;
                if (mslCommandResponseEditAccountDetailsClubCardsSettings.isSuccess())
                {

                    // Social Connect: the address was edited, now save the club cards
                    if (extras.getBoolean("socialConnect") && editAddress == false)
                    {
                        editAddress = true;
                        List<Boolean> clubCards = new ArrayList<>();
                        clubCards.add(mYouIsChecked);
                        clubCards.add(mShupersalIsChecked);
                        clubCards.add(false);// unselect other club cards
                        executeEditAccountDetailssClubCardsSettingsRequest(clubCards, "ClubCardsSettings");
                    }
                    else
                    {
                        // Tells the launching activity that the step completed before the
                        // post-login flow takes over.
                        setResult(RESULT_OK);
                        // continue with the post-login flow
                        FlowController.getInstance().startPostLoginFlow(this, getMslRequestListener(), null, 0, true);
                    }
                }
                else
                {
                    List<MslCommandResponseForm.Errors> errors = mslCommandResponseEditAccountDetailsClubCardsSettings
                            .getErrors();
                    String registerErrorMsg = getString(R.string.network_request_failed_msg);
                    if (JavaUtils.isNotNullNotEmpty(errors))
                    {
                        String errorText = errors.get(0).getText();
                        if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(errorText))
                        {
                            registerErrorMsg = errorText;
                        }
                    }
                    DialogUtils.showSimpleErrorDialog(this, getString(R.string.dialog_error), registerErrorMsg,
                            getString(R.string.ok), null, null, null);
                }
            }
            catch (Exception e)
            {
                // Exceptions in this branch are only logged, and no dialog is shown.
                Log.i(TAG, String.valueOf(e.getMessage()));
            }
        }
        else if (mslCommandResponse instanceof MslCommandResponseGetAccountDetails)
        {
            MslCommandResponseGetAccountDetails mslCommandResponseGetAccountDetails = (MslCommandResponseGetAccountDetails) mslCommandResponse;
            // Whitespace runs collapse to one space and the name splits into at most two parts.
            // For example, "  Ana  Maria Lopez " becomes "Ana Maria Lopez", so firstName is "Ana"
            // and lastName is "Maria Lopez". "Ana" gives lastName "". An empty name splits to
            // [""], so both names stay "".
            String fullName = mslCommandResponseGetAccountDetails.getName().trim().replaceAll("\\s+", " ");
            String[] tokens = fullName.split(" ", 2);

            String firstName = "";
            String lastName = "";

            if (tokens.length == 1 || tokens.length == 2)
            {
                firstName = tokens[0];
            }

            if (tokens.length == 2)
            {
                lastName = tokens[1];
            }

            // The profile keeps the name exactly as returned, not the trimmed form.
            MslGlobals.UserProfile.setUserDetails(mslCommandResponseGetAccountDetails.getName(),
                    mslCommandResponseGetAccountDetails.getEmail());
            // Passes an empty form type. The reply comes back as
            // MslCommandResponseEditAccountDetails and starts the club-card step.
            executeEditAccountDetailsRequestAndGetAccountDetailsRequest("", firstName, lastName,
                    mslCommandResponseGetAccountDetails.getEmail());

        }
        // Returns true for every response, including classes not matched above.
        return true;
    }

    private void setPlacesAutoCompleteListener()
    {
        // Threshold 1 lets suggestions show after a single character.
        mAddress.setThreshold(1);
        mAddress.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // An empty field is dimmed and hides the clear icon. Any text raises the alpha and
                // shows the icon.
                if (TextUtils.isEmpty(mAddress.getText()))
                {
                    mAddress.setAlpha(0.3f);
                    mClearAddress.setVisibility(View.INVISIBLE);
                }
                else
                {
                    mAddress.setAlpha(0.8f);
                    mClearAddress.setVisibility(View.VISIBLE);
                }

                // Every change starts a new download, including clearing to empty and the setText
                // in onItemClick.
                placesDownloadTask = new DownloadTask(PLACES);
                // Getting url to the places autocomplete api
                String url = AutoComplete.getAutoCompleteUrl(s.toString());
                placesDownloadTask.execute(url);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        mAddress.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // This progress dialog is dismissed by ParserTask.onPostExecute once the place
                // details are stored or have failed.
                MslSpiceManager.showProgressDialog(RegisterOneMoreStepActivity.this, null, null);
                // Get the full address
                mFullAddress = mAddress.convertSelectionToString(parent.getItemAtPosition(position))
                        .toString();

                // setText fires onTextChanged, so a new suggestion download starts. The text now
                // equals mFullAddress, which the start button check needs.
                mAddress.setText(mFullAddress);

                ListView lv = (ListView) parent;
                SimpleAdapter adapter = (SimpleAdapter) parent.getAdapter();

                // Getting the place reference
                HashMap<String, String> hm = (HashMap<String, String>) adapter.getItem(position);

                // Building a url to the place details url
                placeDetailsDownloadTask = new DownloadTask(PLACES_DETAILS);
                String url = AutoComplete.getPlaceDetailsUrl(hm.get("reference"));
                placeDetailsDownloadTask.execute(url);
            }
        });
    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity()
    {
        return new MslTrackPageViewEntity("Identification/Register");
    }

    /**
     * Fetches a URL off the main thread and hands the raw text to a ParserTask of the same type,
     * which does the JSON work.
     */
    private class DownloadTask extends AsyncTask<String, Void, String>
    {

        private int downloadType = 0;

        // Constructor
        public DownloadTask(int type)
        {
            this.downloadType = type;
        }

        @Override
        protected String doInBackground(String... url)
        {
            // On a failed download, "" is passed on. The JSONObject constructor then throws in
            // ParserTask and the list stays null.
            String data = "";

            try
            {
                // Only the first URL is used.
                data = AutoComplete.downloadUrl(url[0]);
            }
            catch (Exception e)
            {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            // onPostExecute runs on the main thread, so the next task is started from there.
            switch (downloadType)
            {
            case PLACES:
                // Creating ParserTask for parsing the places
                placesParserTask = new ParserTask(PLACES);

                // Starting Parsing the JSON string
                // This causes to execute doInBackground() of
                // ParserTask class
                placesParserTask.execute(result);
                break;

            case PLACES_DETAILS:
                // Creating ParserTask for parsing the place details
                placeDetailsParserTask = new ParserTask(PLACES_DETAILS);

                // Starting Parsing the JSON string
                // This causes to execute doInBackground() of
                // ParserTask class
                placeDetailsParserTask.execute(result);
                break;
            }
        }
    }

    /**
     * Parses downloaded JSON into a list of string maps off the main thread. It then either shows
     * suggestions or stores the picked place's details in the activity fields.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<HashMap<String, String>>>
    {

        int parserType = 0;

        public ParserTask(int type)
        {
            this.parserType = type;
        }

        @Override
        protected List<HashMap<String, String>> doInBackground(String... jsonData)
        {
            // A parse failure returns null, which onPostExecute handles.
            List<HashMap<String, String>> list = null;

            try
            {
                // Input of "" makes this constructor throw. The catch below then leaves list null.
                JSONObject jObject = new JSONObject(jsonData[0]);

                switch (parserType)
                {
                case PLACES:
                    PlaceJSONParser placeJsonParser = new PlaceJSONParser();
                    // Getting the parsed data as a List construct
                    list = placeJsonParser.parse(jObject);
                    break;
                case PLACES_DETAILS:
                    PlaceDetailsJSONParser placeDetailsJsonParser = new PlaceDetailsJSONParser();
                    // Getting the parsed data as a List construct
                    list = placeDetailsJsonParser.parse(jObject);
                }
            }
            catch (Exception e)
            {
                Log.d("Exception", e.toString());
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<HashMap<String, String>> result)
        {

            // On null, a failed suggestion parse keeps the current adapter. A failed details parse
            // closes the dialog and drops the picked address but keeps the text, so the user must
            // pick again.
            if (result == null)
            {
                if (parserType == PLACES_DETAILS)
                {
                    MslSpiceManager.dismissProgressBar();
                    clearAddress(false);
                }
                return;
            }

            switch (parserType)
            {
            case PLACES:
                // Shows each map's "description" value in the text1 view of the item layout.
                String[] from = new String[] { "description" };
                int[] to = new int[] { android.R.id.text1 };

                // Creating a SimpleAdapter for the AutoCompleteTextView
                SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), result, R.layout.places_auto_complete_item,
                        from, to);

                // Setting the adapter
                mAddress.setAdapter(adapter);
                // setAdapter replaces the previous suggestions with this result.
                adapter.notifyDataSetChanged();
                break;

            case PLACES_DETAILS:
                // Only the first map is read. lat and lng are parsed as doubles, while a missing
                // route, street number or locality becomes "".
                HashMap<String, String> hm = result.get(0);

                mLatitude = Double.parseDouble(hm.get("lat"));
                mLongitude = Double.parseDouble(hm.get("lng"));

                mRoute = hm.containsKey("route") ? hm.get("route") : "";
                mStreetNumber = hm.containsKey("street_number") ? hm.get("street_number") : "";
                mLocality = hm.containsKey("locality") ? hm.get("locality") : "";

                // Dismisses the dialog shown in onItemClick once the fields are stored.
                MslSpiceManager.dismissProgressBar();
                break;
            }
        }
    }

}
