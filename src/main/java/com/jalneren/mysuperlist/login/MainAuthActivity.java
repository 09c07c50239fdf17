/*
 * Shows the authentication start screen and attaches a gesture listener to its top view. It also
 * changes the back button: after the normal back handling, it sends the user to the device home
 * screen unless the launching intent set the allowUpNav extra to true.
 */
package com.jalneren.mysuperlist.login;

import android.content.Intent;
import android.os.Bundle;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.debug.MainBackdoorGestureListener;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;

public class MainAuthActivity extends MslBaseFragmentActivity{

	public static final String TAG = "MainAuthActivity";

    /**
     * When set to true, back navigation does not open the home screen.
     */
	public static final String INTENT_EXTRA_ALLOW_UP_NAV = "allowUpNav";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_auth_activity);
        
        // Add backdoor gesture listener (debug)
        MainBackdoorGestureListener mainBackdoorGestureListener = new MainBackdoorGestureListener(this);
        // The gesture is detected only on the on_boarding_top view, not on the whole screen.
        mainBackdoorGestureListener.setBackdoorListener(findViewById(R.id.on_boarding_top));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // A missing extra reads as false, so by default back leads to the home screen after the
        // normal back handling has run.
        boolean allowUpNavigation = getIntent().getBooleanExtra(INTENT_EXTRA_ALLOW_UP_NAV, false);
        if (!allowUpNavigation) {
            // Open home screen instead
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // FLAG_ACTIVITY_NEW_TASK is set because the home intent is started from an activity
            // context to reach the launcher outside this app's task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		return new MslTrackPageViewEntity("Identification");
	}
}
