package com.jalneren.mysuperlist.infra.misc;

/**
 * Enum of Activity Lifecycle Actions
 */
public enum ELifecycleAction {
    /**
     * Declared in lifecycle order; reordering changes ordinal() and compareTo results.
     */
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
