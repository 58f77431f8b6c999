package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.livebase.model.LiveSession;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/** Keeps the live sessions of the user in preferences, as JSON, so they show at the next start. */
public class LiveSessionDao {

    static final String KEY = "live_sessions_v2";

    public synchronized List<LiveSession> queryAll() {
        String json = PreferenceStore.getString(null, KEY, "");
        List<LiveSession> sessions = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                List<LiveSession> stored = JSON.parseArray(json, LiveSession.class);
                if (stored != null) {
                    sessions.addAll(stored);
                }
            } catch (RuntimeException e) {
                LiveLogger.log("LiveSessionDao-queryAll: ", e.getMessage());
            }
        }
        return sessions;
    }

    /** The sessions of conversation cid. */
    public List<LiveSession> queryByConvId(String cid) {
        List<LiveSession> out = new ArrayList<>();
        for (LiveSession session : queryAll()) {
            if (session != null && TextUtils.equals(session.convId, cid)) {
                out.add(session);
            }
        }
        return out;
    }

    public synchronized void saveAll(List<LiveSession> sessions) {
        PreferenceStore.putString(null, KEY, JSON.toJSONString(sessions));
    }

    public synchronized void clear() {
        PreferenceStore.remove(null, KEY);
    }
}
