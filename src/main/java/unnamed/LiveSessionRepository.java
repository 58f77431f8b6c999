/*
 * Persists the session manager's list of live sessions through one shared LiveSessionDao, and
 * hands lists that were loaded off the main thread back on the UI thread. load and save pass
 * straight to the same dao instance, so they read and write one store. MainThreadSessionsCallback
 * wraps a caller's callback and posts each success or failure through CallbackUtils.runOnUiThread.
 * The wrapped callback is checked for null only when the posted task runs, so a null callback
 * silently drops the result.
 */
package unnamed;

import com.alibaba.android.dingtalk.livebase.model.LiveSession;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.List;

/** Where the session manager keeps its sessions between runs. */
public class LiveSessionRepository {
    public final LiveSessionDao dao = new LiveSessionDao();

    public List<LiveSession> load() {
        return dao.queryAll();
    }

    public void save(List<LiveSession> sessions) {
        dao.saveAll(sessions);
    }

    /** Hands stored sessions read off the main thread back on the main thread. */
    public static final class MainThreadSessionsCallback implements Callback<List<LiveSession>> {
        final LiveSessionRepository repository;
        final Callback<List<LiveSession>> callback;

        public MainThreadSessionsCallback(LiveSessionRepository repository, Callback<List<LiveSession>> callback) {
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

        /**
         * Progress is not forwarded, so the wrapped callback never sees onProgress through this
         * wrapper.
         */
        @Override
        public void onProgress(List<LiveSession> data, int progress) {
        }
    }
}
