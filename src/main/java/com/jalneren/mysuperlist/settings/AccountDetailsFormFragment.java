/*
 * Edits the user's name and email plus either a postcode or, when
 * MslGlobals.GeneralAppInfo.isIL_Version() is true, an address picked from place suggestions. Save
 * splits the name, checks the email and, in IL mode, checks that the address text is one the code
 * set. It then posts an edit command and a get-account-details command together. Typing in the
 * address field starts DownloadTask(PLACES), then ParserTask(PLACES), then the suggestion adapter.
 * Picking a suggestion runs the same chain with PLACES_DETAILS, which fills mStreet, mHouseNumber,
 * mTown, mLatitude and mLongitude for the IL edit command. After a successful edit, the IL flow
 * fetches the shopping environment before finishing the activity.
 */
package com.jalneren.mysuperlist.settings;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalneren.mysuperlist.PlacesAutoComplete.AutoComplete;
import com.jalneren.mysuperlist.PlacesAutoComplete.CustomAutoCompleteTextView;
import com.jalneren.mysuperlist.PlacesAutoComplete.PlaceDetailsJSONParser;
import com.jalneren.mysuperlist.PlacesAutoComplete.PlaceJSONParser;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.SpiceFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.DialogUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.misc.MslSpiceManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV2Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseEditAccountDetails;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseForm;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetAccountDetails;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetShoppingEnvironment;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AccountDetailsFormFragment extends MslBaseFragment {
	
	/**
	 * Cache keys handed to the task manager with each request, so onMslRequestFailure can tell
	 * which request failed by comparing identity.
	 */
	private static enum ERequestKeys {
		EDIT_ACCOUNT_DETAILS,
		EDIT_ACCOUNT_DETAILS_GET_ACCOUNT_DETAILS,
		GET_SHOPPING_ENV
	}
	
	public static final String TAG = "AccountDetailsFormFragment";
	
	/**
	 * Bundle keys that newInstance writes and updateFieldsFromArgs reads back.
	 */
	public final static String ARGUMENT_NAME = "name";
	public final static String ARGUMENT_EMAIL = "email";
	public final static String ARGUMENT_POSTCODE = "postcode";
	public final static String ARGUMENT_STREET = "street";
	public final static String ARGUMENT_HOUSE_NUMBER = "houseNumber";
	public final static String ARGUMENT_TOWN = "town";
	public final static String ARGUMENT_LATITUDE = "latitude";
	public final static String ARGUMENT_LONGITUDE = "longitude";
	
	private String mName;
	private String mEmail;
	private String mPostcode;
	private String mStreet;
	private String mHouseNumber;
	private String mTown;
	/**
	 * Coordinates start at 0 when absent from the arguments. A place-details parse overwrites
	 * them, and clearAddress resets them to 0.
	 */
	private double mLatitude;
	private double mLongitude;
	/**
	 * Address text the code itself set, either composed in onCreateView or taken from a picked
	 * suggestion. Save compares it with the field's current text, so hand-typed edits are refused.
	 */
	private String mFullAddress;
	
	private CustomAutoCompleteTextView mAddress;
	/**
	 * Type codes that pick the branch in both DownloadTask and ParserTask.
	 */
	final int PLACES = 0;
	final int PLACES_DETAILS = 1;
	/**
	 * Each field holds only the most recently started task. Starting a new task replaces the
	 * reference and does not stop the earlier one.
	 */
	DownloadTask placesDownloadTask;
	DownloadTask placeDetailsDownloadTask;
	ParserTask placesParserTask;
	ParserTask placeDetailsParserTask;

	/**
	 * The latitude and longitude are stored as doubles. Every other value is stored as a string
	 * under the ARGUMENT_ keys.
	 */
	public static AccountDetailsFormFragment newInstance(String name, String email, String postcode, String street,
			String houseNumber, String town, double latitude, double longitude, boolean receiveEmails) {
		
		AccountDetailsFormFragment fragment = new AccountDetailsFormFragment();
		
		Bundle args = new Bundle();
		args.putString(ARGUMENT_NAME, name);
		args.putString(ARGUMENT_EMAIL, email);
		args.putString(ARGUMENT_POSTCODE, postcode);
		args.putString(ARGUMENT_STREET, street);
		args.putString(ARGUMENT_HOUSE_NUMBER, houseNumber);
		args.putString(ARGUMENT_TOWN, town);
		args.putDouble(ARGUMENT_LATITUDE, latitude);
		args.putDouble(ARGUMENT_LONGITUDE, longitude);
        fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	protected void updateFieldsFromArgs() {
		// If there are no arguments, every field keeps its Java default, including null strings.
		// With arguments, a missing or null string becomes "" and a missing coordinate becomes 0.
		Bundle args = getArguments();
		if (args != null) {
			mName = args.getString(ARGUMENT_NAME, "");
			mEmail = args.getString(ARGUMENT_EMAIL, "");
			mPostcode = args.getString(ARGUMENT_POSTCODE, "");
			mStreet = args.getString(ARGUMENT_STREET, "");
			mHouseNumber = args.getString(ARGUMENT_HOUSE_NUMBER, "");
			mTown = args.getString(ARGUMENT_TOWN, "");
			mLatitude = args.getDouble(ARGUMENT_LATITUDE, 0);
			mLongitude = args.getDouble(ARGUMENT_LONGITUDE, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.account_details_form, null);

		Typeface robotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_regular.ttf");
		
		final EditText nameEdit = (EditText) view.findViewById(R.id.account_details_name_et);
		nameEdit.setText(mName);
		nameEdit.setTypeface(robotoRegular);
		
		final EditText emailEdit = (EditText) view.findViewById(R.id.account_details_email_et);
		emailEdit.setText(mEmail);
		emailEdit.setTypeface(robotoRegular);
		
		final EditText postcodeEdit = (EditText) view.findViewById(R.id.account_details_postcode_et);
		postcodeEdit.setText(mPostcode);
		postcodeEdit.setTypeface(robotoRegular);
		
		mAddress = (CustomAutoCompleteTextView) view.findViewById(R.id.account_details_address_et);
		// In IL mode the postcode field is collapsed to zero height and the address field is
		// shown. Otherwise the address field is the one collapsed.
		if (MslGlobals.GeneralAppInfo.isIL_Version()) {
			postcodeEdit.getLayoutParams().height = 0;

			// Builds "street [number], town". For example, street "Main", number "12" and town
			// "Springfield" give "Main 12, Springfield". A town alone gives "Springfield" with no
			// comma.
			String address = mStreet;
			if (!TextUtils.isEmpty(mHouseNumber))
				address += " " + mHouseNumber;
			if (!TextUtils.isEmpty(address))
				address += ", ";
			
			address += mTown;
			
			mFullAddress = address;
			mAddress.setText(mFullAddress);
			mAddress.setTypeface(robotoRegular);
			// The watcher is attached after setText, so the prefilled address does not start a
			// suggestions download.
			setPlacesAutoCompleteListener();
		} else {
			mAddress.getLayoutParams().height = 0;
		}

		Button saveButton = (Button) view.findViewById(R.id.account_details_save_changes_btn);
		saveButton.setTypeface(robotoRegular);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collapses whitespace, then splits once at the first space. For example, "  Ann
				// Marie Lee " becomes first "Ann" and last "Marie Lee". Empty input yields [""],
				// so the first name is "" and the last name is "". With a limit of 2, the split
				// always returns 1 or 2 parts.
				String nameText = nameEdit.getText().toString().trim().replaceAll("\\s+", " ");
				String firstName = "";
				String lastName = "";
				String[] split = nameText.split(" ", 2);
				if (split.length == 1 || split.length == 2)
					firstName = split[0];
				
				if (split.length == 2)
					lastName = split[1];
				
				String email = emailEdit.getText().toString();

				if (email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
					if (MslGlobals.GeneralAppInfo.isIL_Version()) {
						// Fails if no address was set, if a details lookup cleared it, or if the
						// text was edited after a pick.
						if (TextUtils.isEmpty(mFullAddress) || !mFullAddress.equals(mAddress.getText().toString())) {
							DialogUtils.showSimpleErrorDialog(getActivity(), getString(R.string.dialog_error), getString(R.string.form_error_invalid_address_field), getString(R.string.ok), null, null, null);	
						} else {
							// In IL mode the postcode argument is passed but not used, because the
							// IL command takes the address fields instead.
							executeEditAccountDetailsRequestAndGetAccountDetailsRequest("", firstName, lastName, email, postcodeEdit.getText().toString(), null);
						}
					} else {
						executeEditAccountDetailsRequestAndGetAccountDetailsRequest("", firstName, lastName, email, postcodeEdit.getText().toString(), null);
					}
				} else {
					DialogUtils.showSimpleErrorDialog(getActivity(), getString(R.string.dialog_error), getString(R.string.form_error_invalid_email_field), getString(R.string.ok), null, null, null);
				}

			}

		});
		
		return view;
	}
	
	@Override
	protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
		MslLogger.d(TAG, "--> onMslRequestSuccess()");
		// Acts only when the base class reports the response as handled, and returns true in that
		// case whatever the response type.
		if (super.onMslRequestSuccess(mslCommandResponse)) {
	        if (mslCommandResponse instanceof MslCommandResponseEditAccountDetails) {
	        	MslCommandResponseEditAccountDetails mslCommandResponseEditAccountDetails = (MslCommandResponseEditAccountDetails) mslCommandResponse;
	        	
	        	final Activity activityContext = getActivity();	
	        	if (mslCommandResponseEditAccountDetails.isSuccess()) {
	        		// In IL mode the activity finishes only after the shopping-environment
	        		// response arrives.
	        		if (MslGlobals.GeneralAppInfo.isIL_Version()) {
	        			executeGetShoppingEnvRequest();
	        		} else {
	        			activityContext.finish();
	        		}
	        	} else {
	        		String errorMsg = getString(R.string.edit_account_details_apply_changes_failed);
	        		List<MslCommandResponseForm.Errors> errors = mslCommandResponseEditAccountDetails.getErrors();
	        		// Shows the first error's text if it is not blank. Otherwise it shows the
	        		// generic apply-changes message.
	        		if (JavaUtils.isNotNullNotEmpty(errors)) {
	        			String errorText = errors.get(0).getText();
	        			if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(errorText))
	        				errorMsg = errorText;
	        		}
	        		DialogUtils.showSimpleErrorDialog(activityContext, getString(R.string.dialog_error), errorMsg, getString(R.string.ok), null, null, null);
	        	}
	        	
	        } else if (mslCommandResponse instanceof MslCommandResponseGetAccountDetails) {
	        	MslCommandResponseGetAccountDetails mslCommandResponseGetAccountDetails = (MslCommandResponseGetAccountDetails) mslCommandResponse;
	        	// The get-account-details response is what refreshes the globally stored name and
	        	// email after a save.
	        	MslGlobals.UserProfile.setUserDetails(mslCommandResponseGetAccountDetails.getName(), mslCommandResponseGetAccountDetails.getEmail());
	        	
	        } else if (mslCommandResponse instanceof MslCommandResponseV2GetShoppingEnvironment) { 
	        	MslCommandResponseV2GetShoppingEnvironment mslCommandResponseGetShoppingEnvironment = (MslCommandResponseV2GetShoppingEnvironment) mslCommandResponse;
	        	// Storing the environment before finishing keeps it available to the screens that
	        	// follow.
	        	MslGlobals.ShoppingEnvironment.setShoppingEnvironment(mslCommandResponseGetShoppingEnvironment);
	        	getActivity().finish();
	        }

			return true;
		}
		
		return false;
	}
	
	@Override
	protected boolean onMslRequestFailure(Object requestCacheKey, SpiceException spiceException) {
		MslLogger.d(TAG, "--> onMslRequestFailure()");
		// Only the save (the combined edit-and-read request) gets a dialog. The
		// shopping-environment request returns false here.
		if (ERequestKeys.EDIT_ACCOUNT_DETAILS_GET_ACCOUNT_DETAILS == requestCacheKey) {
			// Returning true marks this failure as handled here.
			DialogUtils.showSimpleErrorDialog(getActivity(), getString(R.string.dialog_error), getString(R.string.edit_account_details_apply_changes_failed), getString(R.string.ok), null, null, null);
			return true;
		}
		
		return false;
	}

	private void executeEditAccountDetailsRequest(String formType, String firstName, String lastName, String email, String postcode, String payPalEmail) {
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = 
				MslRESTManager.getMslSpringGetRequestFactory().generateRequest(MslCommandV1Builder.buildEditAccountDetailsCommand(formType, firstName, lastName, email, postcode, payPalEmail));
		
		((SpiceFragmentActivity)getActivity()).getAsyncTaskManager().executeWithProgressBar(request, ERequestKeys.EDIT_ACCOUNT_DETAILS, -1, getMslRequestListener(), getActivity(), null, "Updating...");		
	}
	
	/**
	 * Puts the edit command and a get-account-details command into a single POST. Unlike the other
	 * requests here, it runs without a progress bar.
	 */
	private void executeEditAccountDetailsRequestAndGetAccountDetailsRequest(String formType, String firstName, String lastName, String email, String postcode, String payPalEmail) {
		ArrayList<MslApiBaseCommand> commands = new ArrayList<MslApiBaseCommand>();
		
		if (MslGlobals.GeneralAppInfo.isIL_Version()) {
			// The IL command uses the address pieces held in the fields, which come from the
			// place-details parse or the arguments. It uses neither the postcode nor the
			// payPalEmail.
			commands.add(MslCommandV1Builder.buildEditAccountDetailsILCommand(formType, firstName, lastName, email, mTown, mStreet, mHouseNumber, mFullAddress, mLatitude, mLongitude));
		} else { 
			commands.add(MslCommandV1Builder.buildEditAccountDetailsCommand(formType, firstName, lastName, email, postcode, payPalEmail));
		}
        commands.add(MslCommandV1Builder.buildGetAccountDetailsCommand());
		
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request =
				MslRESTManager.getMslSpringPostRequestFactory().generateRequest(commands.toArray(new MslApiBaseCommand[commands.size()]));
		
		((SpiceFragmentActivity)getActivity()).getAsyncTaskManager().execute(request, ERequestKeys.EDIT_ACCOUNT_DETAILS_GET_ACCOUNT_DETAILS, -1, getMslRequestListener());		
	}
	/**
	 * Sends the device id, the platform string "android", the device model, the OS release and the
	 * density name. onMslRequestSuccess stores the reply and finishes the activity.
	 */
	private void executeGetShoppingEnvRequest() {
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringGetRequestFactory()
				.generateRequest(MslCommandV2Builder.buildGetShoppingEnvironmentCommand(AndroidUtils.generateUniqueDeviceId(),
						"android",
						Build.MODEL,
						Build.VERSION.RELEASE,
						AndroidUtils.getDeviceDensityName()));
		
		((SpiceFragmentActivity)getActivity()).getAsyncTaskManager().executeWithProgressBar(request,
				ERequestKeys.GET_SHOPPING_ENV, -1, getMslRequestListener(), getActivity());
	}
	
	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// Returns no page-view entity. Instead, a debug toast names this class.
		AndroidUtils.showDebugToast("NO TRACKING: " + this.getClass().getSimpleName());		
		return null;
	}
	
	/** A class to download json data from url */
	private class DownloadTask extends AsyncTask<String, Void, String> {
		
		/**
		 * Fixed at construction to PLACES or PLACES_DETAILS, and read in onPostExecute to choose
		 * the parser.
		 */
		private int downloadType=0;
		
		// Constructor
		public DownloadTask(int type) {
			downloadType = type;
		}

		@Override
		protected String doInBackground(String... url) {
			// On any download exception the result stays "". The parser then fails on that empty
			// JSON and yields null.
			String data = "";

			try {
				data = AutoComplete.downloadUrl(url[0]);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Runs on the UI thread and hands the raw JSON to a ParserTask of the same type. A
			// type other than the two codes does nothing.
			switch (downloadType) {
			case PLACES:
				// Creating ParserTask for parsing places
				placesParserTask = new ParserTask(PLACES);

				// Invokes the "doInBackground()" method of the parser class
				placesParserTask.execute(result);

				break;

			case PLACES_DETAILS:
				// Creating ParserTask for parsing place details
				placeDetailsParserTask = new ParserTask(PLACES_DETAILS);

				// Start parsing the place details in JSON format
				// Invokes the "doInBackground()" method of the parser class
				placeDetailsParserTask.execute(result);
			}
		}
	}
	
	/** A class to parse places in JSON format */
	private class ParserTask
			extends
			AsyncTask<String, Integer, List<HashMap<String, String>>> {
		
		int parserType = 0;

		public ParserTask(int type) {
			this.parserType = type;
		}

		@Override
		protected List<HashMap<String, String>> doInBackground(
				String... jsonData) {

			// Stays null if the JSON is malformed or the type matches neither code. onPostExecute
			// handles that null.
			List<HashMap<String, String>> list = null;

			try {
				JSONObject jObject = new JSONObject(jsonData[0]);

				switch (parserType) {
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

			} catch (Exception e) {
				Log.d("Exception", e.toString());
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {

			// A null suggestions result, from a failed download or parse, is ignored. A null
			// place-details result clears the picked address and closes the progress dialog.
			if (result == null && parserType == PLACES_DETAILS) {
				clearAddress(false);
				MslSpiceManager.dismissProgressBar();
			}
			if (result != null) {

				switch (parserType) {
				case PLACES:
					// Shows each suggestion map's "description" value in text1 of the item layout.
					String[] from = new String[] { "description" };
					int[] to = new int[] { android.R.id.text1 };

					// Creating a SimpleAdapter for the AutoCompleteTextView
					SimpleAdapter adapter = new SimpleAdapter(getActivity(),
							result, R.layout.places_auto_complete_item, from, to);

					// Setting the adapter
					mAddress.setAdapter(adapter);
					
					adapter.notifyDataSetChanged();
					break;
					
				case PLACES_DETAILS: // If it is execution of Places Details Parser Task

					// Getting the place details
					HashMap<String, String> hm = result.get(0);

					// Getting latitude from the parsed address
					mLatitude = Double.parseDouble(hm.get("lat"));

					// Getting longitude from the parsed address
					mLongitude = Double.parseDouble(hm.get("lng"));
					
					// Get route name if exists
					mStreet = hm.containsKey("route") ? hm.get("route") : "";
					
					// Get street number if exists
					mHouseNumber = hm.containsKey("street_number") ? hm.get("street_number") : "";
					
					// Get locality if exists
					mTown = hm.containsKey("locality") ? hm.get("locality") : "";
					
					// Closes the progress dialog that onItemClick opened.
					MslSpiceManager.dismissProgressBar();

					break;
				}
			}
		}
	}
	
	private void setPlacesAutoCompleteListener() {
		// A threshold of 1 lets the dropdown open after one typed character.
		mAddress.setThreshold(1);
		mAddress.addTextChangedListener(new TextWatcher() {
			// Fires on every change, including the setText in onItemClick, and each call starts
			// its own suggestions download.
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Creating a DownloadTask to download places matching
				// "s"
				placesDownloadTask = new DownloadTask(PLACES);

				// Getting url to the places autocomplete api
				String url = AutoComplete.getAutoCompleteUrl(s.toString());

				// Start downloading places
				// This causes to execute doInBackground() of DownloadTask
				// class
				placesDownloadTask.execute(url);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Records the picked text as mFullAddress, so save accepts it. It then fetches details
		// using the suggestion's "reference" value, with a progress dialog showing until
		// ParserTask dismisses it.
		mAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int index, long id) {
				
				MslSpiceManager.showProgressDialog(getActivity(), null, null);
				// convertSelectionToString gives the same text the view would insert for this
				// suggestion.
				mFullAddress = mAddress.convertSelectionToString(arg0.getItemAtPosition(index)).toString();
				mAddress.setText(mFullAddress);

				ListView lv = (ListView) arg0;
				SimpleAdapter adapter = (SimpleAdapter) arg0.getAdapter();	
				HashMap<String, String> hm = (HashMap<String, String>) adapter
						.getItem(index);

				// Creating a DownloadTask to download Places details of the
				// selected place
				placeDetailsDownloadTask = new DownloadTask(PLACES_DETAILS);

				// Getting url to the place details api
				String url = AutoComplete.getPlaceDetailsUrl(hm
						.get("reference"));

				// Start downloading place details
				// This causes to execute doInBackground() of
				// DownloadTask class
				placeDetailsDownloadTask.execute(url);
			}
        });
	}
	
	/**
	 * With clearText false, the visible text stays but mFullAddress becomes "". Save then shows
	 * the invalid-address dialog until a new suggestion is picked.
	 */
	private void clearAddress(boolean clearText) {
		if (clearText) {
			mAddress.getText().clear();
		}
		mHouseNumber = "";
		mStreet = "";
		mTown = "";
		mLatitude = 0;
		mLongitude = 0;
		mFullAddress = "";
		
	}
}
