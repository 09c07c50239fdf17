/*
 * One Robolectric test walks the scan flow. CaptureActivity.setBarcodeInView sets the code the
 * camera sees, a tap on scan_layout starts BarcodeScannerActivity for a result, and AppHost.follow
 * returns the screen that the result leads to. A known code opens its product. An unknown one
 * opens a screen titled Unknown product, whose Scan again starts another scan from that screen.
 */
package com.jalneren.mysuperlist.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.client.android.CaptureActivity;
import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Scan: a barcode the camera sees opens its product; an unknown one offers to scan again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    @Test
    public void scannedBarcodeOpensItsProductAndAnUnknownOneOffersScanAgain() throws Exception {
        Activity home = AppHost.home("scan@example.com");
        CaptureActivity.setBarcodeInView("5010000001227", "EAN_13");
        home.findViewById(R.id.scan_layout).performClick();
        // runForResult returns the activity it ran, checked here to be the scanner.
        assertEquals(BarcodeScannerActivity.class, AppHost.runForResult(home).getClass());
        Activity product = AppHost.follow(home);
        AppHost.shows(product, "Whole Milk 2 Pints");
        AppHost.screenshot(product, "scan-product");

        CaptureActivity.setBarcodeInView("5000000000000", "EAN_13");
        home.findViewById(R.id.scan_layout).performClick();
        AppHost.runForResult(home);
        Activity unknown = AppHost.follow(home);
        AppHost.shows(unknown, "Scan again");
        assertEquals("Unknown product", ((AppCompatActivity) unknown).getSupportActionBar().getTitle().toString());

        CaptureActivity.setBarcodeInView("5010000001012", "EAN_13");
        AppHost.tap(unknown, "Scan again");
        AppHost.runForResult(unknown);
        AppHost.shows(AppHost.follow(unknown), "Bananas Loose");
        // Clears the barcode set for this test once it is done.
        CaptureActivity.setBarcodeInView(null, null);
    }
}
