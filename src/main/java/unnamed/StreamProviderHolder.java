/*
 * A MemberNode built without member data that always reports its video as shown and supplies its
 * own RtcStreamCollector as its stream provider.
 */
package unnamed;

import com.alibaba.android.mozisdk.mozi.client.stream.StreamProvider;

public final class StreamProviderHolder extends MemberNode {
    protected StreamProviderHolder() {
        super(null, null, false);
    }

    private final RtcStreamCollector streamCollector = new RtcStreamCollector();

    @Override
    public final boolean isVideoShown() {
        return true;
    }

    @Override
    public final StreamProvider getStreamProvider() {
        return streamCollector;
    }
}
