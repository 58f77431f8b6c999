// Stand-in for the scene-context server: keeps scene data (JSON) by kind and key, and per chat,
// and answers each lookup from it.
package unnamed;

import com.alibaba.android.dingtalkim.context.SceneContextType;

import java.util.concurrent.ConcurrentHashMap;

public final class SceneContextServer {

    private static final SceneContextServer INSTANCE = new SceneContextServer();

    private final ConcurrentHashMap<String, String> data = new ConcurrentHashMap<>();

    public static SceneContextServer getInstance() {
        return INSTANCE;
    }

    /** Keeps json for the kind and key; cid null for data of every chat. */
    public void keep(SceneContextType type, String code, String cid, String json) {
        data.put(key(type, code, cid), json);
    }

    public String query(SceneContextType type, String code, String cid) {
        return data.get(key(type, code, cid));
    }

    private static String key(SceneContextType type, String code, String cid) {
        return type + "/" + code + "/" + (cid == null ? "" : cid);
    }
}
