/*
 * Screen shown while the device has no internet connection: it sets a title and subtitle in custom
 * fonts, needs a second back press before it lets the user leave, and restarts the app from the
 * splash screen once connectivity returns. The exit-warning flag lives in MslGlobals, so onResume
 * clears it and onBackPressed toggles it.
 */
package com.jalneren.mysuperlist.offline;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.SplashScreen;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;

public class NoInternetConnectionActivity extends MslBaseFragmentActivity implements IConnectivityListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.internet_connection);

        // Activity's Title
        TextView title = (TextView) findViewById(R.id.internet_connection_title_tv);
        TextView subTitle = (TextView) findViewById(R.id.internet_connection_sub_title_tv);

        // Fonts
        Typeface museoLarge = Typeface.createFromAsset(getAssets(), "fonts/museo_l.OTF");
        Typeface museoSmall = Typeface.createFromAsset(getAssets(), "fonts/museo_s.OTF");

        title.setTypeface(museoLarge);
        title.setText(getString(R.string.internet_connectivity_problem_title));
        subTitle.setTypeface(museoSmall);
        subTitle.setText(getString(R.string.internet_connectivity_problem_subtitle));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Clearing the shared flag means that each return to this screen again needs two back
		// presses to leave.
		MslGlobals.GeneralAppInfo.setExitAppWarningShown(false);
	}
	
	@Override
	public void onBackPressed() {
		
    	// The first press only shows the warning toast and sets the flag; the second press clears
    	// the flag and lets the base class close the screen. Example: one press shows the toast,
    	// and a second press exits.
    	if (!MslGlobals.GeneralAppInfo.isExitAppWarningShown()) {
    		AndroidUtils.showToast(R.string.home_screen_exit_app_warning,
					Toast.LENGTH_LONG);
    		MslGlobals.GeneralAppInfo.setExitAppWarningShown(true);
    	} else {
    		MslGlobals.GeneralAppInfo.setExitAppWarningShown(false);
    		super.onBackPressed();
    	}
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		return new MslTrackPageViewEntity("System/NoInternetConnection");
	}

	@Override
	public void onConnected() {
		MslLogger.d("MslBaseFragmentActivity", "onConnected");

		// The app relaunches through the splash screen, and finish removes this screen so back
		// cannot return to it.
		Intent intent = MslIntentGenerator.Generate(this, SplashScreen.class);
		this.startActivity(intent);
		this.finish();
	}

	@Override
	public void onDisconnected() {
		MslLogger.d("MslBaseFragmentActivity", "onDisconnected");
	}
}
