package com.jalneren.mysuperlist.login.onboarding;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.alllist.AllListsActivity;
import com.jalneren.mysuperlist.alllist.CreateNewListActivity;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.debug.MslDebugActivity;
import com.jalneren.mysuperlist.general.DrawerAdapter;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.genericlist.GenericListActivity;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV2Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2SignOut;
import com.jalneren.mysuperlist.settings.AboutUsActivity;
import com.jalneren.mysuperlist.settings.AccountDetailsActivity;
import com.jalneren.mysuperlist.settings.ClubCardsActivity;
import com.jalneren.mysuperlist.settings.MslPreferencesActivity;
import com.jalneren.mysuperlist.settings.SettingsListAdapter;
import com.jalneren.mysuperlist.ui.fragments.ManageFragment;
import com.jalneren.mysuperlist.utils.RatingUsOnPlaystore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home: MainActivity opened on the active list (EPageToGo.LIST), inside a navigation drawer that
 * holds the menu rows (DrawerAdapter) and the settings rows (SettingsListAdapter).
 */
public class HubActivity extends MainActivity {

	public static final String TAG = "HubActivity";

	private enum EHubRequestKeys {
		SIGN_OUT
	}

	private DrawerLayout mDrawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// callers pass no extras: the hub always opens on the active list
		if (savedInstanceState == null) {
			getIntent().putExtra(INTENT_EXTRA_KEY_PAGE_TO_GO, EPageToGo.LIST);
		}
		super.onCreate(savedInstanceState);
		// a user who signed in on a new device has no stores yet (only Choose store asks for them)
		if (savedInstanceState == null && MslGlobals.ShoppingEnvironment.getShoppingEnvironment() == null) {
			executeGetShoppingEnvironmentRequest();
		}
	}

	/**
	 * MainActivity's own layout is placed inside the drawer layout's content frame.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.activity_hub);
		getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.hub_content_container));
		mDrawerLayout = (DrawerLayout) findViewById(R.id.hub_drawer_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// rebuilt on resume: the rows depend on the debug flag and on the user being skipped
		setDrawerLists();
	}

	private void setDrawerLists() {
		ArrayList<Integer> drawerPositions = MslGlobals.DrawerParams.getDrawerPositions();
		List<Integer> settingsPositions = new ArrayList<Integer>();
		if (MslGlobals.UserSession.isSkipped()) {
			drawerPositions.add(0, R.string.drawer_sign_in_register);
		} else {
			settingsPositions = Arrays.asList(R.string.separator, R.string.hub_settings_account_details,
					R.string.hub_settings_club_cards, R.string.hub_settings_preferences,
					R.string.hub_settings_generic_list, R.string.separator, R.string.hub_settings_sign_out);
		}

		ListView drawerListView = (ListView) findViewById(R.id.hub_drawer_lv);
		drawerListView.setAdapter(new DrawerAdapter(this, R.layout.drawer_item_test, drawerPositions));
		drawerListView.setOnItemClickListener(mOnRowClickListener);

		ListView settingsListView = (ListView) findViewById(R.id.hub_settings_lv);
		settingsListView.setAdapter(new SettingsListAdapter(this, R.layout.settings_list_item, settingsPositions));
		settingsListView.setOnItemClickListener(mOnRowClickListener);
	}

	private final AdapterView.OnItemClickListener mOnRowClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int stringId = (Integer) view.getTag();
			if (stringId != R.string.separator) {
				mDrawerLayout.closeDrawers();
				onRowClicked(stringId);
			}
		}
	};

	private void onRowClicked(int stringId) {
		switch (stringId) {
			case R.string.drawer_home:
				ManageFragment.getInstance().updateList(this);
				break;
			case R.string.drawer_sign_in_register:
				FlowController.getInstance().startSkippedUserAuthRequiredAction(this,
						MslGlobals.UserSession.ESkippedUserPostLoginAction.INIT);
				break;
			case R.string.drawer_all_lists:
				startActivity(MslIntentGenerator.Generate(this, AllListsActivity.class)
						.putExtra(AllListsActivity.INTENT_EXTRA_ALLOW_UP_NAV, true));
				break;
			case R.string.drawer_create_new_list:
				startActivity(MslIntentGenerator.Generate(this, CreateNewListActivity.class));
				break;
			case R.string.about_us:
				startActivity(MslIntentGenerator.Generate(this, AboutUsActivity.class));
				break;
			case R.string.drawer_contact_us:
				trackMenuEvent(MslConstants.AnalyticsEvents.Actions.CONTACT_US);
				AndroidUtils.openEmail(this, getString(R.string.contact_us_email), null, null,
						getString(R.string.drawer_contact_us));
				break;
			case R.string.drawer_need_help:
				AndroidUtils.openUrl(this, getString(R.string.hub_url_need_help), getString(R.string.choose_browser_client));
				break;
			case R.string.drawer_tc:
				AndroidUtils.openUrl(this, getString(R.string.hub_url_terms), getString(R.string.choose_browser_client));
				break;
			case R.string.drawer_privacy_policy:
				AndroidUtils.openUrl(this, getString(R.string.hub_url_privacy), getString(R.string.choose_browser_client));
				break;
			case R.string.rate_us:
				trackMenuEvent(MslConstants.AnalyticsEvents.Actions.RATE_US);
				RatingUsOnPlaystore.instance().rate(this);
				break;
			case R.string.drawer_machine_mode:
				startActivity(MslIntentGenerator.Generate(this, MslDebugActivity.class));
				break;
			case R.string.hub_settings_account_details:
				startActivity(MslIntentGenerator.Generate(this, AccountDetailsActivity.class));
				break;
			case R.string.hub_settings_club_cards:
				startActivity(MslIntentGenerator.Generate(this, ClubCardsActivity.class));
				break;
			case R.string.hub_settings_preferences:
				startActivity(MslIntentGenerator.Generate(this, MslPreferencesActivity.class));
				break;
			case R.string.hub_settings_generic_list:
				startActivity(MslIntentGenerator.Generate(this, GenericListActivity.class));
				break;
			case R.string.hub_settings_sign_out:
				executeSignOutRequest();
				break;
			default:
				break;
		}
	}

	private void trackMenuEvent(String action) {
		AnalyticsAndTrackingManager.getInstance().trackGAEvent(
				new MslTrackEventEntity(MslConstants.AnalyticsEvents.Categtories.MAIN_ACTIVITY, action));
	}

	private void executeSignOutRequest() {
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager
				.getMslSpringGetRequestFactory().generateRequest(MslCommandV2Builder.buildSignOutCommand());
		getAsyncTaskManager().executeWithProgressBar(request, EHubRequestKeys.SIGN_OUT, -1L,
				getMslRequestListener(), this);
	}

	@Override
	protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
		if (!super.onMslRequestSuccess(mslCommandResponse)) {
			return false;
		}
		if (mslCommandResponse instanceof MslCommandResponseV2SignOut) {
			MslGlobals.UserSession.clearUserSessionAndLaunchMainAuthScreen();
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// at the list (root of the back stack) the up arrow opens the drawer instead of leaving
		if (item.getItemId() == android.R.id.home
				&& getSupportFragmentManager().getBackStackEntryCount() <= 1) {
			mDrawerLayout.openDrawer(GravityCompat.START);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
			mDrawerLayout.closeDrawers();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		return new MslTrackPageViewEntity(MslConstants.AnalyticsViews.SCREEN_NAME_HOME);
	}
}
