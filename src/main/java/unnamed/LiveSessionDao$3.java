package unnamed;

import com.alibaba.android.dingtalk.livebase.model.LiveSession;
import com.alibaba.wukong.Callback;

import java.util.List;

/** Reads the stored sessions of one conversation, off the main thread, and hands them on. */
public final class LiveSessionDao$3 implements Runnable {
    final LiveSessionDao dao;
    final Callback<List<LiveSession>> callback;
    final String cid;

    public LiveSessionDao$3(LiveSessionDao dao, Callback<List<LiveSession>> callback, String cid) {
        this.dao = dao;
        this.callback = callback;
        this.cid = cid;
    }

    @Override
    public void run() {
        List<LiveSession> sessions = dao.queryByConvId(cid);
        if (callback != null) {
            callback.onSuccess(sessions);
        }
    }
}
