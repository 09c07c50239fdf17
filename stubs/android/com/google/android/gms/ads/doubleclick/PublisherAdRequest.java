// Stand-in for the DoubleClick ad request: holds the network extras it is built with.
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

public final class PublisherAdRequest {

    private final AdMobExtras mNetworkExtras;

    private PublisherAdRequest(AdMobExtras networkExtras) {
        mNetworkExtras = networkExtras;
    }

    public AdMobExtras getNetworkExtras() {
        return mNetworkExtras;
    }

    public static final class Builder {
        private AdMobExtras mNetworkExtras;

        public Builder addNetworkExtras(AdMobExtras networkExtras) {
            mNetworkExtras = networkExtras;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(mNetworkExtras);
        }
    }
}
