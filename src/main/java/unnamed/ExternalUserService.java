/*
 * Conference-session service for members from other organisations. The two-argument constructor
 * fills both the inherited session and the MCS client, while the no-argument one leaves both
 * unset.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;

/**
 * Members from other organisations in a session.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class ExternalUserService extends BaseService {
    private McsClientInterface mcsClient;

    public ExternalUserService() {
    }

    public ExternalUserService(IConfSession session, McsClientInterface mcsClient) {
        this.session = session;
        this.mcsClient = mcsClient;
    }
}
