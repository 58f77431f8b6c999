/*
 * Builds RTC client settings for a conference from three sources: engine-wide values from the
 * ConfEngine singleton, per-session gray flags from SessionConfig, and business choices from
 * ConfBizDelegate. createClient puts these into a new McsClient, together with a switch provider
 * that maps client switch keys onto session flags. It then pushes the delegate's settings into the
 * client's interface. buildClientConfig produces a similar config from separate parts, with no
 * session object, and adds a SurfaceTextureHelper cache and a multi-process decision. RPC services
 * come from MoziConfRpcServiceFactory, and participant events are ignored.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.EngineConfig;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.biz.ConfBizDelegate;
import com.alibaba.android.mozisdk.conf.service.confrpc.IConfRpcService;
import com.alibaba.android.mozisdk.conf.service.confrpc.MoziConfRpcServiceFactory;
import com.alibaba.android.mozisdk.mozi.client.ClientSwitchKey;
import com.alibaba.android.mozisdk.mozi.client.ClientSwitchProvider;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.client.RtcParticipant;
import com.alibaba.android.mozisdk.mozi.client.monitor.ClientMonitor;
import com.alibaba.android.mozisdk.mozi.client.render.RtcRender;
import com.alibaba.android.mozisdk.mozi.client.screencast.McsScreenCaster;
import com.alibaba.android.mozisdk.mozi.session.sdk.RtcSession;

import java.util.concurrent.TimeUnit;

import org.webrtc.mozi.SurfaceTextureHelper;

import owt.base.OwtClientConfig;
import owt.base.cache.OwtCacheConfig;
import owt.conference.api.BeautifyStrategy;

public final class ConfigRtcSession implements RtcSession {
    @Override
    public RtcClient createClient(Context context, IConfSession session) {
        RtcClientConfig con = new RtcClientConfig();
        con.sfuTimeouts = ConfEngine.Companion.getInstance().getEngineConfig().sfuTimeouts;
        con.mcuTimeouts = ConfEngine.Companion.getInstance().getEngineConfig().mcuTimeouts;
        con.rotateCameraWithSensor = ConfEngine.Companion.getInstance().getEngineConfig().getProperty(EngineConfig.GrayKey.ROTATE_CAMERA_WITH_SENSOR);
        // Race beautify overrides the engine's default strategy whenever SessionGrayFlags allows
        // it for this conference and session config; otherwise the engine's beautifyStrategy is
        // used.
        con.beautifyStrategy = SessionGrayFlags.isRaceBeautifyEnabled(session.getConfInfo(), session.getSessionConfig())
                ? BeautifyStrategy.PreferRace
                : ConfEngine.Companion.getInstance().getEngineConfig().beautifyStrategy;
        con.virtualBackgroundEnabled = session.getSessionConfig().getProperty(SessionConfig.GrayKey.IS_VIRTUAL_BACKGROUND_ENABLED);
        con.vadEnabled = VadCompatUtil.isVoiceActiveDetectEnabled(session.getSessionConfig());
        con.checkAudioRecordPermission = ConfEngine.Companion.getInstance().getEngineConfig().isCheckAudioRecordPermission;
        con.republishEnabled = session.getConfBizDelegate().isRepublishEnabled();
        con.minCaptureResolution = ConfEngine.Companion.getInstance().getEngineConfig().minCaptureResolution;
        con.useTextureMode = ConfEngine.Companion.getInstance().getEngineConfig().useTextureMode;
        con.audioShareEnabled = AudioShareHelper.isAudioShareEnabled(session);
        con.strictShareEglConfigAttributes = session.getSessionConfig().getProperty(SessionConfig.GrayKey.IS_STRICT_SHARE_EGL_CONFIG_ATTRIBUTES);
        // The SDK threshold is read as a string flag and parsed with 21 as the fallback. On API 19
        // with no flag, 19 < 21 selects SurfaceView; on API 21 or above, renderPolicy keeps
        // whatever RtcClientConfig gave it.
        if (Build.VERSION.SDK_INT < NumberUtils.parseIntOrDefault(session.getSessionConfig()
                .getPropertyString(SessionConfig.GrayKey.USE_SURFACE_RENDER_MIN_SDK_VERSION), 21)) {
            con.renderPolicy = RtcRender.RenderPolicy.SurfaceView;
        }
        // Because && binds tighter than ||, the tracker is on only when the flag is set and the
        // conference is either a non-classroom webinar or live. A live classroom session
        // qualifies; a classroom webinar does not.
        con.streamStateTrackerEnabled = session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_VIDEO_STREAM_STATE_TRACKER)
                && ((session != null && session.getConfInfo() != null ? session.getConfInfo().isWebinar() : false)
                && !ConfTypeUtils.isClassroomSession(session)
                || (session != null && session.getConfInfo() != null ? session.getConfInfo().isLive() : false));
        // With no conference info the name falls back to the literal "unknown".
        con.confName = session != null && session.getConfInfo() != null ? session.getConfInfo().confName : "unknown";
        ClientMonitor.reporter = ClientEventReporter.getInstance();
        McsClient rtcClient = new McsClient(context, con, createSwitchProvider(session.getSessionConfig()));
        // These three delegate settings reach the client through its interface after construction,
        // not through RtcClientConfig.
        rtcClient.clientInterface.enablePublishMediaParallel(session.getConfBizDelegate().isPublishMediaParallel());
        rtcClient.clientInterface.enableAudioVolumeMonitor(session.getConfBizDelegate().isAudioVolumeMonitorEnabled());
        rtcClient.clientInterface.setAudioSwitchStrategy(session.getConfBizDelegate().getAudioSwitchStrategy());
        return rtcClient;
    }

    /**
     * The returned provider keeps the config reference and reads it on every query, so later flag
     * changes are seen. Eight keys map to session gray keys, any other key answers false, and
     * every string property is null.
     */
    public ClientSwitchProvider createSwitchProvider(SessionConfig config) {
        return new ClientSwitchProvider() {
            @Override
            public boolean getProperty(ClientSwitchKey key) {
                switch (key) {
                    case CLIENT_DATA_OPTIMIZE_V2_ENABLE:
                        return config.getProperty(SessionConfig.GrayKey.CLIENT_DATA_OPTMIZE_V2_ENABLE);
                    case ACTIVATE_FRAME_BUNDLE_RENDER_WHEN_USE:
                        return config.getProperty(SessionConfig.GrayKey.ACTIVATE_FRAME_BUNDLE_RENDER_WHEN_USE);
                    case ENABLE_STREAM_LOAD_STRATEGY:
                        return config.getProperty(SessionConfig.GrayKey.ENABLE_STREAM_LOAD_STRATEGY);
                    case ROOMS_CODE_ENABLE:
                        return config.getProperty(SessionConfig.GrayKey.ROOMS_CODE_ENABLE);
                    case ENABLE_VIDEO_DECODER_CACHE_POOL:
                        return config.getProperty(SessionConfig.GrayKey.ENABLE_VIDEO_DECODER_CACHE_POOL);
                    case OPT_VAD_DETECT:
                        return config.getProperty(SessionConfig.GrayKey.OPT_VAD_DETECT);
                    case OPT_BUNDLE_RENDER_ANR_ISSUE:
                        return config.getProperty(SessionConfig.GrayKey.OPT_BUNDLE_RENDER_ANR_ISSUE);
                    case OPT_RENDER_SELECT_STREAM_WHEN_ACTIVE:
                        return config.getProperty(SessionConfig.GrayKey.OPT_RENDER_SELECT_STREAM_WHEN_ACTIVE);
                    default:
                        break;
                }
                return false;
            }

            @Override
            public String getPropertyString(ClientSwitchKey key) {
                return null;
            }
        };
    }

    /**
     * Fills the same fields as createClient but takes config, delegate and info directly, so it
     * needs no IConfSession; cause picks which multi-process flag applies. A null info only gives
     * confName the value "unknown".
     */
    public static RtcClientConfig buildClientConfig(SessionConfig config, ConfBizDelegate delegate, ConfInfo info, IConfSession.ConfCause cause) {
        RtcClientConfig con = new RtcClientConfig();
        con.sfuTimeouts = ConfEngine.Companion.getInstance().getEngineConfig().sfuTimeouts;
        con.mcuTimeouts = ConfEngine.Companion.getInstance().getEngineConfig().mcuTimeouts;
        con.rotateCameraWithSensor = ConfEngine.Companion.getInstance().getEngineConfig().getProperty(EngineConfig.GrayKey.ROTATE_CAMERA_WITH_SENSOR);
        con.beautifyStrategy = SessionGrayFlags.isRaceBeautifyEnabled(info, config)
                ? BeautifyStrategy.PreferRace
                : ConfEngine.Companion.getInstance().getEngineConfig().beautifyStrategy;
        con.virtualBackgroundEnabled = config.getProperty(SessionConfig.GrayKey.IS_VIRTUAL_BACKGROUND_ENABLED);
        con.vadEnabled = VadCompatUtil.isVoiceActiveDetectEnabled(config);
        con.checkAudioRecordPermission = ConfEngine.Companion.getInstance().getEngineConfig().isCheckAudioRecordPermission;
        con.republishEnabled = delegate.isRepublishEnabled();
        con.minCaptureResolution = ConfEngine.Companion.getInstance().getEngineConfig().minCaptureResolution;
        con.useTextureMode = ConfEngine.Companion.getInstance().getEngineConfig().useTextureMode;
        // Here audio share needs both platform support from McsScreenCaster and the
        // ENABLE_AUDIO_SHARE flag, where createClient asks AudioShareHelper instead.
        con.audioShareEnabled = McsScreenCaster.isAudioShareSupported() && config.getProperty(SessionConfig.GrayKey.ENABLE_AUDIO_SHARE);
        con.strictShareEglConfigAttributes = config.getProperty(SessionConfig.GrayKey.IS_STRICT_SHARE_EGL_CONFIG_ATTRIBUTES);


        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < NumberUtils.parseIntOrDefault(config.getPropertyString(SessionConfig.GrayKey.USE_SURFACE_RENDER_MIN_SDK_VERSION), 21)) {
            con.renderPolicy = RtcRender.RenderPolicy.SurfaceView;
        }

        con.streamStateTrackerEnabled = config.getProperty(SessionConfig.GrayKey.ENABLE_VIDEO_STREAM_STATE_TRACKER)
                && (ConfTypeUtils.isWebinarConf(info) && !ConfTypeUtils.isClassroomConf(info) || ConfTypeUtils.isLiveConf(info));
        con.confName = info != null ? info.confName : "unknown";
        // The decoder cache follows the same conference-type rule as the stream tracker: the flag
        // must be on and the conference must be a non-classroom webinar or live.
        if (config.getProperty(SessionConfig.GrayKey.ENABLE_VIDEO_DECODER_CACHE_POOL) &&
                (ConfTypeUtils.isWebinarConf(info) && !ConfTypeUtils.isClassroomConf(info)
                || ConfTypeUtils.isLiveConf(info))) {
            int requiredSize = 0;
            // Biz types are checked in order, so video_conf wins and gets 9 SurfaceTextureHelper
            // entries, single_talk gets 2, and any other type adds no cache config.
            if (delegate.checkBizType("video_conf")) {
                requiredSize = 9;
            } else if (delegate.checkBizType("single_talk")) {
                requiredSize = 2;
            }
            if (requiredSize > 0) {
                // The third argument is one minute expressed in milliseconds, 60000.
                OwtCacheConfig surfaceCacheConfig = new OwtCacheConfig(SurfaceTextureHelper.class, requiredSize, TimeUnit.MINUTES.toMillis(1L));
                con.cacheConfigs.add(surfaceCacheConfig);
            }
        }

        // Multi-process starts off and turns on only when the delegate supports it and the gray
        // flag matching the cause is set. Any cause other than Call, Incoming or Join leaves it
        // off.
        con.multiProcessEnabled = false;
        if (delegate.isSupportMultiProcess()) {
            con.multiProcessEnabled =
                    (cause == IConfSession.ConfCause.Call && config.getProperty(SessionConfig.GrayKey.SUPPORT_MULTI_PROCESS_CALL)) ||
                            (cause == IConfSession.ConfCause.Incoming && config.getProperty(SessionConfig.GrayKey.SUPPORT_MULTI_PROCESS_INCOMING)) ||
                            (cause == IConfSession.ConfCause.Join && config.getProperty(SessionConfig.GrayKey.SUPPORT_MULTI_PROCESS_JOINING));
        }
        if(con.multiProcessEnabled) {
            // A final OS gate, with 0 as the fallback minimum so that no value turns nothing off.
            // Example: with a minimum of 26 on an API 24 device, multi-process is reset to false.
            int minVersion =NumberUtils.parseIntOrDefault(OwtClientConfig.get().getPropertyString(OwtClientConfig.GrayKey.MULTI_PROCESS_MIN_OS),0);
            if (Build.VERSION.SDK_INT < minVersion) {
                con.multiProcessEnabled = false;
            }
        }
        return con;
    }

    @Override
    public IConfRpcService createService(IConfSession session) {
        return MoziConfRpcServiceFactory.create(session);
    }

    /**
     * Join and leave need no handling in this session type; both callbacks are empty.
     */
    @Override
    public void onParticipantJoin(IConfSession session, RtcParticipant participant) {

    }

    @Override
    public void onParticipantLeave(IConfSession session, RtcParticipant participant) {

    }
}
