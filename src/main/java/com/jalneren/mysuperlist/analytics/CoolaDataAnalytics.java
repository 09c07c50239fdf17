/*
 * Builds CoolaData event property maps for page views, product-data responses and list changes and
 * sends them through the CoolaData tracker. Every public tracker is a no-op while the static
 * enabled flag is false; that flag is set by AnalyticsAndTrackingManager.setupCoolaData. The
 * specific trackers fill a map and funnel it into trackCooladataEvent, which tags the device type
 * and attaches the profile's user id. Action events are the exception: they go straight to the SDK
 * and are mirrored to Google Analytics through the manager.
 */
package com.jalneren.mysuperlist.analytics;

import com.cooladata.android.CoolaDataTracker;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.rest.entities.data.CoolaDataProductItem;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetShoppingEnvironment;
import com.jalneren.mysuperlist.utils.controller.ConfigurationController;
import com.jalneren.mysuperlist.utils.controller.IproductView;

import java.util.HashMap;
import java.util.Map;

public final class CoolaDataAnalytics {
    /**
     * Volatile so a change made through the synchronized setter is seen by trackers that read the
     * field directly.
     */
    private static volatile boolean sEnabled;

    private CoolaDataAnalytics() {
    }

    /**
     * The mirrored Google Analytics event carries category, action and label but not the value, so
     * its value stays unset; it is also subject to the manager's foreground check.
     */
    public static void trackCooladataActionEvent(String category, String action, String label, String value) {
        if (sEnabled) {
            Map<String, Object> trackActionEventProperties = new HashMap<>();
            trackActionEventProperties.put("category", category);
            trackActionEventProperties.put("action", action);
            trackActionEventProperties.put("label", label);
            trackActionEventProperties.put("value", value);
            CoolaDataTracker.trackEvent("action", trackActionEventProperties);
            MslTrackEventEntity mslTrackEventEntity = new MslTrackEventEntity(category, action, label);
            AnalyticsAndTrackingManager.getInstance().trackGAEvent(mslTrackEventEntity);
        }
    }

    /**
     * The caller's map is changed in place by adding the device type, so it must be a mutable map.
     */
    public static void trackCooladataEvent(String eventName, Map<String, Object> eventProperties) {
        if (sEnabled) {
            eventProperties.put("device_type_msm", "Android");
            CoolaDataTracker.trackEvent(eventName, MslGlobals.UserProfile.getUserId(), null, eventProperties);
        }
    }

    /**
     * An unset page index is sent as 0 and an unset URL or sort mode as null.
     */
    public static void trackCooladataPageView(MslTrackPageViewEntity pageViewEvent) {
        if (sEnabled) {
            Map<String, Object> eventProperties = new HashMap<>();
            eventProperties.put("page_type", pageViewEvent.getPageType());
            eventProperties.put("page_url", pageViewEvent.getPageUrl());
            eventProperties.put("sort", pageViewEvent.getSortMode());
            eventProperties.put("page_index", pageViewEvent.getPageIndex());
            eventProperties.put("device_type_msm", "Android");
            trackCooladataEvent("Page_View", eventProperties);
        }
    }

    /**
     * Reports how a product page's data was obtained, for example isLocal true and isDataRetrieved
     * false give data_source "local-miss".
     */
    public static void trackProductPageDataRetrival(int timeToRes, boolean wasRequestCanceled, Integer productId,
                                                    String barcodeId, CoolaDataProductItem coolaDataProductItem,
                                                    boolean pricesUpdated, boolean isLocal, boolean isDataRetrieved) {
        if (sEnabled) {
            Map<String, Object> trackEventProperties = new HashMap<>();
            // Prefers the product id and falls back to the barcode, e.g. a null id with barcode
            // "123" gives "Product/123"; tm_id itself may then be null.
            trackEventProperties.put("page_type", "Product/" + (productId != null ? productId : barcodeId));
            trackEventProperties.put("time_to_response", timeToRes);
            trackEventProperties.put("was_request_canceled", wasRequestCanceled);
            trackEventProperties.put("tm_id", productId);
            trackEventProperties.put("barcode_id", barcodeId);
            // Category, shelf and department are omitted entirely rather than sent as null when
            // there is no CoolaData item.
            if (coolaDataProductItem != null) {
                trackEventProperties.put("category", coolaDataProductItem.getCategory());
                trackEventProperties.put("shelf", coolaDataProductItem.getShelf());
                trackEventProperties.put("department", coolaDataProductItem.getDepartment());
            }
            trackEventProperties.put("data_updated", pricesUpdated);
            String dataSource = (isLocal ? "local" : "server") + "-" + (isDataRetrieved ? "hit" : "miss");
            trackEventProperties.put("data_source", dataSource);
            trackCooladataEvent("Mobile_Response", trackEventProperties);
        }
    }

    /**
     * Expects the shopping environment, its settings and its CoolaData section all to be present
     * to read the shopping session id.
     */
    public static void trackSwapAndSave(int fromProductId, int toProductId) {
        if (sEnabled) {
            Map<String, Object> trackEventProperties = new HashMap<>();
            trackEventProperties.put("shopping_session",
                    MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getSettings().getCoolaData().getShoppingSessionID());
            trackEventProperties.put("from_tm", fromProductId);
            trackEventProperties.put("to_tm", toProductId);
            trackCooladataEvent("Swap_Save", trackEventProperties);
        }
    }

