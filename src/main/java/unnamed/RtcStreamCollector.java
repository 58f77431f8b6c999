/*
 * Feeds RTC streams reported through the client observer into the BaseStreamProvider stream set.
 * Only stream add and remove events are acted on; the other callbacks do nothing.
 */
package unnamed;

import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.client.RtcParticipant;
import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.statistic.Event;

import owt.base.utils.Filter;

public final class RtcStreamCollector extends BaseStreamProvider<RtcStream> implements RtcClient.ClientObserver {
    private Filter<RtcStream> filter;

    @Override
    public void onParticipantJoin(RtcParticipant participant) {

    }

    @Override
    public void onParticipantLeave(RtcParticipant participant) {

    }

    @Override
    public void onStreamAdded(RtcStream stream) {
        // A null filter accepts every stream; otherwise only streams the filter accepts are added.
        if(filter == null || filter.filter(stream)){
            addStream(stream);
        }
    }

    @Override
    public void onStreamRemoved(RtcStream stream) {
        // Removal is unconditional, so streams the filter rejected are also passed to
        // removeStream.
        removeStream(stream);
    }

    @Override
    public void onEvent(Event event) {

    }

    @Override
    public void onSignalHeartbeatAlive() {

    }

    @Override
    public void onSignalHeartbeatTimeout() {

    }

    @Override
    public void onSignalDisconnected(int code) {

    }
}
