/*
 * Lazily created singleton whose rate method forwards the given context to
 * AndroidUtils.goToMarket.
 */
package com.jalneren.mysuperlist.utils;

import android.content.Context;

import com.jalneren.mysuperlist.infra.utils.AndroidUtils;

public class RatingUsOnPlaystore  {

    private static RatingUsOnPlaystore sInstance = null;

    public static RatingUsOnPlaystore instance() {
        // Created on the first call; the instance holds no state.
        if (sInstance == null) {
            sInstance = new RatingUsOnPlaystore();
        }
        return sInstance;
    }

    public void rate(Context context) {
        AndroidUtils.goToMarket(context);
    }

}
