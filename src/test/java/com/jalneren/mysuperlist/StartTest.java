package com.jalneren.mysuperlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.login.onboarding.TourActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher entry, the version check against the server, and the first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherGoesThroughVersionCheckToFirstScreen() throws Exception {
        AppHost.server();
        Activity first = AppHost.launch();
        File png = AppHost.screenshot(first, "start");
        System.out.println("First screen: " + first.getClass().getName() + " (" + png + ")");
        assertEquals(TourActivity.class, first.getClass());
        // The skip flag comes from the server's GetApiMinimalVersion answer.
        assertTrue(MslStorageManager.getInstance().getIsSkipEnabled());
        assertTrue(png.length() > 0);
    }
}
