package unnamed;

import android.content.Context;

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
}
