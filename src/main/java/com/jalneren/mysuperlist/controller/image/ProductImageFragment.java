/*
 * Shows one product's image with a cashback banner, a zoom icon, an unavailable or replacement
 * badge and a swap-and-save button. newInstance packs the product view and configuration
 * controller into the fragment arguments. updateFieldsFromArgs reads them back and takes the
 * cashback info from the product's price info. onCreateView then inflates the layout, wires clicks
 * and fills each part from those fields. Clicks lead to the zoomed image or the product page, the
 * cashback shelf, or a background SwapRequest that opens the swap dialog.
 */
package com.jalneren.mysuperlist.controller.image;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.controller.swaps.SwapRequest;
import com.jalneren.mysuperlist.infra.enums.EProductImageType;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.ImageUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.infra.utils.MslUtils;
import com.jalneren.mysuperlist.productpage.FullImageActivity;
import com.jalneren.mysuperlist.rest.entities.data.CashBackInfo;
import com.jalneren.mysuperlist.rest.entities.data.PriceInfo;
import com.jalneren.mysuperlist.rest.entities.data.Product;
import com.jalneren.mysuperlist.utils.controller.ConfigurationController;
import com.jalneren.mysuperlist.utils.controller.IproductView;

public class ProductImageFragment extends MslBaseFragment implements View.OnClickListener {
	
	/**
	 * Argument keys written by newInstance and read by updateFieldsFromArgs; both sides must use
	 * the same key.
	 */
	public static final String ARGUMENT_PRODUCT_VIEW = "productView";
	public static final String ARGUMENT_CONFIGURATION_CONTROLLER = "configurationController";
	private FrameLayout mRoot;
	private ImageView mImage;
	private ImageView mMagnifying;
	private LinearLayout mCashbackRoot;
	private TextView mRow1;
	private TextView mRow2;
	private TextView mRow3;
	private ImageView mUnavailable;
	private ImageView mSasBtn;
	/**
	 * Cashback info from the product's price info; null when there is no product view or no price
	 * info.
	 */
	private CashBackInfo mCashBackInfo;
	private IproductView mIP;
	private ConfigurationController mIC;
	private ProgressBar mProgressBar;

    public static ProductImageFragment newInstance(IproductView productView, ConfigurationController configurationController) {
        
    	ProductImageFragment fragment = new ProductImageFragment();
        
    	Bundle args = new Bundle();
        // A product view that is not Parcelable is not stored, so updateFieldsFromArgs reads null
        // back for this key.
        if (productView instanceof Parcelable) {
        	args.putParcelable(ARGUMENT_PRODUCT_VIEW, (Parcelable) productView);
        }
        
        args.putParcelable(ARGUMENT_CONFIGURATION_CONTROLLER, configurationController);
        fragment.setArguments(args);
        
        return fragment;
    } 


    @Override
	protected void updateFieldsFromArgs() {
    	Bundle args = getArguments();

        if (null != args) {
        	
        	this.mIP = args.getParcelable(ARGUMENT_PRODUCT_VIEW);
        	
        	PriceInfo priceInfo = null;
        	if(this.mIP != null){
        		priceInfo = this.mIP.getPriceInfo();
        	}
        	
        	// Derived once here, so setCashback and setNavigationForCashback read the value fixed
        	// when the arguments were loaded.
        	this.mCashBackInfo = priceInfo != null ? priceInfo.getCashbackInfo() : null;
           	
           this.mIC = args.getParcelable(ARGUMENT_CONFIGURATION_CONTROLLER);
        }
	}

	public ProductImageFragment() { } 

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflated without a parent, so the view is not attached here; the fragment attaches the
        // returned view.
        View v = inflater.inflate(R.layout.product_image_controller, null);
      
        this.mRoot = (FrameLayout) v.findViewById(R.id.image_controller_fl);
        this.mImage = (ImageView) v.findViewById(R.id.image_controller_image_iv);
        this.mCashbackRoot = (LinearLayout) v.findViewById(R.id.image_controller_cahshback_ll);
        this.mRow1 = (TextView) v.findViewById(R.id.image_controller_cahshback_row1_tv);
        this.mRow2 = (TextView) v.findViewById(R.id.image_controller_cahshback_row2_tv);
        this.mRow3 = (TextView) v.findViewById(R.id.image_controller_cahshback_row3_tv);
        this.mMagnifying = (ImageView) v.findViewById( R.id.image_controller_magnifying_iv);
        this.mProgressBar = (ProgressBar) v.findViewById( R.id.image_controller_pb);
        this.mSasBtn = (ImageView) v.findViewById(R.id.image_controller_sas_btn_iv);

        // Root, image and magnifier react to taps only when the configuration allows opening from
        // the image; the cashback banner and swap button always get the listener.
        if(this.mIC.shouldOpenProductFromImage()) {
            mRoot.setOnClickListener(this);
            mImage.setOnClickListener(this);
            mMagnifying.setOnClickListener(this);
        }
    	 
        // Events
    	mCashbackRoot.setOnClickListener(this);
    	mSasBtn.setOnClickListener(this);

    	// Each setter below reads mIP and mIC, so the arguments must already have been loaded into
    	// them.
    	setImage();
	        	
    	setImageMagnifying();
    	
        setCashback();
        
        setUnavilableOrReplacement(v);

