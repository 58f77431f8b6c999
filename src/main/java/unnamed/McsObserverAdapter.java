package unnamed;

import com.alibaba.android.mozisdk.mozi.client.MoziRemoteStream;

import org.webrtc.mozi.McsEvent;

/**
 * Observer of an MCS client's remote streams and engine events; each method does nothing until
 * overridden.
 */
public class McsObserverAdapter {
    public void onStreamAdded(MoziRemoteStream stream) {
    }

    public void onStreamRemoved(MoziRemoteStream stream) {
    }

    public void onMcsEvent(McsEvent event) {
    }
}
