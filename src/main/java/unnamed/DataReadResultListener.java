/*
 * Receives query results from the health service and turns each raw HiHealthKitData into a
 * PointRecord or SetRecord, chosen by the category of the query's sample type. The converted list
 * goes to the ResultCallback with code 0. A null list instead reports the remote error code after
 * mapErrorCode translates it.
 */
package unnamed;

import android.util.Log;

import com.huawei.hihealth.HiHealthDataQuery;
import com.huawei.hihealth.IDataReadResultListener;
import com.huawei.hihealth.listener.ResultCallback;
import com.huawei.hihealthkit.data.type.HiHealthDataType;

import java.util.ArrayList;
import java.util.List;

final class DataReadResultListener extends IDataReadResultListener.Stub {
    final HealthKitConnection connection;
    final HiHealthDataQuery query;
    final ResultCallback callback;

    DataReadResultListener(HealthKitConnection kitConnection, HiHealthDataQuery hiHealthDataQuery, ResultCallback resultCallback) {
        connection = kitConnection;
        query = hiHealthDataQuery;
        callback = resultCallback;
    }

    @Override
    public final void onResult(List list, int errorCode, int extra) {
        if (list != null) {
            new StringBuilder("datas size =").append(list.size()).append(", error code = ").append(errorCode);
            ArrayList list1 = new ArrayList(10);
            // The category comes from the query's sample type. Type 44000 is forced to SET, so its
            // items go through handleSetData whatever HiHealthDataType.a returns.
            HiHealthDataType.Category category = HiHealthDataType.a(query.getSampleType());
            if (query.getSampleType() == 44000) {
                category = HiHealthDataType.Category.SET;
            }
            switch (category) {
                case POINT:
                    HealthKitConnection.handlePointData(list, list1, query);
                    break;
                case SET:
                case SESSION:
                case SEQUENCE:
                    HealthKitConnection.handleSetData(list, list1);
                    break;
                // Any other category converts nothing, so the callback still gets code 0 with an
                // empty list.
                default:
                    break;
            }

            // Records get their sampleType set only when the second argument equals the query's
            // sample type; otherwise the field is left as the record built it.
            if (errorCode == query.getSampleType()) {
                HealthKitConnection.applySampleType(list1, errorCode);
            }
            callback.onResult(0, list1);
            return;
        }
        Log.w("HiHealthKit", "dataList is null");
        HealthKitConnection.deliverResult(callback, HealthKitConnection.mapErrorCode(errorCode), null);
    }
}
