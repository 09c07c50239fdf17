// Stand-in for the DoubleClick ads app event listener.
package com.google.android.gms.ads.doubleclick;

public interface AppEventListener {

    void onAppEvent(String name, String info);
}
