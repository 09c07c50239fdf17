package com.jalneren.mysuperlist.analytics;

import android.os.Bundle;

import com.jalneren.mysuperlist.infra.misc.MslGlobals;

/**
 * Logs standard Facebook app events through the logger held in MslGlobals, each with at most one
 * string parameter. The constants are content-type values whose names match the checkout and
 * achievement methods' parameters.
 */
public final class FacebookAnalytics {
    public static final String EVENT_PARAM_VALUE_UNLOCKED_ACHIEVMENT_SCAN = "scan";
    public static final String EVENT_PARAM_VALUE_UNLOCKED_ACHIEVMENT_PRICE_ALERT = "price alert";
    public static final String EVENT_PARAM_VALUE_INITIATED_CHECKOUT_THROUGH_ORDER_ONLINE = "order online";
    public static final String EVENT_PARAM_VALUE_INITIATED_CHECKOUT_THROUGH_REDEEM_CASHBACK = "redeem cashback";

    /**
     * The purchase mode is sent as the content type of the initiated-checkout event.
     */
    public static void logFB_InitiatedCheckout(String purchaseMode) {
        Bundle params = new Bundle();
        params.putString("fb_content_type", purchaseMode);
        MslGlobals.Analytics.FB.getFBEventLogger().logEvent("fb_mobile_initiated_checkout", params);
    }

    public static void logFB_UnlockedAchievment(String description) {
        Bundle params = new Bundle();
        params.putString("fb_content_type", description);
        MslGlobals.Analytics.FB.getFBEventLogger().logEvent("fb_mobile_achievement_unlocked", params);
    }

    /**
     * Success is encoded as the string "1" and failure as "0".
     */
    public static void logFB_CompletedRegistration(boolean success) {
        Bundle params = new Bundle();
        params.putString("fb_success", success ? "1" : "0");
        MslGlobals.Analytics.FB.getFBEventLogger().logEvent("fb_mobile_complete_registration", params);
    }

    /**
     * Sent with no parameters.
     */
    public static void logFB_AddedToCart() {
        MslGlobals.Analytics.FB.getFBEventLogger().logEvent("fb_mobile_add_to_cart");
    }
}
