/*
 * Shows a product footer whose switch turns a price alert on or off. updateFieldsFromArgs reads
 * the product from the arguments. onCreateView inflates the layout and calls setReference, which
 * creates the alert sound player if needed, sets the switch from the product's alert flag and only
 * then attaches the listener. Each toggle hands the product id, name, new state and player to
 * FlowController. onDestroy releases the player.
 */
package com.jalneren.mysuperlist.productpage;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.rest.entities.data.ProductExtended;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.jalneren.mysuperlist.utils.activity.Reference;

public class ProductFooterFragment extends MslBaseFragment implements Reference,CompoundButton.OnCheckedChangeListener
{
	public static final String ARGUMENT_PRODUCT_EXTENDED = "productExtended";
	public static final String TAG = "ProductFooterFragment";

	/**
	 * Stays null when no arguments are set; every use below checks for that.
	 */
	private ProductExtended mProduct;
	private Switch mPriceAlert;
	private View mRootView;
	
	private MediaPlayer mMediaPlayer;


	public static ProductFooterFragment newInstance(ProductExtended iProduct) {
        ProductFooterFragment f = new ProductFooterFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_PRODUCT_EXTENDED, iProduct);
        f.setArguments(args);

        return f;
    }

	@Override
	protected void updateFieldsFromArgs() {
		Bundle args = getArguments();
        if (args != null) {
        	mProduct = args.getParcelable(ARGUMENT_PRODUCT_EXTENDED);
        } 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		mRootView = inflater.inflate(R.layout.product_page_footer,null);
		
		setReference();
		
		return mRootView;
	}
	
	@Override
	public void setReference() 
	{
		// The player is created once, reused when the view is rebuilt, and handed to the toggle flow.
		if (mMediaPlayer == null) {
			// MediaPlayer.create returns null when it fails, so the toggle flow can receive a null
			// player.
			mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.price_alert); 
		}
		
		mPriceAlert = (Switch)mRootView.findViewById(R.id.product_page_footer_share_price_alert);
		mPriceAlert.setTypeface(Font.roboto_medium());
		// Without a product the switch keeps its layout default.
		if (mProduct != null) {
			if (mProduct.isHasPriceAlert()) {
				mPriceAlert.setChecked(true);
			} else {
				mPriceAlert.setChecked(false);
			}
		}
		// Attached after setChecked, so restoring the saved state does not start a toggle flow.
		mPriceAlert.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Without a product the switch still flips on screen, but nothing is sent.
		if (mProduct != null) {
			FlowController.getInstance().startPriceAlertToggleFlow(this, mProduct.getId(), mProduct.getName(), isChecked, mMediaPlayer);
		}
	}

	@Override
	public void onDestroy() {
		// Nulling the field after release means a later setReference would create a new player
		// rather than reuse the released one.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		return null;
	}
}
