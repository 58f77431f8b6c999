package unnamed;

import com.huawei.hihealth.HiHealthAggregateQuery;
import com.huawei.hihealth.listener.ResultCallback;

/** An out-of-band aggregate query: the kit service has no aggregate call, so it answers code 2 (unsupported). */
public final class OutOfBandConnection$2 implements Runnable {
    private final ResultCallback callback;

    public OutOfBandConnection$2(OutOfBandConnection connection, ResultCallback callback, HiHealthAggregateQuery query) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HealthKitConnection.deliverResult(callback, 2, "aggregate query unsupported");
    }
}
