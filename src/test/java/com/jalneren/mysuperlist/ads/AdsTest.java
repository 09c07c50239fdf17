package com.jalneren.mysuperlist.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.productpage.ProductPageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ads on the product page follow the shopping environment's ads flag. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void productPageRequestsAnAdWhenTheEnvironmentEnablesAds() throws Exception {
        AppHost.server().setDartEnabled(true);
        try {
            MainActivity home = ProductPageTest.home("ads@example.com", 0);
            assertTrue(MslAdsManager.getInstance().isShelfOrProductAdsEnabled());
            ProductPageTest.openProduct(home, 191);
            AppHost.idle();

            ViewGroup slot = (ViewGroup) home.findViewById(R.id.product_ad_fragment_container);
            PublisherAdView ad = (PublisherAdView) ((ViewGroup) slot.getChildAt(0)).getChildAt(0);
            assertEquals(ProductAdFragment.AD_UNIT_ID, ad.getAdUnitId());
            assertEquals("191", String.valueOf(ad.getLastRequest().getNetworkExtras().getExtras().get("product")));
            // no fill: the slot is hidden
            assertEquals(View.GONE, slot.getVisibility());
        } finally {
            AppHost.server().setDartEnabled(false);
        }
    }
}
