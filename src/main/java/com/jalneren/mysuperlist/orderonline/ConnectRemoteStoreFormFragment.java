/*
 * Login form that links a remote store account to the active list's store. It reads an email, a
 * password and a remember-me choice, and sends them as one set-remote-store-account command
 * through the parent activity's async task manager, with a progress bar. onMslRequestSuccess
 * handles the reply: success notifies the host through OnAccountApproved, and failure shows an
 * error dialog. The forgot-password link tracks a page view and opens the store's own recovery URL
 * in a browser.
 */
package com.jalneren.mysuperlist.orderonline;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.DialogUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.entities.data.Store;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseSetRemoteStoreAccount;

public class ConnectRemoteStoreFormFragment extends MslBaseFragment {
	
	public static final String TAG = "ConnectRemoteStoreFormFragment";
	
	/**
	 * Key that identifies this fragment's request to the async task manager.
	 */
	private enum ERequestKeys {
		SET_REMOTE_STORE_ACCOUNT
	}
	
	private Typeface mMuseoMedium;
			
	/**
	 * Set in onAttach to the host activity, which receives the approval and change-account events.
	 */
	private IRemoteStoreActionsListener mCallback;
	
	private EditText mEmail;
	private EditText mPassword;
	
	private Store mStore;

	public static ConnectRemoteStoreFormFragment newInstance() {
		ConnectRemoteStoreFormFragment f = new ConnectRemoteStoreFormFragment();
		
		return f;
	}

	/**
	 * Host activities implement this interface; AlreadyConnectedFormFragment also casts its host
	 * to it.
	 */
	public interface IRemoteStoreActionsListener {
		public void OnAccountApproved();
		public void OnChangeAccountNeeded();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        // This makes sure that the host activity has implemented the callback interface
        // If not, it throws an exception
        try {
            mCallback = (IRemoteStoreActionsListener) activity;
        } catch (ClassCastException e) {
            // Rethrows with the host's description in the message, so a wiring mistake shows which
            // activity lacks the interface.
            throw new ClassCastException(activity.toString()
                    + " must implement OnRemoteStoreActionsListener");
        }
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the root view
        View view = inflater.inflate(R.layout.online_connect_store_form, null);
        
        // The font is loaded from assets again each time the view is created.
        mMuseoMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/museo_m.OTF");        
        
        mEmail = (EditText)view.findViewById(R.id.order_online_connect_store_form_email_et);
        mPassword = (EditText)view.findViewById(R.id.order_online_connect_store_form_password_et);
        AndroidUtils.fixPasswordEditTextToSupportRTL(mPassword);
        
        int storeId = MslGlobals.ActiveListCache.getList().getStoreId();
        // Kept in a field because the click handlers and the response handler read the store after
        // onCreateView returns.
        mStore = MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getStoreById(storeId);
        
        TextView title1 = (TextView)view.findViewById(R.id.order_online_connect_store_form_title1_tv);
        title1.setTypeface(mMuseoMedium);
        title1.setText(String.format(getString(R.string.order_online_connect_form_title1), mStore.getName()));
        
        // Declared final so the click listener can read the checkbox state at the moment of the
        // press.
        final CheckBox remember = (CheckBox)view.findViewById(R.id.order_online_connect_store_form_remember_cb);
        remember.setText(String.format(getString(R.string.order_online_connect_form_remember_me), mStore.getName()));
        
        // Submit button
        Button send = (Button)view.findViewById(R.id.order_online_connect_from_send_btn);
        send.setText(String.format(getString(R.string.order_online_connect_form_send), mStore.getName()));
        
        send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// clicked Send
				
				executeSetRemoteStoreAccountRequest(mStore.getId(), mEmail.getText().toString(), mPassword.getText().toString(), remember.isChecked());
				
			}
		});
        
        // Forgot password layout
        LinearLayout forgot;
        forgot = (LinearLayout)view.findViewById(R.id.order_online_connect_form_forgot_password_ll);
        forgot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// clicked forgot password
				AnalyticsAndTrackingManager.getInstance().trackPageView(new MslTrackPageViewEntity("OrderOnline/ForgotPassword"));
				
				// open url
				AndroidUtils.openUrl(getActivity(), mStore.getForgotPasswordUrl(), getString(R.string.choose_browser_client));
			}
		});
        
        return view;
    }
    
    @Override
	protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
		MslLogger.d(TAG, "--> onMslRequestSuccess()");
		
		// Responses of any other type are skipped, but the method still reports the response as
		// handled by returning true.
		if (mslCommandResponse instanceof MslCommandResponseSetRemoteStoreAccount) {
			MslCommandResponseSetRemoteStoreAccount mslCommandResponseSetRemoteStoreAccount = (MslCommandResponseSetRemoteStoreAccount)mslCommandResponse;
			if (mslCommandResponseSetRemoteStoreAccount.isSuccess()) {
				mCallback.OnAccountApproved();
			} else {
				// Show error message.
				String generalRemoteAccountConnectError = String.format(getString(R.string.order_online_connect_form_error), mStore.getName());
				String errorMsg = generalRemoteAccountConnectError;
				// The server's message is used when it has visible characters; otherwise the
				// generic message with the store name is shown. Example: an error message of only
				// spaces gives the generic text.
				if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mslCommandResponseSetRemoteStoreAccount.getErrorMsg())) {
					errorMsg = mslCommandResponseSetRemoteStoreAccount.getErrorMsg();
				}
				
				DialogUtils.showSimpleErrorDialog(getActivity(),
						getString(R.string.dialog_error),
						errorMsg, 
						getString(R.string.ok),
						null, null, null);
			}
		}
		
		return true;
	}
	
	private void executeSetRemoteStoreAccountRequest(int storeId, String email, String passwordLogin, boolean shouldSaveRemoteCredentials) {
		// Builds a POST request that holds a single command carrying the store id, the credentials
		// and the remember flag.
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringPostRequestFactory().generateRequest(
				true, new MslApiBaseCommand[] { MslCommandV1Builder.buildSetRemoteStoreAccountCommand(storeId, email, passwordLogin, shouldSaveRemoteCredentials) });
        MslBaseFragmentActivity mslParentActivity = getMslBaseFragmentActivity();
        // The request key and -1L go to the task manager, and the listener from
        // getMslRequestListener receives the reply.
        mslParentActivity.getAsyncTaskManager().executeWithProgressBar(request, ERequestKeys.SET_REMOTE_STORE_ACCOUNT, -1L, getMslRequestListener(), mslParentActivity);
	}
    
	@Override
    protected MslTrackPageViewEntity getPageViewEntity() {
    	return new MslTrackPageViewEntity("OrderOnline/Connect");
    }
}
