/*
 * Feeds swap suggestions into the swap dialog's galleries. Each item is drawn by a new
 * ProductControlFragment built for that swap with a fixed configuration. Its view is created by
 * hand, and the fragment is never added through a fragment manager.
 */
package com.jalneren.mysuperlist.controller.swaps;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalneren.mysuperlist.controller.ProductControlFragment;
import com.jalneren.mysuperlist.list.GetSwap;
import com.jalneren.mysuperlist.utils.controller.ConfigurationController;

import java.util.List;

public class SwapAdapter extends ArrayAdapter<GetSwap.Swap> {
	
    private FragmentActivity mFragmentActivity;
    private List<GetSwap.Swap> mSwaps;

    public SwapAdapter(FragmentActivity fragemtActivity, int textViewResourceId, List<GetSwap.Swap> swaps) {
        
    	super(fragemtActivity, textViewResourceId, swaps);
        this.mSwaps = swaps; 
        this.mFragmentActivity = fragemtActivity;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	View v = convertView;

        LayoutInflater inflater =  (LayoutInflater) this.mFragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
	    ConfigurationController configurationController = new ConfigurationController(false, true, true, false, false, false, false, true, false, false);
	  	ProductControlFragment pcf = ProductControlFragment.newInstance(this.mSwaps.get(position), configurationController); 
	  	
	  	// The fragment is not attached to an activity here, so it gets the adapter's context
	  	// before its view is built.
	  	pcf.setContextRef(this.getContext());
	  	
        v = pcf.performManualCreateView(inflater, parent);

		return v;
	    
    }
}
