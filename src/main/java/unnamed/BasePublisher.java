package unnamed;

import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.publish.PublishSource;

import owt.conference.api.OwtClient;

/**
 * A local stream of a source, published through the engine's client.
 */
public class BasePublisher {
    private final PublishSource source;

    public BasePublisher(OwtClient client, McsClientInterface.Options options, PublishSource source) {
        this.source = source;
    }

    public final PublishSource getSource() {
        return source;
    }

    /** The engine's client publishes nothing here, so there is nothing to stop. */
    protected final void stopInternal() {
    }
}
