// Stand-in for the long-link protocol's push-core service interface (binder interface).
package com.selrovel.protocol.multiprocess;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Unlike an AIDL-generated Stub, this Stub has no descriptor, asInterface or onTransact, so only
 * in-process callers reach its methods and binder calls from another process are not dispatched.
 */
public interface ICoreService extends IInterface {

    void destroy() throws RemoteException;

    void detectNet() throws RemoteException;

    void detectRTT(long concurrence) throws RemoteException;

    void deviceTokenChanged(String mid, String token) throws RemoteException;

    void disconnect() throws RemoteException;

    List<String> getConnectUris() throws RemoteException;

    String getSessionId() throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isIdle() throws RemoteException;

    void logout() throws RemoteException;

    void pause() throws RemoteException;

    void refreshAladdin(String aladdinConfig) throws RemoteException;

    void refreshAladdinCaches(boolean allKernel) throws RemoteException;

    void refreshCacheHeader() throws RemoteException;

    int registerCallback(INotifyCallback callback, IExtensionProvider ext) throws RemoteException;

    void removeCallback(INotifyCallback callback, IExtensionProvider ext) throws RemoteException;

    void resume() throws RemoteException;

    void send(String mid, Bundle data) throws RemoteException;

    void tokenChanged(String mid, String token) throws RemoteException;

    /** In-process implementation base. */
    abstract class Stub extends Binder implements ICoreService {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
