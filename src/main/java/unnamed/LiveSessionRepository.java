package unnamed;

import com.alibaba.android.dingtalk.livebase.model.LiveSession;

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
}
