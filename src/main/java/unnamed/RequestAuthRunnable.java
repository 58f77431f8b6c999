/*
 * Runs one authorization request. It binds to the service first and reports code 1 if no remote
 * interface is available. Otherwise it passes both type arrays to requestAuthorizationImpl, whose
 * AuthCallback gives the final result.
 */
package unnamed;

import android.util.Log;

import com.huawei.hihealthkit.auth.IAuthorizationListener;

public final class RequestAuthRunnable implements Runnable {
    final HealthKitConnection connection;
    final IAuthorizationListener listener;
    final int[] typeArray;
    final int[] intArray;

    public RequestAuthRunnable(HealthKitConnection kitConnection, IAuthorizationListener authorizationListener, int[] types, int[] otherTypes) {
        connection = kitConnection;
        listener = authorizationListener;
        typeArray = types;
        intArray = otherTypes;
    }

    @Override
    public final void run() {
        // This call can block for up to 30 seconds, so the runnable should not run on the thread
        // that delivers onServiceConnected.
        HealthKitConnection.bindService(connection);
        if (connection.apiAidl == null) {
            listener.onResult(1, "requestAuthorization mApiAidl is null");
            Log.w("HiHealthKit", "requestAuthorization mApiAidl is null");
            return;
        }
        HealthKitConnection.requestAuthorizationImpl(connection, typeArray, intArray, listener);
    }
}
