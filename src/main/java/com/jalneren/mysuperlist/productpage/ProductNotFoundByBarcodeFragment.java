/*
 * Shows a screen with a title, a result text and a button, all in the same font; the button opens
 * the barcode scanner through FlowController. Unlike the other product page fragments shown, it
 * reports a page view, named "Scan/NotFound".
 */
package com.jalneren.mysuperlist.productpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.utils.activity.Font;

public class ProductNotFoundByBarcodeFragment extends MslBaseFragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.product_page_product_not_found_barcode,null);
		
		TextView why = (TextView)rootView.findViewById(R.id.product_page_product_not_found_barcod_title_tv);
		TextView res = (TextView)rootView.findViewById(R.id.product_page_product_not_found_barcod_res_tv);
		Button scan = (Button)rootView.findViewById(R.id.product_page_product_not_found_barcod_btn);
		why.setTypeface(Font.roboto_black());
		res.setTypeface(Font.roboto_black());
		scan.setTypeface(Font.roboto_black());
		// getActivity() is read when the button is clicked, not when the view is built.
		scan.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				FlowController.getInstance().openScanner(getActivity());
			}
		});
		
		return rootView;
	}
	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// This name is what gets reported for the page view.
		return new MslTrackPageViewEntity("Scan/NotFound");
	}
}
