package unnamed;

import com.alibaba.android.dingtalk.livebase.model.LiveSession;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.List;

/** Hands stored sessions read off the main thread back on the main thread. */
public final class LiveSessionRepository$3 implements Callback<List<LiveSession>> {
    final LiveSessionRepository repository;
    final Callback<List<LiveSession>> callback;

    public LiveSessionRepository$3(LiveSessionRepository repository, Callback<List<LiveSession>> callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final List<LiveSession> sessions) {
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(sessions);
                }
            }
        });
    }

    @Override
    public void onException(final String code, final String reason) {
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }
        });
    }

    @Override
    public void onProgress(List<LiveSession> data, int progress) {
    }
}
