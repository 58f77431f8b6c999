package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Handles the watch's answers on the main thread (message 1 carries the answer text). */
final class WatchHandlerHolder {
    private static final WatchHandlerHolder INSTANCE = new WatchHandlerHolder();

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                WatchLogger.log(WatchSdkManager.TAG, "watch answered: " + msg.obj);
            }
        }
    };

    static WatchHandlerHolder getInstance() {
        return INSTANCE;
    }
}
