/*
 * Shows one stored receipt photo at full size and lets the user delete it. The photo's path
 * arrives in the "Image" intent extra. Deletion runs in an AsyncTask that hides the image and
 * shows a progress bar first. When it is done, the task opens a new SendCashbackActivity and
 * finishes, so the list screen rebuilds its rows and re-reads the images directory.
 */
package com.jalneren.mysuperlist.rc;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.ImageUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.jalneren.mysuperlist.utils.activity.Reference;

import java.io.File;

public class SendCashbackEditActivity extends MslBaseFragmentActivity implements Reference,
		View.OnClickListener {
	// -------------MEMBERS_START-------------
	private ImageView mImage;
	private TextView mDelete;
	private LinearLayout mDeleteRoot;
	private ProgressBar mProgressBar;
	private String mImageFile;
	// -------------MEMBERS_END-------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cashback_edit_image);
		setReference();
	}
	
	@Override
	public void setReference() {
		// The path from SendCashbackImagesAdapter, compared later with each directory entry's
		// File.toString.
		mImageFile = getIntent().getExtras().getString("Image");
		
		mProgressBar = (ProgressBar) findViewById(R.id.cashback_edit_image_pb);
		mImage = (ImageView) findViewById(R.id.cashback_edit_image_iv);
		mDelete = (TextView) findViewById(R.id.cashback_edit_image_delete_tv);
		mDeleteRoot = (LinearLayout) findViewById(R.id.cashback_edit_image_delete_root);
		mDelete.setTypeface(Font.museo_500());
		mDeleteRoot.setOnClickListener(this);
		
		ImageUtils.loadImage("file:///" + mImageFile, mImage);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cashback_edit_image_delete_root:
			(new DeleteImage()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			break;
		}
	}
	
	private void deleteImageFile() {
		File mCashbackImagesCacheDir = AndroidUtils.getCashbackImagesDirectory();
		File[] imageFiles = mCashbackImagesCacheDir.listFiles();

		for (int i = 0; i < imageFiles.length; i++) {
			// Matches on the full path string and deletes only the first file that matches.
			if (imageFiles[i].toString().equals(mImageFile)) {
				imageFiles[i].delete();
				break;
			}
		}
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		AndroidUtils.showDebugToast("NO TRACKING: " + this.getClass().getSimpleName());
		// Returns null, so this screen records no page view. Only a debug toast is shown.
		return null;
	}
	private class DeleteImage extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mImage.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The file is deleted on a background thread, between onPreExecute and onPostExecute
			// on the main thread.
			deleteImageFile();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Intent sendCashbackIntent = MslIntentGenerator.Generate(SendCashbackEditActivity.this, SendCashbackActivity.class);
			startActivity(sendCashbackIntent);
			finish();
		}
	}
}
