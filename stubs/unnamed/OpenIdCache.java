// Stand-in for the IM engine's cache of senders' details pushed with messages (nick and group nick by open id).
package unnamed;

import com.alibaba.wukong.idl.im.models.OpenIdExModel;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OpenIdCache {

    private static final Map<Long, OpenIdExModel> CACHE = new ConcurrentHashMap<>();

    private OpenIdCache() {
    }

    public static void update(Collection<OpenIdExModel> models) {
        if (models == null) {
            return;
        }
        for (OpenIdExModel m : models) {
            if (m != null && m.openId != null) {
                CACHE.put(m.openId, m);
            }
        }
    }

    public static OpenIdExModel get(long openId) {
        return CACHE.get(openId);
    }
}
