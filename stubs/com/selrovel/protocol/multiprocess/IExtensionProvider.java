// Stand-in for the long-link protocol's cross-process extension provider.
package com.selrovel.protocol.multiprocess;

import android.os.IInterface;
import android.os.RemoteException;

public interface IExtensionProvider extends IInterface {

    String vhost() throws RemoteException;
}
