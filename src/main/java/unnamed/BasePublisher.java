package unnamed;

import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.publish.PublishSource;

import owt.conference.api.OwtClient;

/**
 * Publishes a local stream of a source through the engine's client.
 */
public class BasePublisher {
    private final OwtClient client;
    private final McsClientInterface.Options options;
    private final PublishSource source;
    private volatile boolean stopped;

    public BasePublisher(OwtClient client, McsClientInterface.Options options, PublishSource source) {
        this.client = client;
        this.options = options;
        this.source = source;
    }

    public final PublishSource getSource() {
        return source;
    }

    protected final void stopInternal() {
        stopped = true;
    }
}
