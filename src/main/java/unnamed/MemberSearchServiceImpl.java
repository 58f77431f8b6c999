/*
 * A member search service that is allowed under every engine scope and holds only the session it
 * is given.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.MemberSearchService;

/**
 * Member search of a session.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class MemberSearchServiceImpl extends BaseService implements MemberSearchService {
    /**
     * This form leaves the session field unset.
     */
    public MemberSearchServiceImpl() {
    }

    public MemberSearchServiceImpl(IConfSession session) {
        this.session = session;
    }
}
