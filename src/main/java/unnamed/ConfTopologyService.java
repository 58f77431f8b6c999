package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The media topology part of a session's service set.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class ConfTopologyService extends BaseService {
    public ConfTopologyService() {
    }

    public ConfTopologyService(IConfSession session) {
        this.session = session;
    }
}
