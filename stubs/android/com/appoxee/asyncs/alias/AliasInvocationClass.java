// Stand-in for the Appoxee SDK's alias call: keeps the alias (Appoxee.getAlias()) and answers on the main thread.
package com.appoxee.asyncs.alias;

import com.appoxee.Appoxee;

public class AliasInvocationClass {

    public static void setDeviceAliasAsync(final DeviceAliasCallback callback, String alias) {
        Appoxee.setAlias(alias);
        Appoxee.post(new Runnable() {
            @Override
            public void run() {
                callback.SetAliasCallback(Boolean.TRUE);
            }
        });
    }
}