        return v;
    }

	/**
	 * The unavailable badge takes precedence. It is used when price info exists and its inventory
	 * mode is not IN_STOCK, or when the view is not on the product page and the active list cache
	 * marks the product unavailable. Otherwise a replaced product without swap-and-save gets the
	 * replacement badge. In every other case the badge background is left as the layout sets it.
	 */
	private void setUnavilableOrReplacement(View v) {
		
		this.mUnavailable = (ImageView) v.findViewById(R.id.image_controller_replace_and_unaviable_iv); 
		if((this.mIP.getPriceInfo() != null && this.mIP.getPriceInfo().getInventoryModeEnum() != Product.EInventoryMode.IN_STOCK) ||
				(!this.mIC.isFromProductPage() && MslGlobals.ActiveListCache.isUnavailable(this.mIP.getProductId()))){  
			this.mUnavailable.setBackgroundResource(R.drawable.list_unavailable);
		}
		else if(this.mIP.isReplaced() && !this.mIP.hasSwapAndSave()){
			this.mUnavailable.setBackgroundResource(R.drawable.list_replacement);
		}
		
	}

	/**
	 * The banner appears only when online and the product has cashback. Type "Regular" fills two
	 * rows on the regular background, and "Bundle" fills three rows on the bundle background. Any
	 * other type leaves the banner visible with its layout defaults.
	 */
	private void setCashback() {
		if(AndroidUtils.isNetworkConnected() && this.mIP.hasCashback()){
			
			this.mCashbackRoot.setVisibility(View.VISIBLE);
			
			if(this.mCashBackInfo.getType().equals("Regular")){
				
				mCashbackRoot.setBackgroundResource(R.drawable.cashback_regular_bg);

				mRow1.setText(this.mCashBackInfo.getRow1());
				mRow2.setText(this.mCashBackInfo.getRow2());

			}
			
			if(this.mCashBackInfo.getType().equals("Bundle")){

				mCashbackRoot.setBackgroundResource(R.drawable.cashback_bundle_bg);
				
				mRow1.setText(this.mCashBackInfo.getRow1());
				mRow2.setText(this.mCashBackInfo.getRow2());
				mRow3.setText(this.mCashBackInfo.getRow3());

			}	
		}
		
	}


	/**
	 * setNavigationForImage checks the same zoom flag, so the magnifier icon appears exactly when
	 * a tap opens the full-size image.
	 */
	private void setImageMagnifying() {
		if(this.mIC.hasImageZoom()){
			mRoot.setBackgroundResource(R.drawable.image_border);
			mMagnifying.setBackgroundResource(R.drawable.productpage_magnifying);
		}
		
		
	}

	private void setImage() {

		// Loads the product-page size image; the same placeholder drawable is passed for both
		// drawable arguments.
		ImageUtils.loadImage(
		         MslUtils.generateProductImageUrl(this.mIP.getProductId(), EProductImageType.PRODUCT_PAGE,false),
			            this.mImage, R.drawable.no_image_placeholder, R.drawable.no_image_placeholder);
		
	}

	@Override
	public void onClick(View v) {	
		
			
			// Root, image and magnifier taps all lead to image navigation, and they only arrive
			// when the listeners were set in onCreateView.
			switch (v.getId()) {
				
			case R.id.image_controller_fl:
				{
					this.setNavigationForImage();
					break;	
				}
				
			case R.id.image_controller_image_iv:
				{
					this.setNavigationForImage();
					break;	
				}
			case R.id.image_controller_cahshback_ll:
				{
					this.setNavigationForCashback();
					break;	
				}
			case R.id.image_controller_magnifying_iv:
				{
					this.setNavigationForImage();
					break;	
				}
				
			case R.id.image_controller_sas_btn_iv:
			{					
				// The status "GetSwapAndSaveSuggestions" is also what SwapDialog uses to pick its
				// swap-and-save layout. The progress bar and button are passed so the task can
				// swap their visibility while loading. The thread pool executor lets this task run
				// alongside other AsyncTasks instead of queuing behind them.
				new SwapRequest((FragmentActivity) (this.getContextRef()), "GetSwapAndSaveSuggestions",
						this.mIP.getProductId(), this.mIP.getQuantity(), this.mProgressBar, this.mSasBtn).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				break;
				
			}
			default:
				break;
	    }
			
		
	}

	
	private void setNavigationForCashback() {
		// Uses the offer id from the cashback info loaded with the arguments.
		FlowController.getInstance().openCashbackShelf(this.getContextRef(), this.mCashBackInfo.getCashbackOfferId(), this.mIP.getProductId());
	}


	/**
	 * With zoom enabled, FullImageActivity opens with the ZOOM-size image URL in the
	 * "fullImageUrl" extra; otherwise the product page opens.
	 */
	private void setNavigationForImage() {

		FragmentActivity fragmentActivity = (FragmentActivity) this.getContextRef();
		if(this.mIC.hasImageZoom()){

			Intent intent = MslIntentGenerator.Generate(fragmentActivity, FullImageActivity.class);
			intent.putExtra("fullImageUrl", MslUtils.generateProductImageUrl(this.mIP.getProductId(), EProductImageType.ZOOM, false));

			fragmentActivity.startActivity(intent);
		}
		else{
			FlowController.getInstance().openProductPage(fragmentActivity, this.mIP.getProductId());
		}
		
	}

	
	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// Page views are not tracked here: a debug toast is shown and null is returned.
		AndroidUtils.showDebugToast("NO TRACKING: " + getClass().getSimpleName());
		
		return null;
	}


}
