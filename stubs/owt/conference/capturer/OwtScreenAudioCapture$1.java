// Stand-in for the RTC engine's start callback of a device-audio recording (the engine's own
// class name): the recording thread reports its start or failure through it.
package owt.conference.capturer;

import owt.base.ActionCallback;
import owt.base.ActionCallbackUtil;
import owt.base.OwtError;

public final class OwtScreenAudioCapture$1 {
    final OwtScreenAudioCapture capture;
    final ActionCallback callback;

    public OwtScreenAudioCapture$1(OwtScreenAudioCapture capture, ActionCallback callback) {
        this.capture = capture;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    void onRecordStart() {
        ActionCallbackUtil.onSuccess(callback, null);
    }

    @SuppressWarnings("unchecked")
    void onRecordError(String message) {
        ActionCallbackUtil.onFail(callback, new OwtError(message));
    }
}
