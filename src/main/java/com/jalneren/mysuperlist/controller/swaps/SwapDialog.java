/*
 * Full-screen dialog that lists swap suggestions in a Gallery, in one of two modes chosen by the
 * status string. In swap-and-save mode the header shows the selected swap's action and saving
 * potential. In replace-missing mode the header is a fixed prompt. Both modes share mPosition,
 * which the gallery selection listener updates, and setArrows derives arrow visibility from it.
 * Arrow taps step the gallery by a simulated D-pad key. The X buttons log a cancel event and
 * dismiss. Any other status sets no layout.
 */
package com.jalneren.mysuperlist.controller.swaps;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.list.GetSwap;

import java.util.List;

public class SwapDialog extends Dialog implements View.OnClickListener{
	
	private Gallery mSwapAndSaveGallery;
	/**
	 * Only one of the two galleries is created, depending on the mode; the other stays null.
	 */
	private Gallery mReplacedGalary;
	private ImageView mSwapV;
	private ImageView mSwapX;
	/**
	 * Both modes store their arrows in these fields; they are looked up only when there is more
	 * than one swap and stay null otherwise.
	 */
	private ImageView mSwapArrowLeft;
	private ImageView mSwapArrowRight;
	private SwapAdapter mSwapAdapter;
	private List<GetSwap.Swap> mSwaps;
	/**
	 * Index of the gallery item last reported as selected; starts at 0.
	 */
	private int mPosition;
	private TextView mHeaderText;
	private ImageView mReplacedV;
	private ImageView mReplacedX;
	
	private static String CHOOSE_AN_ALTERNATIVE_PRODUCT = "Choose an alternative product";
	
	public SwapDialog(FragmentActivity fragemtActivity, List<GetSwap.Swap> swaps, String status, int productId) {
		
		
	    // The translucent no-title theme lets the layout fill the screen over the activity with no
	    // dialog frame.
	    super(fragemtActivity, android.R.style.Theme_Translucent_NoTitleBar);
		
		this.mSwaps = swaps;
		

		// Status is the command name that SwapRequest used for the server call.
		if(status.equals("GetSwapAndSaveSuggestions")){

			this.setSwapAndSave(fragemtActivity, swaps);
		}
		else if(status.equals("GetReplaceMissingSuggestions")){
			
			this.setReplacedMissingSuggestions(fragemtActivity, swaps);
		}
	}

	private void setReplacedMissingSuggestions(FragmentActivity fragemtActivity, List<GetSwap.Swap> swaps) {

		// The content view must be set before findViewById can return any of the views below.
		this.setContentView(R.layout.replace_missing_suggestions_dialog);
		
		FrameLayout root  = (FrameLayout)findViewById(R.id.replace_root);
		
		Animation anim = AnimationUtils.loadAnimation(fragemtActivity, R.anim.in);
		root.startAnimation(anim);
		
		TextView headerText = (TextView)findViewById(R.id.replace_item_header_tv);
	
		headerText.setText(CHOOSE_AN_ALTERNATIVE_PRODUCT);
		
		this.mReplacedV = (ImageView)findViewById(R.id.replace_item_dialog_v_iv);
		this.mReplacedX = (ImageView)findViewById(R.id.replace_item_dialog_x_iv);

		this.mReplacedX.setOnClickListener(this);
		this.mReplacedV.setOnClickListener(this);
		
		this.mReplacedGalary = (Gallery) findViewById(R.id.replace_item_g);
		SwapAdapter swapAdapter = new SwapAdapter(fragemtActivity, 0, swaps);
        this.mReplacedGalary.setAdapter(swapAdapter);
        
        // In replacement mode the listener tracks mPosition and refreshes the arrows. The header is fixed text.
        this.getReplacedPosition();	
        
        // With one suggestion the arrows are never looked up, and every setArrows call is guarded
        // by the same size check.
        if(swaps.size() > 1){
			this.mSwapArrowRight = (ImageView)findViewById(R.id.replace_item_right_iv);
			this.mSwapArrowLeft = (ImageView)findViewById(R.id.replace_item_left_iv);
		           
			this.mSwapArrowRight.setOnClickListener(this);
			this.mSwapArrowLeft.setOnClickListener(this);
			
			this.setArrows(this.mSwapArrowLeft, this.mSwapArrowRight);
		}
	}


	/**
	 * Installs the replacement gallery's selection listener, which keeps mPosition in step with
	 * the gallery.
	 */
	private void getReplacedPosition() {

		mReplacedGalary.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	
            	mPosition = position;
            	
            	if(mSwaps.size() > 1){
            		setArrows(mSwapArrowLeft, mSwapArrowRight);
            	}
            }
			
