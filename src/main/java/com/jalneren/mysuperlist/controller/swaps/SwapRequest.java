/*
 * Fetches swap suggestions for one product in the background and shows them in a SwapDialog.
 * onPreExecute hides the trigger button and shows the progress bar. doInBackground sends the
 * command named mName with the product id and parses the reply into a GetSwap. onPostExecute opens
 * the dialog only for a non-null result and always restores the button and progress bar.
 */
package com.jalneren.mysuperlist.controller.swaps;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.list.GetSwap;
import com.jalneren.mysuperlist.urlgenerator.MslCommand;
import com.jalneren.mysuperlist.utils.MslAPIResponse;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class SwapRequest extends AsyncTask<Void, Void, GetSwap>{
	
	/**
	 * Used both as the server command name and as the status that picks the dialog's mode.
	 */
	private String mName;
	private int mProductId;
	private int mProductQuantity;
	private ProgressBar mProgressBar;
	private ImageView mSwap;
	
	private FragmentActivity mFragmentActivity;
	
	public SwapRequest(FragmentActivity fragemtActivity, String name, int productId, int productQuantity, ProgressBar progressBar, ImageView swap){

		this.mName = name;
		this.mProductId = productId;
		this.mProductQuantity = productQuantity;
		this.mProgressBar = progressBar;
		this.mFragmentActivity = fragemtActivity;
		this.mSwap = swap;
		
	}
	
	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		this.mSwap.setVisibility(View.INVISIBLE);
		this.mProgressBar.setVisibility(View.VISIBLE);

	}

	@Override
	protected GetSwap doInBackground(Void... params) {

		GetSwap result = null;
		
		try{
				
			JSONObject swapParams = new JSONObject();
			// Only the product id goes to the server; the quantity is used only when building the
			// GetSwap result.
			swapParams.put("ProductId", this.mProductId);
			

			MslCommand command = new MslCommand(this.mName, swapParams);
	 				
			MslAPIResponse apiResponse = new MslAPIResponse(command,this.mFragmentActivity);

			result = new GetSwap(apiResponse.getJsonResponse(), this.mName, this.mProductId, this.mProductQuantity);

		}
		catch (JSONException e) {
	    	// Each of these exceptions is logged remotely and leaves result null, so no dialog
	    	// opens.
	    	MslLogger.getInstance().logRemoteException(e);
		} catch (InterruptedException e) {
			MslLogger.getInstance().logRemoteException(e);
		} catch (ExecutionException e) {
			MslLogger.getInstance().logRemoteException(e);
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(GetSwap result) {
		super.onPostExecute(result);
		
		// The request failed and was already logged in doInBackground
		if (result != null) {
			SwapDialog sd = new SwapDialog(mFragmentActivity, result.getSwaps(), this.mName, this.mProductId);
			
			sd.show();
		}
		
		// Runs on both success and failure, so the swap button always comes back.
		this.mProgressBar.setVisibility(View.INVISIBLE);
		this.mSwap.setVisibility(View.VISIBLE);
		
	}

}
