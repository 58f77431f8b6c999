/*
 * Runs one data query. It binds to the service first and reports code 1 if no remote interface is
 * available. Otherwise it hands the query to execQueryImpl, which delivers the result later.
 */
package unnamed;

import android.util.Log;

import com.huawei.hihealth.HiHealthDataQuery;
import com.huawei.hihealth.listener.ResultCallback;

public final class ExecQueryRunnable implements Runnable {
    final HealthKitConnection connection;
    final ResultCallback callback;
    final HiHealthDataQuery query;
    final int value;

    public ExecQueryRunnable(HealthKitConnection kitConnection, ResultCallback callback, HiHealthDataQuery hiHealthDataQuery) {
        connection = kitConnection;
        this.callback = callback;
        query = hiHealthDataQuery;
        value = 0;
    }

    @Override
    public final void run() {
        HealthKitConnection.bindService(connection);
        // bindService can return without a connection after its 30-second wait or after an
        // interruption, so this check must come before any use of apiAidl.
        if (connection.apiAidl == null) {
            HealthKitConnection.deliverResult(callback, 1, "execQuery mApiAidl is null");
            Log.w("HiHealthKit", "execQuery mApiAidl is null");
            return;
        }
        HealthKitConnection.execQueryImpl(connection, query, callback);
    }
}
