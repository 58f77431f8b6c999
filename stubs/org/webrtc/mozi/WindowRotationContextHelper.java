// Stand-in for the RTC engine's window rotation helper: holds the context whose display rotation the camera follows.
package org.webrtc.mozi;

import android.content.Context;

public final class WindowRotationContextHelper {

    public static class WindowContext {
        public final Context context;

        public WindowContext(Context context) {
            this.context = context;
        }
    }

    private WindowRotationContextHelper() {
    }
}
