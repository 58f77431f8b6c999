package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfPreset;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.InMemoryConfSession;
import com.alibaba.android.mozisdk.conf.service.confrpc.IConfRpcService;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.session.sdk.RtcSession;

/**
 * A conference session with its media client, its server requests and its per-session services.
 * The services are built when the session starts, started at once and destroyed when it ends.
 */
public class ConfSessionImpl extends InMemoryConfSession implements InMemoryConfSession.ConfStateListener {
    protected final Context context;
    protected final RtcSession rtcSession;
    protected final LocalMediaSource localMediaSource = new LocalMediaSource();
    protected RtcClient rtcClient;
    protected IConfRpcService rpcService;
    protected ConfServiceRegistryHost services;

    public ConfSessionImpl(Context context, RtcSession rtcSession) {
        this.context = context;
        this.rtcSession = rtcSession;
        addConfStateListener(this);
    }

    @Override
    protected void start(ConfCause startCause, ConfType type, String confId, String confName, ConfPreset startPreset) {
        super.start(startCause, type, confId, confName, startPreset);
        rtcClient = rtcSession.createClient(context, this);
        rpcService = rtcSession.createService(this);
        services = new ConfServiceRegistryHost(context, this, localMediaSource, rtcClient,
                getSessionConfig().getProperty(SessionConfig.GrayKey.OPT_LAZY_LOAD_SERVICES_ENABLE));
        services.onCreate(this);
    }

    @Override
    public void onStateChange(ConfState oldState, ConfState newState) {
        if (newState == ConfState.Ended && services != null) {
            services.onDestroy();
        }
    }

    @Override
    public <T> T getAPI(Class<T> api) {
        T service = services == null ? null : services.<T>getService(api);
        return service != null ? service : super.getAPI(api);
    }

    @Override
    public IConfRpcService getConfRpcService() {
        return rpcService;
    }

    @Override
    public RtcClient getClient() {
        return rtcClient;
    }

    @Override
    public McsClientInterface getMcsClient() {
        return rtcClient == null ? null : rtcClient.toClient(McsClientInterface.class);
    }
}
