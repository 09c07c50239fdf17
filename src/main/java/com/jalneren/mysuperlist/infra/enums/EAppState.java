/*
 * App states, each paired with the name returned by getRemoteName.
 */
package com.jalneren.mysuperlist.infra.enums;

/**
 * The app states
 */
public enum EAppState {
    FOREFROUND("Foreground"),
    BACKGROUND("Background"),
    CLOSED("Closed");

    private final String mRemoteName;

    EAppState(String remoteName) {
        this.mRemoteName = remoteName;
    }

    public String getRemoteName() {
        return this.mRemoteName;
    }
}
