/*
 * Screen shown when the installed version is not supported. Tapping the store image calls
 * AndroidUtils.goToMarket. A long press on the other image opens MslDebugChangeURLDialogFragment.
 * The activity finishes itself in onPause, so any move away from it, such as leaving for the
 * store, closes it rather than leaving it on the back stack.
 */
package com.jalneren.mysuperlist.utils.apiversion;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.debug.MslDebugChangeURLDialogFragment;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;

public class VersionNotSupportedActivity extends MslBaseFragmentActivity
		implements View.OnClickListener, View.OnLongClickListener {

	private ImageView mGooglePlay;
	private ImageView mPiggy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_not_supported);
		mGooglePlay = (ImageView) findViewById(R.id.version_not_supported_gp_iv);
		mPiggy = (ImageView) findViewById(R.id.version_not_supported_piggy_iv);
		mGooglePlay.setOnClickListener(this);
		mPiggy.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.version_not_supported_gp_iv:
			AndroidUtils.goToMarket(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.version_not_supported_piggy_iv:
			showChangeRestURLDialog();
			break;
		default:
			break;
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}

	private void showChangeRestURLDialog() {
		DialogFragment dialogFragment = MslDebugChangeURLDialogFragment
				.newInstance();
		// The tag lets the fragment manager find this dialog again by name.
		dialogFragment.show(getSupportFragmentManager(),
				"MslDebugChangeURLDialogFragment");
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		return new MslTrackPageViewEntity("System/VersionUpdate");
	}
}
