/*
 * Builds and holds a conference session's services, keyed by class, in one of two modes fixed at
 * construction. In remote mode the constructor only registers implementation classes with a
 * LazyLoadServicesManager. onCreate asks that manager to load them, and each loaded instance
 * returns through addLazyLoadService into addService, which registers it and calls attach2. In
 * local mode the constructor creates every instance directly. onCreate then starts all of them and
 * stops all of them, and services added later are brought to the current lifecycle state. Flags
 * from the session config, the engine config and SessionGrayFlags decide which optional services
 * exist and which implementation backs some of them. ServiceRegistry keeps the map and may drop
 * services whose engine scope doesn't match the session.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.EngineConfig;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.advancedcontrol.AdvancedControlService;
import com.alibaba.android.mozisdk.conf.beauty.BeautyFilterConfigService;
import com.alibaba.android.mozisdk.conf.deviceevaluator.DeviceEvaluatorService;
import com.alibaba.android.mozisdk.conf.language.LanguageService;
import com.alibaba.android.mozisdk.conf.live.ConfLiveService;
import com.alibaba.android.mozisdk.conf.record.RecordService;
import com.alibaba.android.mozisdk.conf.service.AudioEffectService;
import com.alibaba.android.mozisdk.conf.service.CaptureService;
import com.alibaba.android.mozisdk.conf.service.ConfBusinessService;
import com.alibaba.android.mozisdk.conf.service.ConfLockService;
import com.alibaba.android.mozisdk.conf.service.ConfNickLockService;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.mozisdk.conf.service.DumpAudioService;
import com.alibaba.android.mozisdk.conf.service.MemberSearchService;
import com.alibaba.android.mozisdk.conf.service.MessageService;
import com.alibaba.android.mozisdk.conf.service.PermissionService;
import com.alibaba.android.mozisdk.conf.service.PublishService;
import com.alibaba.android.mozisdk.conf.service.RenderService;
import com.alibaba.android.mozisdk.conf.service.ScreencastService;
import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.service.ShareService;
import com.alibaba.android.mozisdk.conf.service.SnapshotService;
import com.alibaba.android.mozisdk.conf.service.SpeakDetectService;
import com.alibaba.android.mozisdk.conf.service.StatService;
import com.alibaba.android.mozisdk.conf.service.SubscribeService;
import com.alibaba.android.mozisdk.conf.service.VoiceActiveDetectService;
import com.alibaba.android.mozisdk.conf.service.lazy.LazyLoadServicesManager;
import com.alibaba.android.mozisdk.conf.subtitle.SubtitleService;
import com.alibaba.android.mozisdk.conf.virtualbg.VirtualBackgroundService;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Acts as the lazy loader's listener, so services it builds come back through addLazyLoadService.
 */
public final class ConfServiceRegistryHost implements LazyLoadServicesManager.LazyLoadListener {
    private final boolean remoteMode;
    private final ServiceRegistry registry;
    /**
     * Lifecycle values: 0 before onCreate, 1 while local-mode services are being started, 2 after
     * that, 3 once onDestroy has run; remote mode only ever moves to 3.
     */
    private final int stateIdle = 0;
    private final int stateCreating = 1;
    private final int stateCreated = 2;
    private final int stateDestroyed = 3;
    private int state = 0;
    /**
     * logger, context, session and lazyLoader are assigned only in remote mode and stay null in
     * local mode.
     */
    private Logger2 logger;
    private Context context;
    private IConfSession session;
    private LazyLoadServicesManager lazyLoader;

