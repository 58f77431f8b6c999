// Stand-in for the phone maker's health kit: the service's data read callback (binder interface).
package com.huawei.hihealth;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IDataReadResultListener extends IInterface {

    void onResult(List list, int errorCode, int extra) throws RemoteException;

    /** Local implementation base. */
    abstract class Stub extends Binder implements IDataReadResultListener {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
