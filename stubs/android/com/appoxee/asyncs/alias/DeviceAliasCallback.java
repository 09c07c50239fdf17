// Stand-in for the Appoxee SDK's device alias callback.
package com.appoxee.asyncs.alias;

public interface DeviceAliasCallback {

    void SetAliasCallback(Boolean result);

    void GetAliasCallback(String alias);

    void RemoveAliasCallback(Boolean result);

    void ClearAliasCacheCallback(Boolean result);
}
