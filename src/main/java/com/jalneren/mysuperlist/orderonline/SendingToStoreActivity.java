/*
 * Hosts the SendingToStoreFragment that sends the trolley and then polls for its status. On first
 * creation it adds a new fragment; after recreation it reuses the fragment the manager restored
 * into the content container and creates one only when none is found. No page view entity is
 * returned.
 */
package com.jalneren.mysuperlist.orderonline;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;

public class SendingToStoreActivity extends MslBaseFragmentActivity {

	private SendingToStoreFragment mSendingFragment;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.online_sending);

		FragmentManager fragmentManager = getSupportFragmentManager();
		if (bundle != null) {
			mSendingFragment = (SendingToStoreFragment) fragmentManager.findFragmentById(R.id.order_online_sending_content);
			if (mSendingFragment != null) {
				// Returning here keeps a second fragment from being added on top of the restored
				// one.
				return;
			}
		}

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		mSendingFragment = SendingToStoreFragment.newInstance();

		transaction.add(R.id.order_online_sending_content, mSendingFragment);

		transaction.commit();
	}
	
	@Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        AndroidUtils.showDebugToast("NO TRACKING: " + this.getClass().getSimpleName());
        return null;
    }
}
