// Stand-in for the previous video-conference engine's SDK (com.alivc.live.conf), which no registry
// serves: the engine keeps its listeners and takes external frames; it encodes and sends nothing.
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

    private final Context context;
    private CallBackListener callBackListener;
    private CollectStatusListener collectStatusListener;
    private NotifyListener notifyListener;
    private ErrorListener errorListener;

    public AlivcVideoConfEngine(Context context) {
        this.context = context;
    }

    public void setVideoConfCallBackListener(CallBackListener listener) {
        callBackListener = listener;
    }

    public void setVideoConfCollectStatusListener(CollectStatusListener listener) {
        collectStatusListener = listener;
    }

    public void setVideoConfNotifyListener(NotifyListener listener) {
        notifyListener = listener;
    }

    public void setVideoConfErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void pushExternalVideoFrame(AlivcVideoConfConstants.AlivcRawDataFrame frame,
                                       AlivcVideoConfConstants.AlivcVideoTrack track) {
    }

    public void destroy() {
        callBackListener = null;
        collectStatusListener = null;
        notifyListener = null;
        errorListener = null;
    }
}
