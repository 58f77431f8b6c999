/*
 * Creates the call service of a session, either empty or already bound to a context and session
 * through the base class's attach2.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The call part of a session's service set.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class CallService extends BaseService {
    /**
     * This form does not call attach2, so the service starts with no context or session.
     */
    public CallService() {
    }

    public CallService(Context context, IConfSession session) {
        attach2(context, session);
    }
}
