/*
 * Builds the read-only product panel of a controller row: the name, an optional swap-and-save
 * line, a savvy badge, the price, any offer, and a price-per-unit line. A product view and a
 * configuration controller arrive through the fragment arguments and are read back into fields.
 * onCreate then caches the product's price info, and the private setters read it while
 * onCreateView fills the inflated layout. The prices row becomes clickable only for quantity
 * offers that carry a bundle id, and a click opens that bundle's shelf through the flow
 * controller. On the IL version the prices and units rows are laid out right to left.
 */
package com.jalneren.mysuperlist.controller.content;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.entities.data.OfferInfo;
import com.jalneren.mysuperlist.rest.entities.data.PPUInfo;
import com.jalneren.mysuperlist.rest.entities.data.PriceInfo;
import com.jalneren.mysuperlist.rest.entities.data.SwapInfo;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.jalneren.mysuperlist.utils.controller.ConfigurationController;
import com.jalneren.mysuperlist.utils.controller.IproductView;

public class ProductContentFragment extends MslBaseFragment implements View.OnClickListener {

    public static final String	ARGUMENT_PRODUCT_VIEW		        = "productView";
    public static final String	ARGUMENT_CONFIGURATION_CONTROLLER	= "configurationController";

    private IproductView		mIP;
    private ConfigurationController mIC;
    /**
     * Cached once in onCreate from the product view. Every setter null-checks it except the click
     * path, which only runs after setOffer found both price and offer info non-null.
     */
    private PriceInfo 		    mPriceInfo;

    /**
     * The product view is stored only when it is Parcelable; otherwise the argument is absent and
     * reads back as null in updateFieldsFromArgs.
     */
    public static ProductContentFragment newInstance(IproductView ip, ConfigurationController ic) {
        final ProductContentFragment instance = new ProductContentFragment();

        final Bundle args = new Bundle();
        if (ip instanceof Parcelable) {
            args.putParcelable(ARGUMENT_PRODUCT_VIEW, (Parcelable) ip);
        }
        args.putParcelable(ARGUMENT_CONFIGURATION_CONTROLLER, ic);
        instance.setArguments(args);

        return instance;
    }

