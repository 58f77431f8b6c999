package unnamed;

import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.MoziClient;
import com.alibaba.android.mozisdk.mozi.client.MoziRemoteStream;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import owt.base.OwtSessionConfig;

/**
 * A component of an MCS client. The client's component manager attaches it and hands it the
 * client's life cycle: config, connection, readiness, remote streams and destruction.
 */
public class BaseSubscriber {
    /** True while the manager creates and attaches it. */
    public volatile boolean creating;
    public volatile boolean destroyed;
    protected boolean enabled = true;
    private McsClientInterface mcsClient;

    public void attachClient(McsClientInterface client) {
        this.mcsClient = client;
    }

    public MoziClient getClient() {
        return mcsClient instanceof MoziClient ? (MoziClient) mcsClient : null;
    }

    public OwtSessionConfig getConfig() {
        return mcsClient == null ? new OwtSessionConfig() : mcsClient.getConfig();
    }

    public OwtSessionConfig getOwtConfig() {
        return getConfig();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void applyConfig(JSONObject config) {
    }

    public void onConnected(McsClientInterface client) {
    }

    public void onReady() {
    }

    public void onStreamAdd(MoziRemoteStream stream) {
    }

    public void onStreamRemove(MoziRemoteStream stream) {
    }

    public void onEnableAudioRecord(boolean enable) {
    }

    public void collectStats(Map<String, String> dimensions, Map<String, Double> measures) {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void postDestroy() {
    }
}
