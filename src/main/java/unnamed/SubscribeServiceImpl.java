/*
 * Records a session's receive settings for the mixed audio and the global subscription; both flags
 * start true and change only through setMcuAudioEnabled and unsubscribeGlobal.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.SubscribeService;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;

/**
 * The remote media a session receives: the mixed (MCU) audio and the global subscription.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class SubscribeServiceImpl extends BaseService implements SubscribeService {
    private RtcClient rtcClient;
    private boolean mcuAudioEnabled = true;
    private boolean globalSubscribed = true;

    /**
     * Leaves rtcClient null and sets no session here.
     */
    public SubscribeServiceImpl() {
    }

    public SubscribeServiceImpl(IConfSession session, RtcClient rtcClient) {
        this.session = session;
        this.rtcClient = rtcClient;
    }

    @Override
    public void setMcuAudioEnabled(boolean enabled) {
        mcuAudioEnabled = enabled;
    }

    @Override
    public void unsubscribeGlobal() {
        // Only clears the flag; no method here sets it true again.
        globalSubscribed = false;
    }
}
