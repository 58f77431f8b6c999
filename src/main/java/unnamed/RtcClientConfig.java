/*
 * Plain public fields with no logic; any setting the caller leaves unset keeps Java's default of
 * false or null.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.config.VideoResolution;
import com.alibaba.android.mozisdk.mozi.client.render.RtcRender;

import java.util.ArrayList;
import java.util.List;

import owt.base.cache.OwtCacheConfig;
import owt.conference.api.BeautifyStrategy;

/**
 * Settings an RTC client is created with.
 */
public class RtcClientConfig {
    public String confName;
    public boolean audioShareEnabled;
    public BeautifyStrategy beautifyStrategy;
    /**
     * Final and created empty, so callers add their cache configs to this list rather than
     * replacing it.
     */
    public final List<OwtCacheConfig> cacheConfigs = new ArrayList<>();
    public boolean checkAudioRecordPermission;
    /**
     * Both timeout arrays start null, and nothing here checks their length or contents.
     */
    public int[] sfuTimeouts;
    public int[] mcuTimeouts;
    public VideoResolution minCaptureResolution;
    public boolean multiProcessEnabled;
    public RtcRender.RenderPolicy renderPolicy;
    public boolean republishEnabled;
    public boolean rotateCameraWithSensor;
    public boolean streamStateTrackerEnabled;
    public boolean strictShareEglConfigAttributes;
    public boolean useTextureMode;
    public boolean vadEnabled;
    public boolean virtualBackgroundEnabled;
    public SubscribeConfig subscribeConfig;
}
