// Stand-in for the Appoxee SDK's push opt-out call: keeps the value (Appoxee.getPushOptOut()) and answers on the main thread.
package com.appoxee.asyncs.optout;

import com.appoxee.Appoxee;

public class OptOutInvocationClass {

    public static void pushOptOut(final OptOutCallback callback, final boolean optOut) {
        Appoxee.setPushOptOut(optOut);
        Appoxee.post(new Runnable() {
            @Override
            public void run() {
                callback.GetOptOutResult("push", optOut);
            }
        });
    }
}
