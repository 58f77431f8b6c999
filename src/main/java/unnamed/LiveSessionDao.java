/*
 * Stores the user's live sessions as one JSON array under a single preference key and reads them
 * back into fresh lists. Whole-array reads and writes are synchronized on the DAO. queryByConvId
 * filters a full read, and QueryByConvIdTask wraps that query in a Runnable that hands the result
 * to a callback.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.livebase.model.LiveSession;
import com.alibaba.fastjson.JSON;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

/** Keeps the live sessions of the user in preferences, as JSON, so they show at the next start. */
public class LiveSessionDao {

    static final String KEY = "live_sessions_v2";

    public synchronized List<LiveSession> queryAll() {
        // An absent key reads as the empty default, so a first run returns an empty list without
        // parsing anything.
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
            // TextUtils.equals treats two nulls as equal, so a null cid selects the sessions whose
            // convId is null.
            if (session != null && TextUtils.equals(session.convId, cid)) {
                out.add(session);
            }
        }
        return out;
    }

    public synchronized void saveAll(List<LiveSession> sessions) {
        // Overwrites the whole stored array, so callers must pass the complete list, not only new
        // sessions.
        PreferenceStore.putString(null, KEY, JSON.toJSONString(sessions));
    }

    public synchronized void clear() {
        PreferenceStore.remove(null, KEY);
    }

    /** Reads the stored sessions of one conversation, off the main thread, and hands them on. */
    public static final class QueryByConvIdTask implements Runnable {
        final LiveSessionDao dao;
        final Callback<List<LiveSession>> callback;
        final String cid;

        public QueryByConvIdTask(LiveSessionDao dao, Callback<List<LiveSession>> callback, String cid) {
            this.dao = dao;
            this.callback = callback;
            this.cid = cid;
        }

        @Override
        public void run() {
            List<LiveSession> sessions = dao.queryByConvId(cid);
            if (callback != null) {
                // The list is handed on even when it is empty; with a null callback the result is
                // dropped.
                callback.onSuccess(sessions);
            }
        }
    }
}
