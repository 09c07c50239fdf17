// Stand-in for the Appoxee SDK's observer of its registration callbacks.
package com.appoxee;

public interface AppoxeeObserver {

    void onRegistrationCompleted();

    void onRegistrationFailure();

    void onMessagesUpdateCompleted();

    void onGeoRegistrationFailure();
}
