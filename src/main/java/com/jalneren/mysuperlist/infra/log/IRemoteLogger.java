/*
 * Remote logging contract: messages, exceptions, and attaching the current user's identity.
 */
package com.jalneren.mysuperlist.infra.log;

public interface IRemoteLogger {
    void logRemote(String msg);

    void logRemoteAndLocal(int priority, String tag, String msg);

    void logRemoteException(Throwable throwable) throws RuntimeException;

    void setRemoteUserData();
}
