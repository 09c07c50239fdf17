/*
 * Shelf ad variant that reuses ShelfAdFragment's sizes and request but swaps in the offer banner
 * unit id.
 */
package com.jalneren.mysuperlist.ads;

import android.os.Bundle;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;

/**
 * Offer ads to be shown in the shelf.
 */
public class OfferShelfAdFragment extends ShelfAdFragment {
    public static final String TAG = "ShelfAdFragment";

    public static final String AD_UNIT_ID = AndroidUtils.getString(R.string.banner_offer_unit_id);

    public static OfferShelfAdFragment newInstance(Bundle adNetworkParams, int adPosition) {
        // The cast holds because the base newInstance returns the same fragment it was given. The
        // position is stored under AD_POSITION, next to the network params.
        OfferShelfAdFragment shelfAdFragment = (OfferShelfAdFragment)
                MslBaseAdFragment.newInstance(new OfferShelfAdFragment(), adNetworkParams);
        shelfAdFragment.getArguments().putInt(AD_POSITION, adPosition);
        return shelfAdFragment;
    }

    @Override
    protected String getAdUnitId() {
        return AD_UNIT_ID;
    }
}
