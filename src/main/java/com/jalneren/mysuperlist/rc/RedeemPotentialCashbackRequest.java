/*
 * Background upload of cashback receipt pictures. doInBackground builds a RedeemPotentialCashback
 * command holding the redeem key, the file count and a device id, Base64-encodes every picture,
 * and posts all of them in one request. onPostExecute deletes the cached pictures only when a
 * response came back, then always triggers the next request on the calling activity. The
 * constructor's activity must therefore be a SendCashbackActivity.
 */
package com.jalneren.mysuperlist.rc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.widget.TextView;

import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.AsyncTaskBlocking;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.urlgenerator.MslCommand;
import com.jalneren.mysuperlist.utils.HttpUrl;
import com.jalneren.mysuperlist.utils.MslAPIResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemPotentialCashbackRequest extends AsyncTaskBlocking<Void, Void, Void> {

	private static final String SENDING = "Sending...";
	private static final String FILE = "File";
	private String mRedeemKey;
	/**
	 * Holds image file paths, and its size is sent as NumberOfFiles.
	 */
	private ArrayList<String> mNumberOfFiles;
	private TextView mSendTv;
	private Activity mActivity;
	/**
	 * Written on the background thread and read in onPostExecute. It stays false on any caught
	 * exception or failed encoding.
	 */
	private boolean mSent;

	public RedeemPotentialCashbackRequest(Activity activity,
			TextView tvToRefresh, String redeemKey,
			ArrayList<String> numberOfFiles) {
		super(activity);
		this.mRedeemKey = redeemKey;
		this.mNumberOfFiles = numberOfFiles;
		this.mSendTv = tvToRefresh;
		this.mActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before the upload, so the passed view shows "Sending..." while the
		// work is in progress.
		mSendTv.setText(SENDING);

	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
			JSONObject redeemObj = new JSONObject();
			redeemObj.put("RedeemKey", mRedeemKey);
			// An empty path list still sends a request, with NumberOfFiles set to 0 and no file
			// pairs.
			redeemObj.put("NumberOfFiles", mNumberOfFiles.size());
			redeemObj.put("DeviceId",AndroidUtils.generateUniqueDeviceId());

			MslCommand command = new MslCommand("RedeemPotentialCashback", redeemObj);
			HttpPost httppost = new HttpPost(HttpUrl.getInstance().getUrl(false));
			ArrayList<NameValuePair> base64arr = convertImagesToBase64(mNumberOfFiles);

			// A null list means decoding failed, and nothing is sent. onPostExecute then keeps
			// the pictures but still calls the activity.
			if (base64arr != null) {
				MslAPIResponse response = new MslAPIResponse(command, mActivity, httppost, base64arr);
				// Nothing comes back when the post failed; the pictures are then kept.
				mSent = response.getJsonResponse() != null;
			}

		} catch (JSONException e) {
			MslLogger.getInstance().logRemoteException(e);

		} catch (InterruptedException e) {
			MslLogger.getInstance().logRemoteException(e);

		} catch (ExecutionException e) {
			MslLogger.getInstance().logRemoteException(e);
		}

		// Each checked exception is logged remotely and swallowed, so onPostExecute still runs
		// with mSent false.
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// The pictures are only deleted once the upload was sent.
		if (mSent) {
			deletePreviousCashbackPictures();
		}
		((SendCashbackActivity) mActivity)
				.executeUnscratchEntireListAndGetListBundleRequest();
	}

	/**
	 * Encoding is all-or-nothing. If any file cannot be decoded or memory runs out, the whole
	 * result becomes null and no partial list is sent. Pairs are named File1, File2 and so on, in
	 * list order.
	 */
	private ArrayList<NameValuePair> convertImagesToBase64(ArrayList<String> urls) {
		ArrayList<NameValuePair> temp = new ArrayList<NameValuePair>();
		for (int i = 0; i < urls.size(); i++) {

			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at one eighth of the width and height, for example a 4000x3000 photo
				// becomes 500x375, which keeps memory use and upload size down.
				options.inSampleSize = 8;
				Bitmap bm = BitmapFactory.decodeFile(urls.get(i), options);
				if (bm == null) {
					temp = null;
					break;
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Re-encodes the reduced bitmap as JPEG at quality 100.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] b = baos.toByteArray();
				// NO_WRAP keeps the Base64 text on one line with no inserted line breaks.
				String base64 = Base64.encodeToString(b, Base64.NO_WRAP);
				temp.add(new BasicNameValuePair(FILE
						+ String.valueOf(i + 1), base64));
			} catch (OutOfMemoryError e) {
				MslLogger.getInstance().logRemoteException(e);
				temp = null;
				break;
			}

		}
		return temp;
	}
	private void deletePreviousCashbackPictures(){
		File dirToDelete = new File(MslGlobals.GeneralAppInfo.getAppContext().getExternalCacheDir(),"Pictures");
		// The external cache copy is always removed, whatever the storage state.
		JavaUtils.deleteRecursive(dirToDelete);

		// The photos are in the internal cache when external storage is not mounted.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dirToDelete = new File(MslGlobals.GeneralAppInfo.getAppContext().getCacheDir(),"Pictures");
			JavaUtils.deleteRecursive(dirToDelete);
		}		
	}
}
