/*
 * Opens the product page for a barcode that comes back to onActivityResult under
 * SCANNER_REQUEST_CODE with RESULT_OK, and logs a Scanner/Scan analytics event carrying the
 * scanned text. Subclasses inherit this result handling. Any other request code, or a cancelled or
 * failed result, skips this work and goes straight to the base class handler.
 */
package com.jalneren.mysuperlist.scan;

import android.content.Intent;

import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;

public abstract class MslScanExecutorFragmentActivity extends MslBaseFragmentActivity {

    /** Log tag */
    public static final String           TAG                    = "MslScanExecutorFragmentActivity";

    public static final int SCANNER_REQUEST_CODE = 1323;

    @Override
    /**
     * Handles a successful scanner result by opening the product page for the scanned barcode.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == SCANNER_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
                // Handle successful scan
                byte[] rawBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
                int intentOrientation = intent
                        .getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
                // getIntExtra returns the Integer.MIN_VALUE default when the orientation extra is
                // absent, and that default is mapped to null.
                Integer orientation = (intentOrientation == Integer.MIN_VALUE) ? null
                        : intentOrientation;
                String errorCorrectionLevel = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");

                // get the barcode and launch a product by barcode page
                Intent i = new Intent(this, MainActivity.class);
                // MainActivity picks the page to show from the pageToGo extra. A missing
                // SCAN_RESULT extra makes contents null, and null is then passed as the barcode.
                i.putExtra("pageToGo", MainActivity.EPageToGo.PRODUCT_BY_BARCODE);
                i.putExtra("productBarcode", contents);
                startActivity(i);

                // Track event
                MslTrackEventEntity trackEventEntity = new MslTrackEventEntity("Scanner", "Scan",
                                                                               contents);
                // Add track entity
                AnalyticsAndTrackingManager.getInstance().trackGAEvent(trackEventEntity);
            }
        }
        // Runs for every request code, including the scanner's, so the base class still sees each
        // result.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
