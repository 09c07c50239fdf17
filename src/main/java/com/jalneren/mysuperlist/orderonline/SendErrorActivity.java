/*
 * Shows an order-online error through SendErrorFragment, built from the ErrorCode extra, which
 * defaults to GENERAL_ERROR. When the fragment reports an error type, that type becomes this
 * activity's result code and the activity finishes, so the caller's onActivityResult can react to
 * it.
 */
package com.jalneren.mysuperlist.orderonline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;

public class SendErrorActivity extends MslBaseFragmentActivity
implements SendErrorFragment.OnSendErrorListener {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_error);
        
        // Get arguments.
        Intent intent = getIntent();
        int errCode = intent.getIntExtra("ErrorCode", MslConstants.OrderOnlineErrorType.GENERAL_ERROR);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        SendErrorFragment errorFragment = SendErrorFragment.newInstance(errCode);
        // The fragment is added only on first creation. After a recreation the restored fragment
        // stays in place, and the empty transaction is still committed.
        if (savedInstanceState == null) {
            transaction.add(R.id.order_online_send_error_content, errorFragment);
        }
        
        transaction.commit();
        
        // Add back navigator.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    @Override
    public boolean onSupportNavigateUp() {
    	// Up behaves like back, and the return value tells whether that began finishing the
    	// activity.
    	onBackPressed();
        return isFinishing();
    }
    
    @Override
    public void onSendError(int errorType) {
    	// The error type is passed through unchanged as the result code, for example
    	// DELEGATE_DOWN.
    	setResult(errorType);
        finish();    	
    }

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		AndroidUtils.showDebugToast("NO TRACKING: " + this.getClass().getSimpleName());
		return null;
	}
}
