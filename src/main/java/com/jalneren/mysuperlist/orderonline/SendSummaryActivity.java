/*
 * Hosts the report shown after a trolley was sent, passing the intent's "MissingItems" list and
 * "SendTrolleyUrl" string into a SendSummaryReportFragment placed in the summary content
 * container. Up navigation behaves like the back key.
 */
package com.jalneren.mysuperlist.orderonline;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;

import java.util.ArrayList;

public class SendSummaryActivity extends MslBaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_send_summary);

		ArrayList<String> missings = getIntent().getStringArrayListExtra("MissingItems");
		String sendTrolleyUrl = getIntent().getStringExtra("SendTrolleyUrl");
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		SendSummaryReportFragment
		reportFragment = SendSummaryReportFragment.newInstance(missings, sendTrolleyUrl);
		
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores the earlier one, so the new instance goes unused and an empty transaction is
		// committed.
		if (savedInstanceState == null) {
			transaction.add(R.id.order_online_send_summary_content, reportFragment);
		}

		transaction.commit();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		// Returns true only when the back press has actually finished the activity.
		return isFinishing();
	}

	@Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        AndroidUtils.showDebugToast("NO TRACKING: " + this.getClass().getSimpleName());
        return null;
    }
	
}