    /**
     * Registration order fixes the map order; in local mode that is the order onCreate starts and
     * stops services and the order onDestroy destroys them.
     */
    public ConfServiceRegistryHost(Context context, ConfSessionImpl session, LocalMediaSource localMediaSource, RtcClient rtcClient, boolean remoteMode) {
        this.registry = new ConfServiceRegistryHost.ServiceRegistry(session);
        this.remoteMode = remoteMode;
        if (this.remoteMode) {
            this.logger = new Logger2("MoziServices");
            this.context = context;
            this.session = session;
            // Passing this host as the listener is what routes loaded instances back through
            // addLazyLoadService.
            this.lazyLoader = new LazyLoadServicesManager(session, this);
            //将服务交给服务加载管理者 lazyLoader 进行控制
            this.registerLazyService(PublishService.class, PublishServiceImpl.class);
            this.registerLazyService(CaptureService.class, CaptureServiceImpl.class);
            this.registerLazyService(SubscribeService.class, SubscribeServiceImpl.class);
            this.registerLazyService(ConfBusinessService.class, ConfBusinessServiceImpl.class);
            this.registerLazyService(ConfLockService.class, ConfLockServiceImpl.class);
            this.registerLazyService(RenderService.class, RenderServiceImpl.class);
            this.registerLazyService(ScreencastService.class, ScreencastServiceImpl.class);
            this.registerLazyService(DumpAudioService.class, AudioLightingService.class);
            this.registerLazyService(CallService.class, CallService.class);
            this.registerLazyService(BackgroundStateService.class, BackgroundStateService.class);
            this.registerLazyService(ShareService.class, ShareServiceImpl.class);
            this.registerLazyService(ControlService.class, ControlServiceImpl.class);
            this.registerLazyService(ConfTopologyService.class, ConfTopologyService.class);
            this.registerLazyService(ConfPushReceiver.class, ConfPushReceiver.class);
            this.registerLazyService(MessageService.class, MessageServiceImpl.class);
            this.registerLazyService(LanguageService.class, LanguageServiceImpl.class);
            // Keyed by its concrete class, so callers must ask for ConfEngineServiceImpl itself.
            this.registerLazyService(ConfEngineServiceImpl.class, ConfEngineServiceImpl.class);
            this.registerLazyService(SubtitleService.class, SubtitleServiceImpl.class);

            if (SessionGrayFlags.isVideoConfLiveEnabled()) {
                this.registerLazyService(ConfLiveService.class, ConfLiveServiceImpl.class);
            }

            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.IS_VIRTUAL_BACKGROUND_ENABLED)) {
                // The older implementation is chosen only when the refactor flag is off and there
                // is either no MCS client or one whose client is not multi-process. Example:
                // refactor off with a multi-process client still picks
                // VirtualBackgroundServiceRefactor.
                if (!session.getSessionConfig().getProperty(SessionConfig.GrayKey.USE_REFACTOR_VIRTUAL_BG_SERVICE) && (session.getMcsClient() == null || !session.getMcsClient().getClient().isMultiProcess())) {
                    this.registerLazyService(VirtualBackgroundService.class, VirtualBackgroundServiceImpl.class);
                } else {
                    this.registerLazyService(VirtualBackgroundService.class, VirtualBackgroundServiceRefactor.class);
                }
            }

            if (ConfEngine.InstanceHolder.getInstance().getEngineConfig().getProperty(EngineConfig.GrayKey.EXTERNAL_USER_ENABLED)) {
                this.registerLazyService(ExternalUserService.class, ExternalUserService.class);
            }

            this.registerLazyService(SpeakDetectService.class, SpeakDetector.class);
            this.registerLazyService(PermissionService.class, PermissionServiceImpl.class);
            if (VadCompatUtil.isVoiceActiveDetectEnabled(session.getSessionConfig())) {
                // With the voice activity flag on but no McsClientInterface from the RTC client,
                // nothing is registered for this interface.
                if (rtcClient.toClient(McsClientInterface.class) != null) {
                    this.registerLazyService(VoiceActiveDetectService.class, VoiceActiveDetectServiceImpl.class);
                }
            }

