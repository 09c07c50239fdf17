/*
 * Shelf ad fragment. newInstance stores the network params and an int position in the arguments.
 * The overrides give MslBaseAdFragment a single 308x104 size, the shelf banner unit id and a
 * request built from the params.
 */
package com.jalneren.mysuperlist.ads;

import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;

/**
 * Ads to be shown in the shelf.
 */
public class ShelfAdFragment extends MslBaseAdFragment {
    public static final String TAG = "ShelfAdFragment";

    /**
     * Argument key for the position. OfferShelfAdFragment reuses it, and nothing shown here reads
     * the value back.
     */
    public static final String AD_POSITION = "mobile_tile";

    public static final AdSize[] SUPPORTED_AD_SIZES = new AdSize[] { new AdSize(308,104) };
    /**
     * Resolved from a string resource once, when the class is initialized.
     */
    public static final String AD_UNIT_ID = AndroidUtils.getString(R.string.banner_shelf_unit_id);

    public static ShelfAdFragment newInstance(Bundle adNetworkParams, int adPosition) {
        ShelfAdFragment shelfAdFragment = (ShelfAdFragment)
                MslBaseAdFragment.newInstance(new ShelfAdFragment(), adNetworkParams);
        shelfAdFragment.getArguments().putInt(AD_POSITION, adPosition);
        return shelfAdFragment;
    }

    @Override
    protected PublisherAdRequest createAdRequest() {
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
