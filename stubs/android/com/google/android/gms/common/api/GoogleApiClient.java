// Stand-in for the Play services client: connects at once (on the main thread); with Plus.API and no account set, the sign-in is cancelled.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.Plus;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context mContext;
        private final List<Api> mApis = new ArrayList<>();
        private final List<Scope> mScopes = new ArrayList<>();
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            mScopes.add(scope);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Builder mBuilder;
    private volatile boolean mConnecting;
    private volatile boolean mConnected;

    private GoogleApiClient(Builder builder) {
        mBuilder = builder;
    }

    public Context getContext() {
        return mBuilder.mContext;
    }

    public List<Api> getApis() {
        return mBuilder.mApis;
    }

    public List<Scope> getScopes() {
        return mBuilder.mScopes;
    }

    private ConnectionResult check() {
        // With Plus.API and no account set, this fails with CANCELED and no resolution. The real
        // client reports SIGN_IN_REQUIRED with an account-picker resolution, so a caller's
        // resolution path never runs here.
        if (mBuilder.mApis.contains(Plus.API) && Plus.AccountApi.getAccountName(this) == null) {
            return new ConnectionResult(ConnectionResult.CANCELED);
        }
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    public void connect() {
        if (mConnecting || mConnected) {
            return;
        }
        mConnecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mConnecting) {
                    return;
                }
                mConnecting = false;
                ConnectionResult result = check();
                if (result.isSuccess()) {
                    mConnected = true;
                    for (ConnectionCallbacks callbacks : new ArrayList<>(mBuilder.mCallbacks)) {
                        callbacks.onConnected(null);
                    }
                } else {
                    for (OnConnectionFailedListener listener : new ArrayList<>(mBuilder.mFailedListeners)) {
                        listener.onConnectionFailed(result);
                    }
                }
            }
        });
    }

    /** Connects on the calling thread (off the main thread) and returns the outcome. */
    public ConnectionResult blockingConnect() {
        // There is no main-thread check here, while the real client rejects a blocking connect on
        // the main thread with an exception.
        ConnectionResult result = check();
        mConnecting = false;
        mConnected = result.isSuccess();
        return result;
    }

    public void disconnect() {
        mConnecting = false;
        mConnected = false;
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
