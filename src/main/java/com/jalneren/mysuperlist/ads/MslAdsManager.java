package com.jalneren.mysuperlist.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

/**
 * MSL Ads Manager. Common methods for implementing ads.
 */
public final class MslAdsManager {
    /**
     * One listener instance is shared by every ad view passed to setAdAppEventListener.
     */
    private MslAppEventListener mMslAppEventListener = new MslAppEventListener();

    /**
     * Volatile so a flag written on one thread is seen by readers on other threads. Each access is
     * a single read or write, so no locking is used.
     */
    private volatile boolean mShelfOrProductAdsEnabled;
    private volatile boolean mMMediaAdsEnabled;

    /**
     * The only instance is AdsManagerHolder.INSTANCE, created when getInstance() is first called.
     */
    private MslAdsManager() { }

    public static MslAdsManager getInstance() { return AdsManagerHolder.INSTANCE; }

    public MslAppEventListener getMslAppEventListener() {
        return mMslAppEventListener;
    }

    public RelativeLayout createAdRelativeLayoutContainer(Context context) {
        RelativeLayout rootViewRL = new RelativeLayout(context);
        // The container takes the full parent width, and its height follows the ad content.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootViewRL.setLayoutParams(rlp);
        return rootViewRL;
    }

    /**
     * AbsListView params let this container be used as a list row. Padding is zeroed so the ad
     * fills the row.
     */
    public LinearLayout createAdLinearLayoutContainer(Context context, AbsListView.LayoutParams lp) {
        LinearLayout rootViewLL = new LinearLayout(context);
        rootViewLL.setLayoutParams(lp);
        rootViewLL.setPadding(0, 0, 0, 0);

        return rootViewLL;
    }

    /**
     * Create and configure PublisherAdView.
     *
     * @param context used to create adView
     * @param adUnitId adUnit id
     * @param supportedAdSizes supported adSizes for the adView
     * @return ready PublisherAdView
     */
    public PublisherAdView createAndConfigurePublisherAdView(Context context, String adUnitId, AdSize[] supportedAdSizes) {
        PublisherAdView adView = new PublisherAdView(context);

        // Set Ad unit id
        adView.setAdUnitId(adUnitId);

        // Set supported ad sized for this ad unit
        adView.setAdSizes(supportedAdSizes);

        // Configure adView layout params
        LinearLayout.LayoutParams adViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight and gravity take effect under a LinearLayout parent. Margins are zeroed so the ad
        // spans the container's width.
        adViewLP.weight = 1;
        adViewLP.gravity = Gravity.CENTER;
        adViewLP.leftMargin = 0;
        adViewLP.rightMargin = 0;
        adViewLP.topMargin = 0;
        adViewLP.bottomMargin = 0;
        adView.setLayoutParams(adViewLP);

        return adView;
    }

    /**
     * The listener is set before loadAd so no load callback is missed.
     */
    public void setAdListenerAndLoadAd(MslAdListener mslAdListener, PublisherAdView adView, PublisherAdRequest adRequest) {
        adView.setAdListener(mslAdListener);

        // Load ads
        adView.loadAd(adRequest);
    }

    public void setAdAppEventListener(PublisherAdView adView) {
        // Set msl app listener
        adView.setAppEventListener(getMslAppEventListener());
    }

    /**
     * Creates Ad Request instance using DFP Builder
     *
     * @param adNetworkParams AdMob network params
     * @return PublisherAdRequest instance
     */
    public PublisherAdRequest createAdRequest(Bundle adNetworkParams) {
        // The bundle is sent as AdMob network extras. Each call builds a new request.
        return new PublisherAdRequest.Builder()
                .addNetworkExtras(new AdMobExtras(adNetworkParams))
                .build();
    }

    public boolean isShelfOrProductAdsEnabled() {
        return mShelfOrProductAdsEnabled;
    }

    public void setShelfOrProductAdsEnabled(boolean shelfOrProductAdsEnabled) {
        this.mShelfOrProductAdsEnabled = shelfOrProductAdsEnabled;
    }

    public boolean isMMediaAdsEnabled() {
        return mMMediaAdsEnabled;
    }

    public void setMMediaAdsEnabled(boolean MMediaAdsEnabled) {
        this.mMMediaAdsEnabled = MMediaAdsEnabled;
    }

    /**
     * Holder class singleton to guarantee laziness and thread-safety
     */
    private static class AdsManagerHolder {
        public static final MslAdsManager INSTANCE = new MslAdsManager();
    }
}
