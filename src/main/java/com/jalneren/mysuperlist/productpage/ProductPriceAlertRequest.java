/*
 * Sends a "SetProductPriceAlert" command in the background, with a JSON body holding the product
 * id and whether the alert is set. The activity is held only weakly, so a pending task does not
 * keep it alive; if it has been collected, null is passed on. The response is not kept, and any
 * failure is only logged remotely.
 */
package com.jalneren.mysuperlist.productpage;

import android.app.Activity;
import android.os.AsyncTask;

import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.urlgenerator.MslCommand;
import com.jalneren.mysuperlist.utils.MslAPIResponse;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductPriceAlertRequest extends AsyncTask<Void, Void, Void> {
	
	private int mProductId;
	private boolean mIsSet;
	/**
	 * Weak so a slow request does not hold a finished activity in memory.
	 */
	private WeakReference<Activity> mActivityWeakRef;
	
	public ProductPriceAlertRequest(Activity iActivity, int iProductId, boolean iIsSet) {
		mActivityWeakRef = new WeakReference<Activity>(iActivity);
		mProductId = iProductId;
		mIsSet = iIsSet;
	}

	@Override
	protected Void doInBackground(Void... params) {

		JSONObject alertParams = new JSONObject();
		try {
			alertParams.put("ProductId", mProductId);
			alertParams.put("IsSet", mIsSet);
			MslCommand commands = new MslCommand("SetProductPriceAlert", alertParams);
			// The response object is built and dropped; nothing from it reaches the caller.
			new MslAPIResponse(commands
					,mActivityWeakRef != null?mActivityWeakRef.get():null);
		} catch (JSONException e) {
			MslLogger.getInstance().logRemoteException(e);
		} catch (InterruptedException e) {
			MslLogger.getInstance().logRemoteException(e);
		} catch (ExecutionException e) {
			MslLogger.getInstance().logRemoteException(e);
		}
		return null;
	}
}
