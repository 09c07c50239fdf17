/*
 * Info panel above the connect form. It fills in a title and two step texts, each formatted with
 * the name of the store tied to the active list. The only state it holds is the loaded font, and
 * no page-view entity is given for tracking.
 */
package com.jalneren.mysuperlist.orderonline;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.rest.entities.data.Store;

public class ConnectRemoteStoreInfoFragment extends MslBaseFragment {
	
	private Typeface mMuseoMedium;
			
	public static ConnectRemoteStoreInfoFragment newInstance() {
		ConnectRemoteStoreInfoFragment f = new ConnectRemoteStoreInfoFragment();
		
		return f;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the root view
        View view = inflater.inflate(R.layout.online_connect_store_info, null);
        
        mMuseoMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/museo_m.OTF");
                
        // Needs global state that holds an active list whose store id maps to a known store,
        // because getName is called on the result with no null check.
        int storeId = MslGlobals.ActiveListCache.getList().getStoreId();
        Store store = MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getStoreById(storeId);
        
        TextView title = (TextView)view.findViewById(R.id.order_online_connect_store_info_title);
        title.setTypeface(mMuseoMedium);
        // Each of these string resources is a format string whose argument is the store name.
        title.setText(String.format(getString(R.string.order_online_connect_info_title), store.getName()));
        
        TextView step1 = (TextView)view.findViewById(R.id.order_online_connect_store_info_step1_tv);
        step1.setText(String.format(getString(R.string.order_online_connect_info_step1), store.getName()));
        
        TextView step2 = (TextView)view.findViewById(R.id.order_online_connect_store_info_step2_tv);
        step2.setText(String.format(getString(R.string.order_online_connect_info_step2), store.getName()));
        
        return view;
    }
    
	@Override
    protected MslTrackPageViewEntity getPageViewEntity() {
		AndroidUtils.showDebugToast("NO TRACKING: " + this.getClass().getSimpleName());
		// Returning null gives no page-view entity; the debug toast names the class instead.
		return null;
    }
}
