/*
 * Implements StatService for P2P sessions by forwarding stats-interval changes to the session's
 * P2PClient. The client is taken from the session either in the session constructor or in attach2.
 * When the cast to P2pSession yields null, the client stays null and updateStatInterval does
 * nothing.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.StatService;
import com.alibaba.android.mozisdk.conf.service.lazy.ServiceLoadRestrict;
import com.alibaba.android.mozisdk.mozi.session.p2p.P2pSession;

import java.util.Map;

import owt.base.log.OwtLog;
import owt.p2p.P2PClient;

@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.WHEN_USE)
public class P2pStatService extends BaseService implements StatService {
    private P2PClient p2pClient;

    public P2pStatService() {
    }

    public P2pStatService(IConfSession session) {
        P2pSession p2pSession = CastUtils.cast(session, P2pSession.class);
        if (p2pSession != null) {
            p2pClient = p2pSession.p2pClient;
        }
    }

    @Override
    public final void attach2(Context context, IConfSession session) {
        super.attach2(context, session);
        P2pSession p2pSession = CastUtils.cast(session, P2pSession.class);
        if (p2pSession != null) {
            p2pClient = p2pSession.p2pClient;
        }
    }

    @Override
    public void updateStatInterval(long statInterval) {
        // The field is read once into a local so the null check and the call use the same client.
        P2PClient client = p2pClient;
        if (client != null) {
            OwtLog.i("P2pClient", "updateStatInterval ".concat(String.valueOf(statInterval)));
            client.c.b.updateStatsInterval(statInterval);
        }
    }

    @Override
    public Map<String, String> getGrayConfigForAbortStats() {
        // No gray config is supplied for P2P; this always returns null.
        return null;
    }

}
