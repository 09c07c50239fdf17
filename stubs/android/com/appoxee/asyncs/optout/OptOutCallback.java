// Stand-in for the Appoxee SDK's opt-out callback.
package com.appoxee.asyncs.optout;

public interface OptOutCallback {

    void GetOptOutResult(String result, Boolean optedOut);
}
