/*
 * Adapts the remote data-authorization status reply to an IDataAuthStatusListener, passing the
 * write and read type arrays on success and code 4 with null arrays on any failure.
 */
package unnamed;

import android.os.RemoteException;

import com.huawei.hihealth.IBaseCallback;
import com.huawei.hihealthkit.auth.IDataAuthStatusListener;

import java.util.Map;

final class DataAuthCallback extends IBaseCallback.Stub {
    final HealthKitConnection connection;
    final IDataAuthStatusListener listener;

    DataAuthCallback(HealthKitConnection kitConnection, IDataAuthStatusListener iDataAuthStatusListener) {
        connection = kitConnection;
        listener = iDataAuthStatusListener;
    }

    @Override
    public final void onResult(int resultCode, Map map) throws RemoteException {
        if (resultCode != 0 || map == null) {
            listener.onResult(4, "fail", null, null);
            return;
        }

        // An array is taken only if its map entry really is an int[]; a missing or differently
        // typed entry becomes null, so the listener can get null arrays even with code 0.
        int[] writeTypes = map.get("writeTypes") instanceof int[] ? (int[]) map.get("writeTypes") : null;
        int[] readTypes = map.get("readTypes") instanceof int[] ? (int[]) map.get("readTypes") : null;
        listener.onResult(0, "success", writeTypes, readTypes);
    }
}
