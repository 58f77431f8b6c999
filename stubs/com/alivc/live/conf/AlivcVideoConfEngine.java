// Stand-in for the previous video-conference engine's SDK (com.alivc.live.conf), which no registry
// serves: it takes listeners and external frames and encodes and sends nothing.
package com.alivc.live.conf;

import android.content.Context;

public class AlivcVideoConfEngine {

    /** Results of the engine's calls. */
    public interface CallBackListener {
    }

    /** Capture state of the local devices. */
    public interface CollectStatusListener {
    }

    /** Notices from the conference (members, streams). */
    public interface NotifyListener {
    }

    /** Engine errors. */
    public interface ErrorListener {
    }

    public AlivcVideoConfEngine(Context context) {
    }

    public void setVideoConfCallBackListener(CallBackListener listener) {
    }

    public void setVideoConfCollectStatusListener(CollectStatusListener listener) {
    }

    public void setVideoConfNotifyListener(NotifyListener listener) {
    }

    public void setVideoConfErrorListener(ErrorListener listener) {
    }

    public void pushExternalVideoFrame(AlivcVideoConfConstants.AlivcRawDataFrame frame,
                                       AlivcVideoConfConstants.AlivcVideoTrack track) {
    }

    public void destroy() {
    }
}
