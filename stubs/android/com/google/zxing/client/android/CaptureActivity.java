// Stand-in for the zxing barcode scanner screen: no camera; returns SCAN_RESULT for the barcode a test puts in view (setBarcodeInView).
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class CaptureActivity extends Activity {

    private static volatile String sBarcode;
    private static volatile String sFormat;

    /** The barcode the camera sees from now on; null means it sees none and the scan waits until the user backs out. */
    public static void setBarcodeInView(String contents, String format) {
        sBarcode = contents;
        sFormat = format;
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String contents = sBarcode;
                if (contents == null || isFinishing()) {
                    return;
                }
                Intent result = new Intent(getIntent().getAction());
                result.putExtra("SCAN_RESULT", contents);
                result.putExtra("SCAN_RESULT_FORMAT", sFormat);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