            public void onNothingSelected(AdapterView<?> parent) {           	
            	
			}
		});
	}

	
	private void setSwapAndSave(FragmentActivity fragemtActivity, List<GetSwap.Swap> swaps) {
		this.setContentView(R.layout.swap_and_save_dialog_item);
		
		FrameLayout root  = (FrameLayout)findViewById(R.id.swap_and_save_dialog_root);
		
		Animation anim = AnimationUtils.loadAnimation(fragemtActivity, R.anim.in);
		root.startAnimation(anim);
 
		this.mHeaderText = (TextView)findViewById(R.id.swap_item_header_tv);
		this.mSwapV = (ImageView)findViewById(R.id.swap_item_dialog_v_iv);
		this.mSwapX = (ImageView)findViewById(R.id.swap_item_dialog_x_iv);
    
		this.mSwapX.setOnClickListener(this);
		this.mSwapV.setOnClickListener(this);
		
		this.mSwapAndSaveGallery = (Gallery) findViewById(R.id.swap_item_g);
		mSwapAdapter = new SwapAdapter(fragemtActivity, 0, swaps);
        this.mSwapAndSaveGallery.setAdapter(mSwapAdapter);
        
        this.getSwapAndSavePosition();
        
        if(swaps.size() > 1){
			this.mSwapArrowRight = (ImageView)findViewById(R.id.swap_item_right_iv);
			this.mSwapArrowLeft = (ImageView)findViewById(R.id.swap_item_left_iv);
		           
			this.mSwapArrowRight.setOnClickListener(this);
			this.mSwapArrowLeft.setOnClickListener(this);
			
			this.setArrows(this.mSwapArrowLeft, this.mSwapArrowRight);
		}
		

		               
	}

	/**
	 * Example with 3 swaps: position 0 shows only the right arrow, position 1 shows both, and
	 * position 2 shows only the left arrow.
	 */
	private void setArrows(ImageView left, ImageView right) {

        if(this.mPosition == 0){
        	      
        	right.setVisibility(View.VISIBLE);
        	left.setVisibility(View.INVISIBLE);
        	
        }else if(this.mPosition >= 1 && this.mPosition < this.mSwaps.size() - 1){
        	
        	right.setVisibility(View.VISIBLE);
        	left.setVisibility(View.VISIBLE);
        }
        else{
        	      	
        	right.setVisibility(View.INVISIBLE);
        	left.setVisibility(View.VISIBLE);
        }	
	}
	

	private void getSwapAndSavePosition() {
		
		mSwapAndSaveGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	
            	mPosition = position;
            	// The header joins the selected swap's action and saving potential with a single
            	// space.
            	mHeaderText.setText(mSwaps.get(mPosition).getSwapInfo().getAction() + " " + mSwaps.get(mPosition).getSwapInfo().getSavingPotential());
            	
            	if(mSwaps.size() > 1){
            		setArrows(mSwapArrowLeft, mSwapArrowRight);
            	}
            }
			
            public void onNothingSelected(AdapterView<?> parent) {           	
            	
			}
		});
	}

	public void onClick(View v) {

		switch (v.getId()) {
		
			case R.id.swap_item_right_iv:
			{
				// The gallery is reset to mPosition with animation, then a D-pad right key moves
				// it one item. setArrows uses mPosition as it stands now, and the selection
				// listener refreshes the arrows again when the new item is selected.
				this.mSwapAndSaveGallery.setSelection(this.mPosition, true);
				
				this.mSwapAndSaveGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				
				this.setArrows(this.mSwapArrowLeft, this.mSwapArrowRight);
				
				break;
			}
			case R.id.swap_item_left_iv:
			{
				this.mSwapAndSaveGallery.setSelection(this.mPosition, true);
				
				this.mSwapAndSaveGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
				
				this.setArrows(this.mSwapArrowLeft, this.mSwapArrowRight);
				
				break;
			}
			
			case R.id.replace_item_right_iv:
			{
				// Replacement mode resets the selection without the animation flag, then steps the
				// same way.
				this.mReplacedGalary.setSelection(this.mPosition);
				
				this.mReplacedGalary.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				
				// These arrow fields were filled from the replacement layout in this mode.
				this.setArrows(this.mSwapArrowLeft, this.mSwapArrowRight);
				
				break;
			}
			case R.id.replace_item_left_iv:
			{
				this.mReplacedGalary.setSelection(this.mPosition);
				
				this.mReplacedGalary.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
				
				this.setArrows(this.mSwapArrowLeft, this.mSwapArrowRight);
				
				break;
			}
			
			case R.id.swap_item_dialog_x_iv:
			{
				
		        // Tracking
		        final MslTrackEventEntity eventEntity = new MslTrackEventEntity("List", "Swap", "Cancel");
		        // Both X buttons log the same "List"/"Swap"/"Cancel" event before closing.
		        AnalyticsAndTrackingManager.getInstance().trackGAEvent(eventEntity);


				
				dismiss();
				break;
			}
			
			case R.id.replace_item_dialog_x_iv:
			{
				
		        // Tracking
		        final MslTrackEventEntity eventEntity = new MslTrackEventEntity("List", "Swap", "Cancel");
		        AnalyticsAndTrackingManager.getInstance().trackGAEvent(eventEntity);


				
				dismiss();
				break;
			}
			default:
				break;
		
		}
		
	}
}
