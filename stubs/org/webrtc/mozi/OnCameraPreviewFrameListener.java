// Stand-in for the RTC engine's camera preview callback: told of each preview frame's bytes.
package org.webrtc.mozi;

import owt.base.PreviewFrame;

public interface OnCameraPreviewFrameListener {
    void onPreviewFrame(PreviewFrame frame);
}
