// Stand-in for the long-link protocol's cross-process notice callback.
package com.selrovel.protocol.multiprocess;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface INotifyCallback extends IInterface {

    void onNotify(String type, Bundle data) throws RemoteException;
}
