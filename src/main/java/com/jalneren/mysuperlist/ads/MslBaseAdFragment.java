/*
 * Base fragment that hosts one banner ad. newInstance stores the ad network Bundle in the
 * arguments and updateFieldsFromArgs reads it back. onCreateView returns an empty RelativeLayout,
 * and onActivityCreated builds the PublisherAdView, adds it to that layout and loads a request.
 * Subclasses supply the ad unit id, the sizes and the request. The ad view's pause, resume and
 * destroy follow the fragment's lifecycle, and the load result shows or hides the container the
 * fragment sits in.
 */
package com.jalneren.mysuperlist.ads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;

/**
 * Handles showing of the Ads
 * Encapsulates common implementation for Ads
 */
public abstract class MslBaseAdFragment extends MslBaseFragment {
    public static final String TAG = "MslBaseAdFragment";

    private static final String ARGUMENT_AD_NETWORK_PARAMS = "adNetworkParams";

    protected RelativeLayout mRootViewRL;
    protected PublisherAdView mAdView;

    protected Bundle mAdNetworkParams;
    protected ViewGroup mFragmentContainer;

    protected static MslBaseAdFragment newInstance(MslBaseAdFragment fragment, Bundle adNetworkParams) {
        Bundle args = new Bundle();
        args.putBundle(ARGUMENT_AD_NETWORK_PARAMS, adNetworkParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void updateFieldsFromArgs() {
        Bundle args = getArguments();
        if (args != null) {
            mAdNetworkParams = args.getBundle(ARGUMENT_AD_NETWORK_PARAMS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootViewRL = MslAdsManager.getInstance().createAdRelativeLayoutContainer(inflater.getContext());
        // Kept so the load callbacks can show or hide the parent. onCreateView runs before
        // onActivityCreated, so this is set before any load starts.
        mFragmentContainer = container;
        return mRootViewRL;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MslAdsManager mslAdsManager = MslAdsManager.getInstance();
        // If this method runs again on the same instance, the earlier ad view is destroyed before
        // it is replaced.
        if (mAdView != null) {
            mAdView.destroy();
        }
        mAdView = mslAdsManager.createAndConfigurePublisherAdView(getActivity(), getAdUnitId(), getAdSupportedSizes());
        mRootViewRL.addView(mAdView);

        PublisherAdRequest adRequest = createAdRequest();
        // On success the parent container becomes visible. On failure it is set to GONE, so an
        // empty ad slot takes no space.
        mslAdsManager.setAdListenerAndLoadAd(new MslAdListener() {
            @Override
            public void onAdLoaded() {
                mFragmentContainer.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // hide fragment container
                mFragmentContainer.setVisibility(View.GONE);
            }
        }, mAdView, adRequest);
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * No page view is tracked for ad fragments.
     */
    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        return null;
    }

    /**
     * Each subclass decides which request, sizes and unit id onActivityCreated uses.
     */
    protected abstract PublisherAdRequest createAdRequest();
    protected abstract AdSize[] getAdSupportedSizes();
    protected abstract String getAdUnitId();
}
