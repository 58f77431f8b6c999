// Stand-in for the phone maker's health kit: the service binder broker; no service is present in this build, so asInterface gives null.
package com.huawei.hihealth;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBinderInterceptor extends IInterface {

    IBinder getServiceBinder(String name) throws RemoteException;

    /** Binder side. */
    abstract class Stub {
        public static IBinderInterceptor asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.huawei.hihealth.IBinderInterceptor");
            return local instanceof IBinderInterceptor ? (IBinderInterceptor) local : null;
        }
    }
}
