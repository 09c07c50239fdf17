/*
 * Checks that once the fake server turns the ads flag on, opening a product page makes the app
 * request an ad tied to that product. The flag lives on the server that all tests in the JVM
 * share, so the test switches it back off in a finally block, even when an assertion fails.
 */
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

import java.util.function.BooleanSupplier;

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
            // The manager has to see ads as enabled before the product page opens; otherwise no ad
            // request would be made.
            assertTrue(MslAdsManager.getInstance().isShelfOrProductAdsEnabled());
            ProductPageTest.openProduct(home, 191);
            final ViewGroup slot = (ViewGroup) home.findViewById(R.id.product_ad_fragment_container);
            // no fill: the slot is hidden
            assertTrue(AppHost.waitUntil(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return slot.getVisibility() == View.GONE;
                }
            }, 10000));
            // The slot's first child wraps the PublisherAdView as its own first child.
            PublisherAdView ad = (PublisherAdView) ((ViewGroup) slot.getChildAt(0)).getChildAt(0);
            assertEquals(ProductAdFragment.AD_UNIT_ID, ad.getAdUnitId());
            // The ad request carries product id 191 as its "product" network extra; String.valueOf
            // turns a missing extra into "null", so the assertion fails instead of throwing.
            assertEquals("191", String.valueOf(ad.getLastRequest().getNetworkExtras().getExtras().get("product")));
        } finally {
            AppHost.server().setDartEnabled(false);
        }
    }
}