    public static void trackSavingSuggestions(IproductView productView, boolean clicked) {
        if (sEnabled) {
            Map<String, Object> trackEventProperties = new HashMap<>();
            trackEventProperties.put("shopping_session",
                    MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getSettings().getCoolaData().getShoppingSessionID());
            trackEventProperties.put("click", clicked);
            trackEventProperties.put("tm_id", productView.getProductId());
            // Saving amount is null when the product has no CoolaData item.
            trackEventProperties.put("saving_amount", productView.getCoolaData() != null ? productView.getCoolaData().getSavingAmount() : null);
            trackCooladataEvent("Saving_Suggestion", trackEventProperties);
        }
    }

    /**
     * Records removing one unit of a product; all per-product CoolaData fields fall back to null
     * when the product has no CoolaData item, but the shopping environment chain and active list
     * are read without checks.
     */
    public static void trackCoolaDataRemove(IproductView productView,
                                            ConfigurationController configurationController) {
        if (isEnabled()) {
            Map<String, Object> trackEventProperties = new HashMap<>();
            CoolaDataProductItem coolaDataProductItem = productView.getCoolaData();
            trackEventProperties.put("shopping_session",
                    MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getSettings().getCoolaData().getShoppingSessionID());
            trackEventProperties.put("changeproduct_mode", "remove");
            trackEventProperties.put("quantity", 1);
            trackEventProperties.put("total_price", productView.getTotalPriceValue());
            trackEventProperties.put("category", coolaDataProductItem != null ? coolaDataProductItem.getCategory() : null);
            trackEventProperties.put("shelf", coolaDataProductItem != null ? coolaDataProductItem.getShelf() : null);
            trackEventProperties.put("department", coolaDataProductItem != null ? coolaDataProductItem.getDepartment() : null);
            trackEventProperties.put("brand", coolaDataProductItem != null ? coolaDataProductItem.getBrand() : null);
            // The configuration controller decides whether the change came from the product page
            // or from the shelf.
            trackEventProperties.put("source_of_changed_product", configurationController.isFromProductPage() ? "productpage" : "shelf");
            trackEventProperties.put("is_on_bundle_cashback_offer", productView.isOnBundleCashbackOffer());
            trackEventProperties.put("is_on_cashback", productView.hasCashback());
            trackEventProperties.put("is_on_offer", coolaDataProductItem != null ? coolaDataProductItem.isIsOnOffer() : null);
            trackEventProperties.put("is_on_savvy_buy", productView.getSavvy());
            trackEventProperties.put("tm_id", productView.getProductId());
            trackEventProperties.put("saving_amount", coolaDataProductItem != null ? coolaDataProductItem.getSavingAmount() : null);
            trackEventProperties.put("retailer", MslGlobals.ActiveListCache.getList().getStore());
            trackCooladataEvent("Change_Product", trackEventProperties);
        }
    }

    /**
     * Records adding one unit of a product, with the source given by the caller.
     */
    public static void trackCooladataAddEvent(IproductView productView, String sourceOfChangedProduct) {
        if (isEnabled()) {
            Map<String, Object> trackEventProperties = new HashMap<>();
            CoolaDataProductItem coolaDataProductItem = productView.getCoolaData();
            MslCommandResponseV2GetShoppingEnvironment mslCommandResponseGetShoppingEnvironment =
                    MslGlobals.ShoppingEnvironment.getShoppingEnvironment();
            // Product fields are filled only when the product's CoolaData item and the whole
            // settings chain exist; otherwise a Change_Product event is still sent carrying only
            // the device type.
            if (coolaDataProductItem != null && mslCommandResponseGetShoppingEnvironment != null &&
                    mslCommandResponseGetShoppingEnvironment.getSettings() != null &&
                    mslCommandResponseGetShoppingEnvironment.getSettings().getCoolaData() != null) {
                trackEventProperties.put("shopping_session",
                        MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getSettings().getCoolaData().getShoppingSessionID());
                trackEventProperties.put("changeproduct_mode", "add");
                trackEventProperties.put("quantity", 1);
                trackEventProperties.put("total_price", productView.getTotalPriceValue());
                trackEventProperties.put("category", coolaDataProductItem.getCategory());
                trackEventProperties.put("shelf", coolaDataProductItem.getShelf());
                trackEventProperties.put("department", coolaDataProductItem.getDepartment());
                trackEventProperties.put("brand", coolaDataProductItem.getBrand());
                trackEventProperties.put("source_of_changed_product", sourceOfChangedProduct);
                trackEventProperties.put("is_on_bundle_cashback_offer", productView.isOnBundleCashbackOffer());
                trackEventProperties.put("is_on_cashback", productView.hasCashback());
                trackEventProperties.put("is_on_offer", coolaDataProductItem.isIsOnOffer());
                trackEventProperties.put("is_on_savvy_buy", productView.getSavvy());
                trackEventProperties.put("tm_id", productView.getProductId());
                trackEventProperties.put("saving_amount", coolaDataProductItem.getSavingAmount());
                trackEventProperties.put("retailer", MslGlobals.ActiveListCache.getList().getStore());
            }

            trackCooladataEvent("Change_Product", trackEventProperties);
        }
    }

    /**
     * Synchronized accessors share the class lock; trackers read the volatile field directly
     * except the remove and add trackers, which call this.
     */
    public static synchronized boolean isEnabled() {
        return sEnabled;
    }

    public static synchronized void setEnabled(boolean sEnabled) {
        CoolaDataAnalytics.sEnabled = sEnabled;
    }
}
