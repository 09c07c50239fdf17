/*
 * Shows one product image full screen in a zoomable GestureImageView and retries the load whenever
 * connectivity returns. onCreate reads the image URL from the intent extras and calls
 * loadImageIfNotLoaded. onConnected calls the same method again. The shared mImageRetrieved flag,
 * which the image-load callback sets, makes that repeat call do nothing once an image has loaded.
 * Each load that does run rebuilds the contents of the gesture_root container from scratch.
 */
package com.jalneren.mysuperlist.productpage;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.ImageUtils;
import com.jalneren.mysuperlist.offline.IConnectivityListener;
import com.polites.android.GestureImageView;
import com.squareup.picasso.Callback;

public class FullImageActivity extends MslBaseFragmentActivity implements IConnectivityListener {

    public static final String INTENT_EXTRA_FULL_IMAGE_URL = "fullImageUrl";

    private String mImageUrl;
    /**
     * Set to true only by the success callback. After an error it stays false, so the next
     * onConnected triggers another attempt.
     */
    private boolean mImageRetrieved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.product_page_full_image);

        mImageUrl = getIntent().getExtras().getString(INTENT_EXTRA_FULL_IMAGE_URL);
        loadImageIfNotLoaded();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Reports the up action as handled only if onBackPressed actually started finishing this
        // activity.
        return isFinishing();
    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        return new MslTrackPageViewEntity("Product/ImageZoom");
    }

    @Override
    public void onConnected() {
        loadImageIfNotLoaded();
    }

    @Override
    public void onDisconnected() {
    }

    private void loadImageIfNotLoaded() {
        if (!mImageRetrieved) {
            ViewGroup layout = (ViewGroup) findViewById(R.id.gesture_root);
            // Clearing the container first means a retry after a failed load replaces the earlier
            // view (for example one showing the placeholder) instead of stacking a second image
            // view under it.
            layout.removeAllViews();
            layout.setFocusableInTouchMode(false);
            GestureImageView imageView = new GestureImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            imageView.setFocusableInTouchMode(false);
            layout.addView(imageView);

            // Loading is asynchronous. The flag changes only when the callback fires, so an
            // onConnected that arrives before then starts another load.
            ImageUtils.loadImage(mImageUrl, imageView, R.drawable.no_image_placeholder, new Callback() {

                @Override
                public void onSuccess() {
                    mImageRetrieved = true;
                }

                @Override
                public void onError() {
                    mImageRetrieved = false;
                }
            });
        }
    }
}