    @Override
    protected void updateFieldsFromArgs() {
        final Bundle args = getArguments();
        if (args != null) {
            mIP = (IproductView) args.getParcelable(ARGUMENT_PRODUCT_VIEW);
            mIC = (ConfigurationController) args.getParcelable(ARGUMENT_CONFIGURATION_CONTROLLER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs mIP already restored from the arguments. The result may be null, which the setters
        // below check.
        mPriceInfo = mIP.getPriceInfo();
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        final View conteView 		    = inflater.inflate(R.layout.content_controller, null);
        final LinearLayout root		    = (LinearLayout) conteView.findViewById(R.id.content_controller_root);

        // The green tint applies only when the configuration asks for it and the product has a
        // positive quantity.
        if (mIC.hasGreenBg() && mIP.getQuantity() > 0) { 
            root.setBackgroundColor(Color.parseColor("#e8f9e9"));
        }   	

        TextView productName = (TextView)conteView.findViewById(R.id.controller_product_name_tv);
        productName.setText(mIP.getName());

        boolean hasSwapAndSaveAction = mIC.hasAction();
        // The action line becomes visible whenever the configuration has an action, but its text
        // is replaced only when the swap info has a non-blank saving potential; otherwise it keeps
        // the layout's text.
        if ( hasSwapAndSaveAction ) {
            TextView mAction = (TextView) conteView.findViewById(R.id.controller_product_action_tv);
            mAction.setVisibility(View.VISIBLE);
            mAction.setTypeface(Font.roboto_bold());
            
            SwapInfo swapInfo = mIP.getSwapInfo();
            
            if(swapInfo != null && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(swapInfo.getSavingPotential())) {
                mAction.setText(swapInfo.getAction() + " " + swapInfo.getSavingPotential());
            }
        } 

        final View pricesRootView	   = conteView.findViewById(R.id.controller_prices_ll);
        final ImageView savvyIv        = (ImageView) conteView.findViewById(R.id.controller_prices_savvy_iv);
        final TextView priceTv 		   = (TextView) conteView.findViewById(R.id.controller_prices_price_tv);
        final TextView offerTv 		   = (TextView) conteView.findViewById(R.id.controller_prices_offer_tv);

        // Each setter fills one view from mIP or mPriceInfo. setOffer also receives the price view
        // because a price-discount offer strikes it through.
        setSavvy(savvyIv);

        setPrice(priceTv);

        setOffer(pricesRootView, offerTv, priceTv);

        final View unitsRootView = conteView.findViewById(R.id.controller_units_ll);
        final TextView productPPUandUnitsTv = (TextView) conteView.findViewById(R.id.product_ppu_and_units);
        
        setProductPPUandUnitsSpannableText(productPPUandUnitsTv);

        // Sets right-to-left layout for the IL version, and LinearLayout gravity also pushes the
        // prices row to the right edge.
        if(MslGlobals.GeneralAppInfo.isIL_Version()){
            pricesRootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            unitsRootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pricesRootView.getLayoutParams();
            params.gravity = Gravity.RIGHT;
            pricesRootView.setLayoutParams(params);
        }

    	return conteView;
    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        // Page tracking is off for this fragment: it returns no entity and only raises a debug
        // toast.
        AndroidUtils.showDebugToast("NO TRACKING: " + this.getClass().getSimpleName());
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.controller_prices_ll:
                // The offer info is not null-checked here because setOffer attaches this listener
                // only after it saw non-null price and offer info with a bundle id.
                if (mPriceInfo.getOfferInfo().getBundleId() != null) {
                    setBundleNavigation(v.getContext());
                }
                break;
        }
    }
    
    /**
     * Shows either a plain price-per-unit line or, when both an offer and an offer price-per-unit
     * exist, a line with both values in which the part between the first two slashes is colored.
     * Nothing is set when the price info, its PPU info or the regular PPU is null.
     */
    private void setProductPPUandUnitsSpannableText(TextView productPPUandUnitsTv) {

        if(mPriceInfo != null) {

            PPUInfo ppuInfo = mPriceInfo.getPPUInfo();
            if(ppuInfo != null) {

                String ppuStr = ppuInfo.getPPU();
                String offerPPUStr = ppuInfo.getOfferPPU();
                String unitStr = ppuInfo.getUnit();
                OfferInfo offerInfo = null;
                if(mIP != null){
                    if (mIP.getPriceInfo() != null){
                        offerInfo = mIP.getPriceInfo().getOfferInfo();
                    }
                }

                if(ppuStr != null) {

                    // Taken when the offer info or the offer PPU is missing. The unit suffix is
                    // the correction string followed by the unit, or empty when there is no unit.
                    if( !((offerInfo != null) & (offerPPUStr != null)) ){

                        String ppuAndUnitsNoOfferStr =
                                AndroidUtils.getString(R.string.product_ppu_and_units_partial, ppuStr, unitStr != null ? (AndroidUtils.getString(R.string.product_ppu_correction) + unitStr) : "");

                        productPPUandUnitsTv.setText(ppuAndUnitsNoOfferStr);
                        return;
                    }

                    String fullPPUandUnitsStr =
                            AndroidUtils.getString(R.string.product_ppu_and_units, ppuStr, offerPPUStr, unitStr != null ? (AndroidUtils.getString(R.string.product_ppu_correction) + unitStr) : "");

                    SpannableString fullPPUandUnitsSpanableString = new SpannableString(fullPPUandUnitsStr);
                    // The span runs from just after the first slash up to the second slash. In a
                    // formatted text like "a/b/c" it covers indexes 2 to 3, the "b", so the
                    // resource format must yield two slashes.
                    int FirstIndexOfDelimeter = fullPPUandUnitsStr.indexOf("/");
                    fullPPUandUnitsSpanableString.setSpan(new ForegroundColorSpan(AndroidUtils.getColor(R.color.selected_categories)),
                            FirstIndexOfDelimeter + 1, fullPPUandUnitsStr.indexOf("/", FirstIndexOfDelimeter + 1), 0);


                    productPPUandUnitsTv.setText(fullPPUandUnitsSpanableString);
                }
            }
        }
    }

    private void setPrice(TextView priceTv) {
        if(mPriceInfo != null) {
            // An empty price string means the product is unavailable. The message names the
            // product's own store when that is non-blank and falls back to the active list's
            // store.
            if (JavaUtils.equals(mPriceInfo.getPrice(), "")) {
                priceTv.setText(AndroidUtils.getString(R.string.product_unavailable_msg, JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mIP.getStore()) ? mIP.getStore() : MslGlobals.ActiveListCache.getStore()));
            } else {
                priceTv.setText(mPriceInfo.getPrice());
            }
        }
    }

    private void setOffer(final View pricesRootView, final TextView offerTv, final TextView priceTv) {

        if(mPriceInfo != null && mPriceInfo.getOfferInfo() != null) {
            offerTv.setText(mPriceInfo.getOfferInfo().getOffer());

            String offerTypeStr = mPriceInfo.getOfferInfo().getType();

            // Quantity offers with a bundle id get the bundle background and the click handler. A
            // price discount strikes through the regular price, and any other type shows only the
            // offer text.
            if (JavaUtils.equals(offerTypeStr, "QuantityForPrice") ||
                    JavaUtils.equals(offerTypeStr, "QuantityForQuantity")) {
                if (mPriceInfo.getOfferInfo().getBundleId() != null) {
                /* possible bundle */
                    pricesRootView.setBackgroundResource(R.drawable.bundle_bg);
                    pricesRootView.setOnClickListener(this);
                }
            } else if (JavaUtils.equals(offerTypeStr, "PriceDiscount")) {
                /* Single discounted item should be strike through price */
                priceTv.setPaintFlags(priceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    private void setSavvy(final ImageView savvyIv) {
        // This only ever shows the badge, so a non-savvy product keeps the layout's default
        // visibility.
        if (mIP.getSavvy()) {
            savvyIv.setImageResource(R.drawable.shelves_list_savvy);
            savvyIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the bundle shelf titled with the offer text, passing the active list's store id, the
     * bundle id and this product's id.
     */
    private void setBundleNavigation(final Context context) {
        final OfferInfo offerInfo = mPriceInfo.getOfferInfo();
        if (offerInfo != null) {
            FlowController.getInstance().openBundleShelf(context,
                                                         offerInfo.getOffer(),
                                                         MslGlobals.ActiveListCache.getList().getStoreId(),
                                                         offerInfo.getBundleId(),
                                                         mIP.getProductId(),
                                                         false);
        }
    }

}
