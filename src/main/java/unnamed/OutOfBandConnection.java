package unnamed;

import android.content.Context;

import com.huawei.hihealth.HiHealthAggregateQuery;
import com.huawei.hihealth.HiHealthDataQuery;
import com.huawei.hihealth.listener.ResultCallback;
import com.huawei.hihealthkit.context.OutOfBandContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The health service as an out-of-band context reaches it: the kit connection, on its own executor. */
public final class OutOfBandConnection {
    private static OutOfBandConnection instance;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    final HealthKitConnection kit;

    private OutOfBandConnection(HealthKitConnection kit) {
        this.kit = kit;
    }

    public static synchronized OutOfBandConnection getInstance(OutOfBandContext context) {
        if (instance == null) {
            instance = new OutOfBandConnection(HealthKitConnection.getInstance((Context) context));
        }
        return instance;
    }

    /** An out-of-band aggregate query: the kit service has no aggregate call, so it answers code 2 (unsupported). */
    public static final class UnsupportedAggregateQuery implements Runnable {
        private final ResultCallback callback;

        public UnsupportedAggregateQuery(OutOfBandConnection connection, ResultCallback callback, HiHealthAggregateQuery query) {
            this.callback = callback;
        }

        @Override
        public void run() {
            HealthKitConnection.deliverResult(callback, 2, "aggregate query unsupported");
        }
    }

    /** An out-of-band data query: run through the kit connection like an in-process one. */
    public static final class DataQueryTask implements Runnable {
        private final OutOfBandConnection connection;
        private final ResultCallback callback;
        private final HiHealthDataQuery query;

        public DataQueryTask(OutOfBandConnection connection, ResultCallback callback, HiHealthDataQuery query) {
            this.connection = connection;
            this.callback = callback;
            this.query = query;
        }

        @Override
        public void run() {
            new ExecQueryRunnable(connection.kit, callback, query).run();
        }
    }
}
