/*
 * Notification lifecycle states, each paired with the string returned by getRemoteName.
 */
package com.jalneren.mysuperlist.infra.enums;

/**
 * The states of a notification
 */
public enum ENotificationState {
    RECEIVED("Received"),
    VIEWED("Viewed"),
    OPENED("Opened");

    private final String mRemoteName;

    ENotificationState(String remoteName) {
        this.mRemoteName = remoteName;
    }

    public String getRemoteName() {
        return this.mRemoteName;
    }
}
