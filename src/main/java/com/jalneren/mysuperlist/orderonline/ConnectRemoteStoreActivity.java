/*
 * Hosts the connect-remote-store flow: an info fragment on top and, below it, either the
 * already-connected form or the login form, chosen by the HasAccount intent extra. Both forms call
 * back into this activity. Approval starts the sending screen for a result, and a change of
 * account swaps in the login form. A DELEGATE_DOWN result from the sending screen closes this
 * activity as well.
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
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;

public class ConnectRemoteStoreActivity extends MslBaseFragmentActivity
implements ConnectRemoteStoreFormFragment.IRemoteStoreActionsListener {

	private FragmentManager mFragmentManager;
	private boolean mHasAccount;
	private String mStoreAccount;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_connect_store);

        mFragmentManager = getSupportFragmentManager();
        
        // The info and content fragments go into one transaction, which is committed below only on first creation.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        ConnectRemoteStoreInfoFragment infoFragment = ConnectRemoteStoreInfoFragment.newInstance();
        transaction.add(R.id.online_connect_store_info, infoFragment);
        
        // Get arguments.
        Intent intent = getIntent();
        // When the extras are missing, the default is no account, so the login form is shown and
        // AccountLogin may be null.
        mHasAccount = intent.getBooleanExtra("HasAccount", false);
        mStoreAccount = intent.getStringExtra("AccountLogin");
        
        if (mHasAccount) {
        	AlreadyConnectedFormFragment alreadyFragment = AlreadyConnectedFormFragment.newInstance(mStoreAccount);
        	transaction.add(R.id.online_connect_store_content, alreadyFragment);
        } else {
        	ConnectRemoteStoreFormFragment formFragment = ConnectRemoteStoreFormFragment.newInstance();
	        transaction.add(R.id.online_connect_store_content, formFragment);
        }
        
        // On recreation the fragment manager restores the earlier fragments itself, so committing
        // again would add duplicates. The newly built fragments are then discarded.
        if (savedInstanceState == null) {
            transaction.commit();
        }
        
        // Add back navigator.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	    	
    	// Any other result code, including a cancel, leaves the user on this screen.
    	if (resultCode == MslConstants.OrderOnlineErrorType.DELEGATE_DOWN) {
            finish();
    	}
    }
    
    @Override
    public void OnAccountApproved() {
    	Intent intent = MslIntentGenerator.Generate(this, SendingToStoreActivity.class);
        // Request code 1 is never checked in onActivityResult; only the result code decides what
        // happens.
        this.startActivityForResult(intent, 1);
     }
    
    @Override
    public void OnChangeAccountNeeded() {
    	FragmentTransaction transaction = mFragmentManager.beginTransaction();
        ConnectRemoteStoreFormFragment formFragment = ConnectRemoteStoreFormFragment.newInstance();
        // replace removes whichever form is in the content container, so only one form shows. The
        // transaction is not added to the back stack, so back leaves the activity instead of
        // restoring the previous form.
        transaction.replace(R.id.online_connect_store_content, formFragment);
        transaction.commit();
    }

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// No page-view entity is given; a debug toast names the class instead.
		AndroidUtils.showDebugToast("NO TRACKING: " + this.getClass().getSimpleName());
		return null;
	}
}
