/*
 * Process-wide singleton that queues offline topics in arrival order and later drains them,
 * calling handleOffline on each in first-in, first-out order. The nested holder class creates the
 * instance lazily, on the first getInstance call.
 */
package com.jalneren.mysuperlist.offline;

import com.jalneren.mysuperlist.localstorage.LocalStorage;

import java.util.LinkedList;
import java.util.Queue;

public final class MslOfflineManager {

    public static final String TAG = "MslOfflineManager";

    private final LocalStorage mStorage = LocalStorage.getInstance();
    private Queue<OfflineTopic> mOfflineTopicsQueue = new LinkedList<OfflineTopic>();

    /**
     * The JVM initializes this holder class once, on its first access from getInstance, so exactly
     * one manager is built.
     */
    private static class MslOfflineManagerHolder {
        public static final MslOfflineManager INSTANCE = new MslOfflineManager();
    }

    private MslOfflineManager() {

    }

    public static MslOfflineManager getInstance() {
        return MslOfflineManagerHolder.INSTANCE;
    }

    public void insertOfflineTopic(OfflineTopic offlineTopic) {
        mOfflineTopicsQueue.offer(offlineTopic);
    }

    /**
     * Polls until the queue returns null, so every topic queued before or during the drain is
     * handled and removed, whatever handleOffline returns.
     */
    public void handleOfflineTopics() {
        OfflineTopic currOfflineTopic = mOfflineTopicsQueue.poll();
        while (currOfflineTopic != null) {
            currOfflineTopic.handleOffline();
            currOfflineTopic = mOfflineTopicsQueue.poll();
        }
    }

}
