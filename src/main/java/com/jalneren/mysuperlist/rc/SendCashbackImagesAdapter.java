/*
 * Turns a list of receipt photo paths into square thumbnail views. SendCashbackAdapter calls
 * getView for each position with a null convertView and parent and adds the views to a row itself.
 * Tapping a thumbnail opens SendCashbackEditActivity with that photo's path. getView stores the
 * position in mPosition before setReference, which reads it to pick the path to load.
 */
package com.jalneren.mysuperlist.rc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.utils.activity.Reference;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URI;
import java.util.List;

/**
 * Send Cashback: the receipts images adapter
 * 
 */
public class SendCashbackImagesAdapter extends ArrayAdapter<String> implements Reference {
	// -------------MEMBERS_START-------------
	private ImageView mImage;
	private View mView;

	private Activity mActivity;
	private List<String> mUrlList;
	private int mPosition;
	// -------------MEMBERS_END-------------

	public SendCashbackImagesAdapter(Activity activity, int textViewResourceId, List<String> localUrlList) {
		// Passes 0 as the layout resource. getView inflates its own layout and never uses it.
		super(activity, 0, localUrlList);
		mActivity = activity;
		mUrlList = localUrlList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.send_cashback_item_gallery_image, null);
		// Must be set before setReference, which loads mUrlList.get(mPosition).
		mPosition = position;
		setReference();
		imageClick(position);
		return mView;
	}
	
	private void imageClick(final int position) {
		mImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = MslIntentGenerator.Generate(mActivity, SendCashbackEditActivity.class);
				intent.putExtra("Image", mUrlList.get(position));
				mActivity.startActivity(intent);
			}
		});
	}

	@Override
	public void setReference() {
		mImage = (ImageView) mView.findViewById(R.id.send_cashback_item_gallery_image_iv);
		
		// The thumbnail side is 80 dp, converted to pixels.
		int size = AndroidUtils.dpToPx(mActivity, 80.0F);
		// The path string is parsed as a URI and only its path part is kept. resize followed by
		// centerCrop fills the size-by-size square and crops the overflow.
		Picasso.with(mActivity).load(new File(URI.create(mUrlList.get(mPosition)).getPath())).resize(size, size).centerCrop().into(mImage);
	}
}
