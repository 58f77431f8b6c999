/*
 * Creates member renders for its session. Both factory methods build a SmartConfRender on the
 * session field, and they differ only in the boolean flag, which is true for the frame render.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfMemberRender;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.RenderService;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;

/**
 * Makes the renders that show a member's video in a session. A frame render reuses the client's
 * shared frame renders.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class RenderServiceImpl extends BaseService implements RenderService {
    private McsClientInterface mcsClient;

    public RenderServiceImpl() {
    }

    /**
     * Sets the session and the client that renders made later will use.
     */
    public RenderServiceImpl(IConfSession session, McsClientInterface mcsClient) {
        this.session = session;
        this.mcsClient = mcsClient;
    }

    @Override
    public IConfMemberRender createMemberRender(Context context) {
        // Each call makes a new render on the session held at that moment.
        return new SmartConfRender(context, session, false);
    }

    @Override
    public IConfMemberRender createMemberFrameRender(Context context) {
        return new SmartConfRender(context, session, true);
    }
}
