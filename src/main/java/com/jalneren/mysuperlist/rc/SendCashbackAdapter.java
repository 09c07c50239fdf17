package com.jalneren.mysuperlist.rc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.rest.entities.data.Store;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetPotentialCashback.RedeemEntry;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.jalneren.mysuperlist.utils.activity.Reference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Row adapter for the potential cashback entries. Each row shows the store, date and amount,
 * thumbnails of the stored photos taken for that entry, and a camera button.
 */
public class SendCashbackAdapter extends ArrayAdapter<RedeemEntry> implements Reference {
	// -------------MEMBERS_START-------------
	private LinearLayout mImagesRoot;
	private TextView mDate;
	private TextView mCashback;
	private TextView mStore;
	private ImageView mTakePicture;
	
	private List<RedeemEntry> mEntries;
	private Activity mActivity;
	private String mStoreName;
	private String mRedeemKey;
	private View view;
	private File mCashbackImagesCacheDir;
	// -------------MEMBERS_END-------------
	
	public SendCashbackAdapter(Activity activity, int textViewResourceId, List<RedeemEntry> list) {
		super(activity, textViewResourceId, list);
		mActivity = activity;
		mEntries = list;
		MslGlobals.RedeemCashback.sFilesByRedeemKey = null;
    }
	
	public void update(Activity activity, List<RedeemEntry> list) {
		mActivity = activity;
		mEntries = list;
		notifyDataSetChanged();
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated on every call. The view fields and
		// mStoreName therefore always belong to the row bound last.
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.send_cashback_item, null);
		setReference();
		final int storeId = mEntries.get(position).getStoreId();

		// Without a shopping environment the row is returned unfilled and with no camera listener.
		if (MslGlobals.ShoppingEnvironment.getShoppingEnvironment() != null) {
			Store store = MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getStoreById(storeId);
			mStoreName = store.getName();
			mRedeemKey = mEntries.get(position).getRedeemKey();
			setContent(position);
			
			mTakePicture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The store name is looked up again on click because mStoreName holds the name
					// of the row bound last, not this one.
					int storeId = mEntries.get(position).getStoreId();
					
					mStoreName = MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getStoreById(storeId).getName();
					mRedeemKey = mEntries.get(position).getRedeemKey();
					
					takePicture();
				}
			});
		}
		return view;
	}

	private void setContent(int position) {
		mStore.setText(MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getStoreById(mEntries.get(position).getStoreId()).getName());
		mDate.setText("(" + mEntries.get(position).getDate() + ")");
		mCashback.setText(mEntries.get(position).getCashback());
		
		// Thumbnails are matched by the start of the photo file name, the store name and the
		// entry's redeem key (see getOutputCashbackPhotoFile).
		setListUrlFromSDCard(getAllUrlFromSDCard(position));
	}

	// the result is handled in SendCashbackActivity.onActivityResult()
	private void takePicture() {
		AnalyticsAndTrackingManager.getInstance().trackPageView(new MslTrackPageViewEntity("Redeem/TakingPicture"));
		// The request code CAPTURE_IMAGE_ACTIVITY_REQ used below must equal the one
		// SendCashbackActivity.onActivityResult checks.
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photoFile = getOutputCashbackPhotoFile();
		if (photoFile == null) {
			return;
		}
		MslGlobals.RedeemCashback.sFileUri = Uri.fromFile(photoFile);
		i.putExtra(MediaStore.EXTRA_OUTPUT, MslGlobals.RedeemCashback.sFileUri);
		((FragmentActivity) mActivity).startActivityForResult(i, MslConstants.RedeemCashback.CAPTURE_IMAGE_ACTIVITY_REQ);
	}
	
    @Override
    public void setReference() {
    	mImagesRoot = (LinearLayout) view.findViewById(R.id.send_cashback_item_images_container_ll);
    	mStore = (TextView) view.findViewById(R.id.send_cashback_item_store_tv);
		mDate = (TextView) view.findViewById(R.id.send_cashback_item_date_tv);
		mCashback = (TextView) view.findViewById(R.id.send_cashback_item_earned_tv);
		mTakePicture = (ImageView) view.findViewById(R.id.send_cashback_item_takepicture_iv);
		mStore.setTypeface(Font.museo_500());
		mCashback.setTypeface(Font.museo_500());
		mDate.setTypeface(Font.museo_300());
    }
    
    /**
	 * builds the file for a new cashback photo
	 * 
	 * @return File
	 *             the file object, or null if there is no images directory
	 */
	private File getOutputCashbackPhotoFile() {
		mCashbackImagesCacheDir = AndroidUtils.getCashbackImagesDirectory();

		if (mCashbackImagesCacheDir == null) {
			return null;
		}
		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyMMdd_HHmmss").format(new Date());
		File mediaFile = new File(mCashbackImagesCacheDir.getPath() + getPhotoNamePrefix() + timeStamp + ".jpg");
		return mediaFile;
	}

	/** The start of the photo paths of the row bound last, e.g. "/Asda_L2-1_". */
	private String getPhotoNamePrefix() {
		return File.separator + mStoreName + "_" + mRedeemKey + "_";
	}
    
    private void setListUrlFromSDCard(ArrayList<String> list) {
    	List<String> mSupermarketsUrl = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			// Only the photos taken for this row's entry match.
			if (list.get(i).contains(getPhotoNamePrefix())) {
				mSupermarketsUrl.add(list.get(i));
			}
		}
		SendCashbackImagesAdapter mSupermarketsAdapter = new SendCashbackImagesAdapter(mActivity, 0, mSupermarketsUrl);
		for (int i = 0; i < mSupermarketsAdapter.getCount(); i++) {
			// Thumbnails are added straight into the row's layout. Since the row is freshly
			// inflated on each bind, they are not added twice.
			View item = mSupermarketsAdapter.getView(i, null, null);
			mImagesRoot.addView(item);
		}
    }
    
    private ArrayList<String> getAllUrlFromSDCard(final int position) {
    	ArrayList<String> localUrlList = new ArrayList<String>();
    	ArrayList<String> storeFiles = new ArrayList<String>();
		File[] imageFiles = null;
		// One map per screen (reset by the constructor), one key per row. sendCashbackRequest reads it.
		if (MslGlobals.RedeemCashback.sFilesByRedeemKey == null) {
			MslGlobals.RedeemCashback.sFilesByRedeemKey = new HashMap<>();
		}
		
		if (mCashbackImagesCacheDir == null) {
			mCashbackImagesCacheDir = AndroidUtils.getCashbackImagesDirectory();
		}
		
		if (mCashbackImagesCacheDir != null) {
			imageFiles = mCashbackImagesCacheDir.listFiles();
		}
		
		if (imageFiles != null) {
			for (int i = 0; i < imageFiles.length; i++) {
				// Absolute paths go to the thumbnails, while getPath() values go to the upload
				// map.
				String absolutePath = imageFiles[i].getAbsolutePath();
				localUrlList.add(absolutePath);
				
				String path2 = imageFiles[i].getPath();
				// Like the thumbnails, only the photos of this row's entry go under its key.
				if (path2.contains(getPhotoNamePrefix())) {
					storeFiles.add(path2);
				}
			}
			// If the directory cannot be listed, the map gets no entry for this row.
			MslGlobals.RedeemCashback.sFilesByRedeemKey.put(mEntries.get(position).getRedeemKey(), storeFiles);
		}
		return localUrlList;
	}
}
