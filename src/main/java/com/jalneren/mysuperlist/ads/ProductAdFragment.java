/*
 * Product-page ad fragment. It gives MslBaseAdFragment a single 308x48 size, the product banner
 * unit id read from string resources, and a request built from the stored network params.
 */
package com.jalneren.mysuperlist.ads;

import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;

/**
 * Ads to be shown in the product
 */
public class ProductAdFragment extends MslBaseAdFragment {
    public static final String TAG = "ProductAdFragment";

    /**
     * There is only one fixed size, so only 308 by 48 creatives fit this slot.
     */
    public static final AdSize[] SUPPORTED_AD_SIZES = new AdSize[] { new AdSize(308,48) };
    public static final String AD_UNIT_ID = AndroidUtils.getString(R.string.banner_product_unit_id);

    public static ProductAdFragment newInstance(Bundle adNetworkParams) {
        return (ProductAdFragment) MslBaseAdFragment.newInstance(new ProductAdFragment(), adNetworkParams);
    }

    @Override
    protected PublisherAdRequest createAdRequest() {
        // mAdNetworkParams is filled by updateFieldsFromArgs from the newInstance arguments.
        return MslAdsManager.getInstance().createAdRequest(mAdNetworkParams);
    }

    @Override
    protected AdSize[] getAdSupportedSizes() {
        return SUPPORTED_AD_SIZES;
    }

    @Override
    protected String getAdUnitId() {
        return AD_UNIT_ID;
    }
}
