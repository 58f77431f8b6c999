// Stand-in for the long-link protocol's cross-process callback hub: keeps the registered client callbacks and
// hands them replies, acks and network changes (as notices).
package com.selrovel.protocol.ipc;

import android.os.Bundle;
import android.os.RemoteException;

import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.multiprocess.NotifyCallbackWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class IPCCallbackManager {

    private static final IPCCallbackManager INSTANCE = new IPCCallbackManager();
    private final List<NotifyCallbackWrapper> mCallbacks = new CopyOnWriteArrayList<>();

    public static IPCCallbackManager getInstance() {
        return INSTANCE;
    }

    public int registerCallback(NotifyCallbackWrapper wrapper) {
        if (wrapper != null && !mCallbacks.contains(wrapper)) {
            mCallbacks.add(wrapper);
        }
        return mCallbacks.size();
    }

    public void unregisterCallback(NotifyCallbackWrapper wrapper) {
        mCallbacks.remove(wrapper);
    }

    /** The client side went away: forget every callback. */
    public void ipcClientUnbind() {
        mCallbacks.clear();
    }

    public void onReceive(Response response) {
        notifyAll("receive", MessageWrapper.response2Bundle(response));
    }

    public void pushAck(String mid, Response response) {
        Bundle b = MessageWrapper.response2Bundle(response);
        b.putString("mid", mid);
        notifyAll("ack", b);
    }

    public void onNetChanged(NetworkListener.NetworkAction action, Bundle data) {
        Bundle b = data == null ? new Bundle() : data;
        b.putString("action", action == null ? null : action.name());
        notifyAll("net", b);
    }

    public void onNetChangeAsync() {
        notifyAll("net_async", new Bundle());
    }

    private void notifyAll(String type, Bundle data) {
        for (NotifyCallbackWrapper w : mCallbacks) {
            try {
                w.callback.onNotify(type, data);
            } catch (RemoteException e) {
                mCallbacks.remove(w);
            }
        }
    }
}