            // RecordService always gets an implementation; the privacy flag only picks which one.
            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.RECORD_PRIVACY_ENABLED)) {
                this.registerLazyService(RecordService.class, RecordServiceImpl.class);
            } else {
                this.registerLazyService(RecordService.class, CloudRecordServiceImpl.class);
            }

            this.registerLazyService(StatService.class, StatServiceImpl.class);
            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_PERFORMANCE_EVALUATOR)) {
                this.registerLazyService(DeviceEvaluatorService.class, DeviceEvaluator.class);//性能检测
            }

            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENHANCE_NOISE_MUSIC_MODE_ENABLE)) {
                this.registerLazyService(AudioEffectService.class, AudioEffectServiceImpl.class);
            }

            // Beauty needs both the gray flag and an McsClientInterface from the RTC client.
            if (SessionGrayFlags.isRaceBeautifyEnabled(session.getConfInfo(), session.getSessionConfig()) && rtcClient.toClient(McsClientInterface.class) != null) {
                this.registerLazyService(BeautyFilterConfigService.class, BeautyFilterServiceImpl.class);
            }

            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_MEMBER_SEARCH_FEATURE)) {
                this.registerLazyService(MemberSearchService.class, MemberSearchServiceImpl.class);//成员搜索
            }

            if (SessionGrayFlags.isGroupPhotoResponseEnabled(session)) {
                this.registerLazyService(SnapshotService.class, SnapshotServiceImpl.class);
            }

            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_ADVANCED_CONTROL_FEATURE)) {
                this.registerLazyService(AdvancedControlService.class, AdvancedControlServiceImpl.class);
            }

            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.CHANGE_NICKNAME_ENABLE)) {
                this.registerLazyService(ConfNickLockService.class, ConfNickLockServiceImpl.class);
            }
        } else {
            //存放对象的 LinkedHashMap
            this.addService(PublishService.class, new PublishServiceImpl(session, localMediaSource, rtcClient));
            // State is still 0 during construction, so addService only registers these instances;
            // onCreate starts them later.
            this.addService(CaptureService.class, new CaptureServiceImpl(session, rtcClient));
            this.addService(SubscribeService.class, new SubscribeServiceImpl(session, rtcClient));
            this.addService(ConfBusinessService.class, new ConfBusinessServiceImpl(session));
            this.addService(ConfLockService.class, new ConfLockServiceImpl(session));
            // The render service receives whatever toClient returns, which may be null, since no
            // check is made here.
            this.addService(RenderService.class, new RenderServiceImpl(session, rtcClient.toClient(McsClientInterface.class)));
            this.addService(ScreencastService.class, new ScreencastServiceImpl(context, session));
            this.addService(DumpAudioService.class, new AudioLightingService(context, session));
            this.addService(CallService.class, new CallService(context, session));
            this.addService(BackgroundStateService.class, new BackgroundStateService(session));
            this.addService(ShareService.class, new ShareServiceImpl(session));
            this.addService(ControlService.class, new ControlServiceImpl(session));
            this.addService(ConfTopologyService.class, new ConfTopologyService(session));
            this.addService(ConfPushReceiver.class, new ConfPushReceiver(session));
            this.addService(MessageService.class, new MessageServiceImpl(session));
            this.addService(LanguageService.class, new LanguageServiceImpl(session));
            this.addService(ConfEngineServiceImpl.class, new ConfEngineServiceImpl(session));
            this.addService(SubtitleService.class, new SubtitleServiceImpl(session));

            if (SessionGrayFlags.isVideoConfLiveEnabled()) {
                this.addService(ConfLiveService.class, new ConfLiveServiceImpl(session));
            }

            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.IS_VIRTUAL_BACKGROUND_ENABLED)) {
                if (!session.getSessionConfig().getProperty(SessionConfig.GrayKey.USE_REFACTOR_VIRTUAL_BG_SERVICE) && (session.getMcsClient() == null || !session.getMcsClient().getClient().isMultiProcess())) {
                    this.addService(VirtualBackgroundService.class, new VirtualBackgroundServiceImpl(session, context));
                } else {
                    this.addService(VirtualBackgroundService.class, new VirtualBackgroundServiceRefactor(session, context));
                }
            }

            if (ConfEngine.InstanceHolder.getInstance().getEngineConfig().getProperty(EngineConfig.GrayKey.EXTERNAL_USER_ENABLED)) {
                this.addService(ExternalUserService.class, new ExternalUserService(session, rtcClient.toClient(McsClientInterface.class)));
            }
            this.addService(SpeakDetectService.class, new SpeakDetector(session));
            this.addService(PermissionService.class, new PermissionServiceImpl(session));
            if (VadCompatUtil.isVoiceActiveDetectEnabled(session.getSessionConfig())) {
                McsClientInterface sdkClient = rtcClient.toClient(McsClientInterface.class);
                if (sdkClient != null) {
                    this.addService(VoiceActiveDetectService.class, new VoiceActiveDetectServiceImpl(session, sdkClient));
                }
            }
            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.RECORD_PRIVACY_ENABLED)) {
                this.addService(RecordService.class, new RecordServiceImpl());
            } else {
                this.addService(RecordService.class, new CloudRecordServiceImpl(session));
            }

            this.addService(StatService.class, new StatServiceImpl(session));
            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_PERFORMANCE_EVALUATOR)) {
                this.addService(DeviceEvaluatorService.class, new DeviceEvaluator(session));//性能检测
            }

            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENHANCE_NOISE_MUSIC_MODE_ENABLE)) {
                this.addService(AudioEffectService.class, new AudioEffectServiceImpl(session));
            }

            if (SessionGrayFlags.isRaceBeautifyEnabled(session.getConfInfo(), session.getSessionConfig()) && rtcClient.toClient(McsClientInterface.class) != null) {
                BeautyFilterConfigService beautyService = new BeautyFilterServiceImpl(context, rtcClient.toClient(McsClientInterface.class));
                // Classroom sessions switch to the preset config before registration. The lazy
                // path registers only the class, so this step happens only in local mode.
                if (ConfTypeUtils.isClassroomSession(session)) {
                    beautyService.setUsePresetConfig(true);
                }

                // Cast so the interface-typed value fits the registry; this requires
                // BeautyFilterServiceImpl to extend BaseService.
                this.addService(BeautyFilterConfigService.class, (BaseService) beautyService);
            }

            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_MEMBER_SEARCH_FEATURE)) {
                this.addService(MemberSearchService.class, new MemberSearchServiceImpl(session));
            }

            if (SessionGrayFlags.isGroupPhotoResponseEnabled(session)) {
                this.addService(SnapshotService.class, new SnapshotServiceImpl());
            }

            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_ADVANCED_CONTROL_FEATURE)) {
                this.addService(AdvancedControlService.class, new AdvancedControlServiceImpl(session));
            }

            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.CHANGE_NICKNAME_ENABLE)) {
                this.addService(ConfNickLockService.class, new ConfNickLockServiceImpl(session));
            }
        }
    }

    /**
     * Does nothing when lazyLoader is null, which happens only in local mode.
     */
    private void registerLazyService(Class interfaceCls, Class implCls) {
        if (this.lazyLoader != null) {
            this.lazyLoader.registerService(interfaceCls, implCls);
        }
    }

    /**
     * In remote mode the service is registered and attached immediately; in local mode it is
     * registered and brought into line with the current lifecycle state. Null class or service is
     * ignored in both modes.
     */
    public final void addService(Class serviceCls, BaseService service) {
        if (this.remoteMode) {
            if (this.logger != null) {
                this.logger.log(" addService ");
            }
            if (serviceCls != null && service != null) {
                // attach2 below still runs even when register skips the service for an engine
                // mismatch.
                this.registry.register(serviceCls, service);
                // enabled stays true only while attach2 runs; a debug-mode getService that finds a
                // service inside this window throws, which catches a service asking for itself,
                // directly or through others, during its own attach.
                service.enabled = true;
                service.attach2(this.context, this.session);
                service.enabled = false;
                // 已销毁后才加入的服务，立即在主线程销毁
                if (this.state == this.stateDestroyed) ThreadUtils.getMainHandler().post(new Runnable() {
                    public final void run() {
                        if (service != null) {
                            service.onDestroy();
                        }
                    }
                });
            }
        } else if (this.state != this.stateDestroyed) {
            if (serviceCls != null && service != null) {
                this.registry.register(serviceCls, service);
                if (this.state == this.stateCreating) {
                    service.start();
                } else if (this.state == this.stateCreated) {
                    service.start();
                    service.stop();
                }
            }
        }

    }

    /**
     * The unchecked cast means a wrong T surfaces as a ClassCastException at the caller's
     * assignment, not here. An unknown class gives null.
     */
    public final <T> T getService(Class serviceCls) {
        BaseService rawService;
        if (this.remoteMode) {
            if (this.logger != null) {
                this.logger.log(" getService ");
            }

            rawService = this.registry.find(serviceCls);
            // In remote mode the lazy loader is the fallback for classes not yet in the registry;
            // lazyLoader is always set in this branch.
            if (rawService == null) rawService = this.lazyLoader.getService(serviceCls);
            // Debug-only cycle check: a service found while still flagged enabled is mid-attach.
            if (rawService != null && Doraemon.getRunningMode() == Doraemon.MODE_DEBUG && ((BaseService) rawService).enabled) {
                throw new IllegalStateException(rawService.getClass().getSimpleName() + " has a circular dependency");
            }

            return (T) rawService;
        } else {
            return (T) this.registry.find(serviceCls);
        }
    }

    /**
     * Remote mode only triggers lazy loading. Local mode assigns the given session to each
     * service, starts every service, and then stops every service.
     */
    public final void onCreate(IConfSession session) {
        if (this.remoteMode) {
            if (this.logger != null) {
                this.logger.log(" onCreate ");
            }

            if (this.lazyLoader != null) this.lazyLoader.loadServices();

        } else {
            this.state = stateCreating;
            // Iterating a copy lets a service add another during start without breaking the loop.
            // The newcomer is started by addService because state is already 1, and the next
            // loop's fresh copy includes it for stop.
            for (BaseService service : new ArrayList<BaseService>(this.registry.services.values())) {
                if (service != null) {
                    service.session = session;
                    service.start();
                }
            }

            // Moved to 2 before the stop loop, so a service added during stop is started and
            // stopped at once.
            this.state = this.stateCreated;

            for (BaseService service : new ArrayList<BaseService>(this.registry.services.values())) {
                if (service != null) {
                    service.stop();
                }
            }

        }
    }

    public final void onDestroy() {
        if (this.remoteMode && this.logger != null) {
            this.logger.log(" onDestroy ");
        }

        // Set before the loop so any later addService, in either mode, takes the destroyed path.
        this.state = this.stateDestroyed;

        for (BaseService service : this.registry.services.values()) {
            if (service != null) {
                service.onDestroy();
            }
        }

    }

    /**
     * Callback from the lazy loader; it goes through the same addService path as any other
     * service.
     */
    @Override
    public final void addLazyLoadService(Class serviceType, BaseService service) {
        if (this.remoteMode && this.logger != null) {
            this.logger.log(" addLazyLoadService ");
        }

        this.addService(serviceType, service);
    }

    /**
     * Insertion-ordered map from key class to instance. Registering an existing key replaces the
     * instance but keeps its original position.
     */
    final static class ServiceRegistry {
        private final IConfSession session;
        final LinkedHashMap<Class, BaseService> services = new LinkedHashMap<Class, BaseService>();

        public ServiceRegistry(IConfSession session) {
            this.session = session;
        }

        /**
         * Returns null for classes never registered or skipped for engine mismatch.
         */
        final BaseService find(Class serviceType) {
            return (BaseService) this.services.get(serviceType);
        }

        /**
         * Null services are ignored. With INSULATE_SERVICE_BY_ENGINE on, a class without the scope
         * annotation throws outside release mode and is kept in release mode. A class whose scope
         * doesn't match the engine is logged and skipped, so find returns null for it.
         */
        final void register(Class serviceType, BaseService service) {
            if (service != null) {
                //先判断是否满足service 走的 引擎类型
                if (this.session.getSessionConfig().getProperty(SessionConfig.GrayKey.INSULATE_SERVICE_BY_ENGINE)) {
                    ServiceEngineRestrict restrict = service.getClass().getAnnotation(ServiceEngineRestrict.class);
                    if (restrict == null && Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                        throw new IllegalStateException(StringUtils.getAppendString("service: ", serviceType.getName(), " must specify a engine scope"));
                    }

                    if (restrict != null && !restrict.value().isMatch(this.session.getEngineType())) {
                        DDLog.d("MoziServices", StringUtils.getAppendString("service: ", serviceType.getName(), " not support engine: ", this.session.getEngineType().name()));
                        return;
                    }
                }

                this.services.put(serviceType, service);
            }

        }
    }
}
