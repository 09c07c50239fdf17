// Stand-in for the Fabric SDK: remembers the kits it is started with; starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static volatile List<Object> sKits = Collections.emptyList();

    public static void with(Context context, Object... kits) {
        sKits = Arrays.asList(kits);
    }

    public static List<Object> getKits() {
        return sKits;
    }
}
