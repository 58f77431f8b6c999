package unnamed;

import com.huawei.hihealth.HiHealthDataQuery;
import com.huawei.hihealth.listener.ResultCallback;

/** An out-of-band data query: run through the kit connection like an in-process one. */
public final class OutOfBandConnection$5 implements Runnable {
    private final OutOfBandConnection connection;
    private final ResultCallback callback;
    private final HiHealthDataQuery query;

    public OutOfBandConnection$5(OutOfBandConnection connection, ResultCallback callback, HiHealthDataQuery query) {
        this.connection = connection;
        this.callback = callback;
        this.query = query;
    }

    @Override
    public void run() {
        new ExecQueryRunnable(connection.kit, callback, query).run();
    }
}
