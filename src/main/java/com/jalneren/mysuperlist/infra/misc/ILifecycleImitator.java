package com.jalneren.mysuperlist.infra.misc;

/**
 * Implemented by objects that are not Android components but follow their owner's lifecycle: the
 * owner forwards each of its lifecycle calls.
 */
public interface ILifecycleImitator {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
