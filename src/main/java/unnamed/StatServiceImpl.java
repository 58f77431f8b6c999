/*
 * Serves a conference session's media statistics settings. It collects the gray switches set in
 * the session config into a map for reports of an aborted call, and keeps the interval set through
 * updateStatInterval. The one-argument constructor supplies the session; the no-argument
 * constructor sets none here.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * Media statistics of a session: the interval they are taken at and the gray switches reported
 * with an aborted call.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class StatServiceImpl extends BaseService implements StatService {
    /**
     * Only updateStatInterval writes this field; volatile lets another thread read the latest
     * value.
     */
    private volatile long statInterval;

    public StatServiceImpl() {
    }

    public StatServiceImpl(IConfSession session) {
        this.session = session;
    }

    @Override
    public Map<String, String> getGrayConfigForAbortStats() {
        Map<String, String> grays = new HashMap<>();
        if (session != null) {
            // Each gray key with a value goes in under key.key(), and keys whose value is null are
            // left out, so with no session the map is empty rather than null.
            for (SessionConfig.GrayKey key : SessionConfig.GrayKey.values()) {
                String value = session.getSessionConfig().getPropertyString(key);
                if (value != null) {
                    grays.put(key.key(), value);
                }
            }
        }
        return grays;
    }

    @Override
    public void updateStatInterval(long interval) {
        statInterval = interval;
    }
}
