package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.dingtalk.dingtalkwatchsdk.msghandler.DtWatchMsgListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends messages to the paired watch on its own thread (message 0 carries a WatchMessage). No watch
 * is paired in this program: what would go out is kept in sent.
 */
final class WatchMessageSender {
    static final String TAG = "WatchMessageSender";
    private static final WatchMessageSender INSTANCE = new WatchMessageSender();

    final Handler handler;
    volatile DtWatchMsgListener watchMsgListener;
    final List<String> sent = new ArrayList<>();

    private WatchMessageSender() {
        HandlerThread thread = new HandlerThread("watch-sender");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0 && msg.obj instanceof WatchMessage) {
                    synchronized (sent) {
                        sent.add(((WatchMessage) msg.obj).content);
                    }
                    WatchSdkLogger.log(TAG, "dtWatchMsgSender sent");
                }
            }
        };
    }

    static WatchMessageSender getInstance() {
        return INSTANCE;
    }
}
