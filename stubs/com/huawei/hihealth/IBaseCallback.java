// Stand-in for the phone maker's health kit: the service's result callback (binder interface).
package com.huawei.hihealth;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IBaseCallback extends IInterface {

    void onResult(int resultCode, Map map) throws RemoteException;

    /** Local implementation base. */
    abstract class Stub extends Binder implements IBaseCallback {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
