/*
 * Callback pair for components that must react when network connectivity is gained or lost.
 */
package com.jalneren.mysuperlist.offline;

public interface IConnectivityListener {
    public void onConnected();
    public void onDisconnected();
}
