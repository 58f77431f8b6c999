// Stand-in for the RTC engine's video frame drawer (a GL renderer): it uploads and draws nothing.
package org.webrtc.mozi;

import android.graphics.Matrix;

import com.alibaba.android.mozisdk.mozi.client.render.frame.drawer.FrameGlDrawer;

public class VideoFrameDrawer {

    public void drawFrame(VideoFrame frame, FrameGlDrawer drawer, Matrix additionalRenderMatrix, int viewportX,
                          int viewportY, int viewportWidth, int viewportHeight) {
    }

    public void release() {
    }
}
