// Stand-in for the DoubleClick ad view: keeps its unit, sizes and the requests made; an ad server with nothing to show answers "no fill".
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PublisherAdView extends FrameLayout {

    public static final int ERROR_CODE_NO_FILL = 3;

    private static final List<PublisherAdRequest> sRequests =
            Collections.synchronizedList(new ArrayList<PublisherAdRequest>());

    private String mAdUnitId;
    private AdSize[] mAdSizes;
    private AdListener mAdListener;
    private AppEventListener mAppEventListener;
    private PublisherAdRequest mLastRequest;
    private boolean mPaused;
    private boolean mDestroyed;

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        mAdSizes = adSizes;
    }

    public AdSize[] getAdSizes() {
        return mAdSizes;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void setAppEventListener(AppEventListener appEventListener) {
        mAppEventListener = appEventListener;
    }

    public AppEventListener getAppEventListener() {
        return mAppEventListener;
    }

    /**
     * Sends nothing: unless the view is destroyed first, every load is reported on the main thread
     * as a no-fill failure, whereas the real view requests an ad from the ad server.
     */
    public void loadAd(PublisherAdRequest request) {
        mLastRequest = request;
        sRequests.add(request);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mAdListener != null) {
                    mAdListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public PublisherAdRequest getLastRequest() {
        return mLastRequest;
    }

    /** Every request loaded by any ad view. */
    public static List<PublisherAdRequest> getRequests() {
        return sRequests;
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void destroy() {
        mDestroyed = true;
    }
}
