// Stand-in for the RTC engine's camera capturer as effects reach it: preview frames on request.
package owt.conference.api;

import org.webrtc.mozi.OnCameraPreviewFrameListener;

public interface ICameraVideoCapture {
    void setPreviewCallbackEnable(boolean enable);

    void setPreviewFrameListener(OnCameraPreviewFrameListener listener);
}
