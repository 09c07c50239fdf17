/*
 * Form shown when the user already has an account linked to the active list's store. It shows the
 * account email and lets the user either continue or switch to another account. newInstance puts
 * the email in the fragment arguments and updateFieldsFromArgs reads it back. Both actions report
 * to the host activity through IRemoteStoreActionsListener, so onAttach must have run before any
 * click.
 */
package com.jalneren.mysuperlist.orderonline;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.rest.entities.data.Store;

public class AlreadyConnectedFormFragment extends MslBaseFragment {
	
	public static final String TAG = "AlreadyConnectedFormFragment";
	
	public static final String ARGUMENT_EMAIL = "email";
	
	private ConnectRemoteStoreFormFragment.IRemoteStoreActionsListener mCallback;

	private String mEmail;
	
	/**
	 * Keeping the email in the arguments bundle rather than a field lets Android restore it when
	 * the fragment is recreated.
	 */
	public static AlreadyConnectedFormFragment newInstance(String email) {
		
		AlreadyConnectedFormFragment f = new AlreadyConnectedFormFragment();
		
		Bundle args = new Bundle();
		args.putString(ARGUMENT_EMAIL, email);
		f.setArguments(args);
		
		return f;
	}
	
	@Override
	protected void updateFieldsFromArgs() {
		Bundle args = getArguments();
		// Without arguments mEmail stays null, and the account TextView then shows no text.
		if (args != null) {
			mEmail = args.getString(ARGUMENT_EMAIL);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        // This is an unchecked cast: a host that does not implement the listener throws
        // ClassCastException here.
        mCallback = (ConnectRemoteStoreFormFragment.IRemoteStoreActionsListener) activity;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the root view
        View view = inflater.inflate(R.layout.online_connected_store_form, null);

        TextView account = (TextView)view.findViewById(R.id.order_online_connected_store_form_account_tv);
        account.setText(mEmail);

        // The store is looked up from global state through the active list's store id. The code
        // needs an active list and a matching store, because store is dereferenced directly.
        int storeId = MslGlobals.ActiveListCache.getList().getStoreId();
        final Store store = MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getStoreById(storeId);

        // Submit button
        Button send = (Button)view.findViewById(R.id.order_online_connected_store_form_continue_btn);
        // The send label is a format string filled with the store's name.
        send.setText(String.format(getString(R.string.order_online_connect_form_send), store.getName()));

        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // clicked Send
                mCallback.OnAccountApproved();
            }
        });

        // Change account layout
        LinearLayout changeAccount;
        changeAccount = (LinearLayout)view.findViewById(R.id.order_online_connected_store_form_changed_account_ll);
        changeAccount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // clicked change account
                mCallback.OnChangeAccountNeeded();
            }
        });

        // Pay stores hide the change-account link. INVISIBLE keeps its layout space, so the rest
        // of the form does not shift.
        if (store.isPayStore()) {
            changeAccount.setVisibility(View.INVISIBLE);
        }
        return view;
    }

	@Override
    protected MslTrackPageViewEntity getPageViewEntity() {
    	return new MslTrackPageViewEntity("OrderOnline/Send");
    }

}
