// Stand-in for the phone maker's health kit: the health service interface; no service is present in this build, so asInterface gives null.
package com.huawei.hihealth;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHiHealthKit extends IInterface {

    void setKitVersion(String version) throws RemoteException;

    void requestAuthorization(int flag, int[] writeTypes, int[] readTypes, IBaseCallback callback) throws RemoteException;

    void getDataAuthStatusEx(int flag, int[] writeTypes, int[] readTypes, IBaseCallback callback) throws RemoteException;

    void execQuery(int flag, HiHealthDataQuery query, int timeout, IDataReadResultListener listener) throws RemoteException;

    /** Binder side. */
    abstract class Stub {
        public static IHiHealthKit asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.huawei.hihealth.IHiHealthKit");
            return local instanceof IHiHealthKit ? (IHiHealthKit) local : null;
        }
    }
}
