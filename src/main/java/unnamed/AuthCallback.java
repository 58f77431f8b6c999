/*
 * Adapts the remote authorization reply to an IAuthorizationListener, reporting 0 on success and
 * saving any string "flag" from the result map so that getStoredFlag sends it with later remote
 * calls.
 */
package unnamed;

import android.os.RemoteException;

import com.huawei.hihealth.IBaseCallback;
import com.huawei.hihealthkit.auth.IAuthorizationListener;

import java.util.Map;

final class AuthCallback extends IBaseCallback.Stub {
    final HealthKitConnection connection;
    final IAuthorizationListener listener;

    AuthCallback(HealthKitConnection kitConnection, IAuthorizationListener authorizationListener) {
        connection = kitConnection;
        listener = authorizationListener;
    }

    @Override
    public final void onResult(int resultCode, Map map) throws RemoteException {
        if (resultCode != 0 || map == null) {
            // Only code 1002 passes through unchanged; every other failure, including code 0 with
            // a null map, is reported as 4.
            if (resultCode == 1002) {
                listener.onResult(1002, "scope fail");
            } else {
                listener.onResult(4, "remote fail");
            }
            return;
        }

        if (map.get("flag") instanceof String) {
            HealthKitConnection.saveFlag(Integer.parseInt((String) map.get("flag")));
        }
        listener.onResult(0, "success");
    }
}
