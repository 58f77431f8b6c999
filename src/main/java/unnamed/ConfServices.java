/*
 * Builds and owns the set of conference services for one session, keyed by service interface. A
 * session config flag read at construction picks the mode. In eager mode each implementation is
 * created with its dependencies and stored at once, and startServices later starts them in
 * insertion order. In lazy mode only interface-to-implementation class pairs go to a
 * LazyLoadServicesManager, which creates instances when startServices asks it to load and hands
 * them back through addLazyLoadService. Both paths end in registerService and the ServiceRegistry
 * map, which filters services by engine type.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.EngineConfig;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.deviceevaluator.DeviceEvaluatorService;
import com.alibaba.android.mozisdk.conf.language.LanguageService;
import com.alibaba.android.mozisdk.conf.record.RecordService;
import com.alibaba.android.mozisdk.conf.service.CaptureService;
import com.alibaba.android.mozisdk.conf.service.ConfBusinessService;
import com.alibaba.android.mozisdk.conf.service.ConfLockService;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.mozisdk.conf.service.DumpAudioService;
import com.alibaba.android.mozisdk.conf.service.MessageService;
import com.alibaba.android.mozisdk.conf.service.PermissionService;
import com.alibaba.android.mozisdk.conf.service.PublishService;
import com.alibaba.android.mozisdk.conf.service.RenderService;
import com.alibaba.android.mozisdk.conf.service.ScreencastService;
import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.service.ShareService;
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

import java.util.LinkedHashMap;

public final class ConfServices implements LazyLoadServicesManager.LazyLoadListener {
    /**
     * Single store of live services for both modes; getService returns null for an interface that
     * was never registered or was filtered out by engine type.
     */
    final ServiceRegistry serviceRegistry;
    /**
     * Read once in the constructor; it fixes which branch registerService, startServices and
     * destroyServices take for the life of this object.
     */
    final boolean lazyLoadEnabled;
    private final IConfSession session;
    private final Context context;
    LazyLoadServicesManager lazyLoadManager;
    /**
     * state only moves from stateInit to stateDestroyed, only in lazy mode, inside
     * destroyServices; registerService reads it to decide whether a late-arriving service must be
     * destroyed at once.
     */
    private final int stateInit = 0;
    private final int stateDestroyed = 3;
    private int state = stateInit;

    public ConfServices(Context context, IConfSession confSession, LocalMediaSource localMediaSource,
                        final RtcClient rtcClient) {
        this.context = context;
        session = confSession;
        // service registry
        serviceRegistry = new ServiceRegistry(confSession);
        // lazy or normal registry
        lazyLoadEnabled = confSession.getSessionConfig().getProperty(SessionConfig.GrayKey.OPT_LAZY_LOAD_SERVICES_ENABLE);
        // Lazy branch: only class pairs are recorded, so localMediaSource and rtcClient are not
        // handed to these implementations; each lazy instance gets the context and session later
        // through attach2 in registerService.
        if (lazyLoadEnabled) {
            lazyLoadManager = new LazyLoadServicesManager(confSession, this);
            addLazyService(PublishService.class, PublishServiceImpl.class);
            addLazyService(CaptureService.class, CaptureServiceImpl.class);
            addLazyService(SubscribeService.class, SubscribeServiceImpl.class);
            addLazyService(ConfBusinessService.class, ConfBusinessServiceImpl.class);
            addLazyService(ConfLockService.class, ConfLockServiceImpl.class);
            addLazyService(RenderService.class, RenderServiceImpl.class);
            addLazyService(ScreencastService.class, ScreencastServiceImpl.class);
            addLazyService(DumpAudioService.class, AudioLightingService.class);
            addLazyService(CallService.class, CallService.class);
            addLazyService(BackgroundStateService.class, BackgroundStateService.class);
            addLazyService(ShareService.class, ShareServiceImpl.class);
            addLazyService(ControlService.class, ControlServiceImpl.class);
            addLazyService(ConfTopologyService.class, ConfTopologyService.class);
            addLazyService(ConfPushReceiver.class, ConfPushReceiver.class);
            addLazyService(MessageService.class, MessageServiceImpl.class);
            addLazyService(LanguageService.class, LanguageServiceImpl.class);
            addLazyService(SubtitleService.class, SubtitleServiceImpl.class);
            // The optional services are added under the same conditions in both branches: virtual
            // background and the performance evaluator by session flags, external users by an
            // engine-wide flag from ConfEngine.
            if (confSession.getSessionConfig().getProperty(SessionConfig.GrayKey.IS_VIRTUAL_BACKGROUND_ENABLED)) {
                addLazyService(VirtualBackgroundService.class, VirtualBackgroundServiceImpl.class);
            }
            if (ConfEngine.Holder.getInstance().getEngineConfig()
                .getProperty(EngineConfig.GrayKey.EXTERNAL_USER_ENABLED)) {
                addLazyService(ExternalUserService.class, ExternalUserService.class);
            }
            addLazyService(SpeakDetectService.class, SpeakDetector.class);
            addLazyService(PermissionService.class, PermissionServiceImpl.class);
            // Voice activity detection needs both the compatibility check and an
            // McsClientInterface from rtcClient; if toClient returns null the service is left out
            // and lookups of VoiceActiveDetectService find nothing.
            if (VadCompatUtil.isVoiceActiveDetectEnabled(confSession.getSessionConfig())) {
                McsClientInterface McsClient = rtcClient.toClient(McsClientInterface.class);
                if (McsClient != null) {
                    addLazyService(VoiceActiveDetectService.class, VoiceActiveDetectServiceImpl.class);
                }
            }
            // RecordService is requested in every case, but the implementation depends on the
            // privacy flag: true gives RecordServiceImpl, false gives CloudRecordServiceImpl.
            if (confSession.getSessionConfig().getProperty(SessionConfig.GrayKey.RECORD_PRIVACY_ENABLED)) {
                addLazyService(RecordService.class, RecordServiceImpl.class);
            } else {
                addLazyService(RecordService.class, CloudRecordServiceImpl.class);
            }
            addLazyService(StatService.class, StatServiceImpl.class);
            if (confSession.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_PERFORMANCE_EVALUATOR)) {
                addLazyService(DeviceEvaluatorService.class, DeviceEvaluator.class);
            }
        } else {
            // Eager branch: each implementation is constructed here with what it needs, such as
            // rtcClient for publish, capture and subscribe, or context for screencast and audio,
            // and stored at once; none runs until startServices.
            registerService(PublishService.class, new PublishServiceImpl(confSession, localMediaSource, rtcClient));
            registerService(CaptureService.class, new CaptureServiceImpl(confSession, rtcClient));
            registerService(SubscribeService.class, new SubscribeServiceImpl(confSession, rtcClient));
            registerService(ConfBusinessService.class, new ConfBusinessServiceImpl(confSession));
            registerService(ConfLockService.class, new ConfLockServiceImpl(confSession));
            registerService(RenderService.class, new RenderServiceImpl(confSession, rtcClient.toClient(McsClientInterface.class)));
            registerService(ScreencastService.class, new ScreencastServiceImpl(context, confSession));
            registerService(DumpAudioService.class, new AudioLightingService(context, confSession));
            registerService(CallService.class, new CallService(context, confSession));
            registerService(BackgroundStateService.class, new BackgroundStateService(confSession));
            registerService(ShareService.class, new ShareServiceImpl(confSession));
            registerService(ControlService.class, new ControlServiceImpl(confSession));
            registerService(ConfTopologyService.class, new ConfTopologyService(confSession));
            registerService(ConfPushReceiver.class, new ConfPushReceiver(confSession));
            registerService(MessageService.class, new MessageServiceImpl(confSession));
            registerService(LanguageService.class, new LanguageServiceImpl(confSession));
            registerService(SubtitleService.class, new SubtitleServiceImpl(confSession));
            if (confSession.getSessionConfig().getProperty(SessionConfig.GrayKey.IS_VIRTUAL_BACKGROUND_ENABLED)) {
                registerService(VirtualBackgroundService.class, new VirtualBackgroundServiceImpl(confSession, context));
            }
            if (ConfEngine.Holder.getInstance().getEngineConfig()
                .getProperty(EngineConfig.GrayKey.EXTERNAL_USER_ENABLED)) {
                registerService(ExternalUserService.class, new ExternalUserService(confSession, rtcClient.toClient(McsClientInterface.class)));
            }
            registerService(SpeakDetectService.class, new SpeakDetector(confSession));
            registerService(PermissionService.class, new PermissionServiceImpl(confSession));
            if (VadCompatUtil.isVoiceActiveDetectEnabled(confSession.getSessionConfig())) {
                McsClientInterface McsClient = rtcClient.toClient(McsClientInterface.class);
                if (McsClient != null) {
                    registerService(VoiceActiveDetectService.class, new VoiceActiveDetectServiceImpl(confSession, McsClient));
                }
            }
            if (confSession.getSessionConfig().getProperty(SessionConfig.GrayKey.RECORD_PRIVACY_ENABLED)) {
                registerService(RecordService.class, new RecordServiceImpl());
            } else {
                registerService(RecordService.class, new CloudRecordServiceImpl(confSession));
            }
            registerService(StatService.class, new StatServiceImpl(confSession));
            if (confSession.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_PERFORMANCE_EVALUATOR)) {
                registerService(DeviceEvaluatorService.class, new DeviceEvaluator(confSession));
            }
        }
    }

    /**
     * Records a pair for the manager to instantiate later; a no-op when lazyLoadManager is null,
     * which only happens in eager mode.
     */
    private void addLazyService(Class serviceInterface, Class serviceImpl) {
        if (lazyLoadManager != null) {
            lazyLoadManager.addService(serviceInterface, serviceImpl);
        }
    }

    /**
     * Shared entry for eager construction and lazy arrivals; a null interface or service is
     * dropped silently. putService may still refuse the service by engine type, but the lazy steps
     * below run either way.
     */
    private void registerService(Class serviceInterface, final BaseService service) {
        if (serviceInterface == null || service == null) {
            return; // ignore
        }
        serviceRegistry.putService(serviceInterface, service);
        if (lazyLoadEnabled) {
            // In lazy mode the service is attached here, with enabled true only for the attach2
            // call and reset to false afterwards.
            service.enabled = true;
            service.attach2(context, session);
            service.enabled = false;
            // 如果服务已经销毁，延迟加载的服务在这里还要执行一次销毁
            if (state == stateDestroyed) {
                // destroyServices iterated the map before this service existed, so a late arrival
                // is torn down here instead; its onDestroy is posted to the main thread rather
                // than run inline.
                ThreadUtils.mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (service != null) {
                            service.onDestroy();
                        }
                    }
                });
            }
        }
    }

    /**
     * In lazy mode this only asks the manager to load, and the session argument is not used. In
     * eager mode each stored service gets this session in its session field, then start(), in
     * constructor order, because LinkedHashMap keeps insertion order.
     */
    public final void startServices(IConfSession IConfSession) {
        if (lazyLoadEnabled) {
            if (lazyLoadManager != null) {
                lazyLoadManager.loadServices();
            }
        } else {
            for (BaseService service : serviceRegistry.services.values()) {
                if (service != null) {
                    service.session = IConfSession;
                    service.start();
                }
            }
        }
    }

    /**
     * Calls onDestroy on every service currently registered. Setting state first, in lazy mode,
     * makes services registered after this point be destroyed as soon as registerService attaches
     * them; in eager mode state stays at stateInit.
     */
    public final void destroyServices() {
        // 如果已经销毁，新加的服务，启动后就直接按取消处理
        if (lazyLoadEnabled) {
            state = stateDestroyed;
        }
        for (BaseService service : serviceRegistry.services.values()) {
            if (service != null) {
                service.onDestroy();
            }
        }
    }

    /**
     * Listener callback from LazyLoadServicesManager; new instances take the same path as eager
     * ones, including engine filtering and the late-destroy check.
     */
    @Override
    public final void addLazyLoadService(Class serviceInterface, BaseService service) {
        registerService(serviceInterface, service);
    }

    /**
     * A second put for the same interface replaces the value but keeps the key's original position
     * in iteration order.
     */
    static final class ServiceRegistry {
        final LinkedHashMap<Class, BaseService> services = new LinkedHashMap<Class, BaseService>();
        private final IConfSession session;

        public ServiceRegistry(IConfSession confSession) {
            session = confSession;
        }

        final BaseService getService(Class serviceInterface) {
            return services.get(serviceInterface);
        }

        final void putService(final Class serviceInterface, final BaseService service) {
            if (service == null) {
                return; // ignore
            }
            // With engine insulation on, the implementation class must carry
            // ServiceEngineRestrict: a missing annotation throws outside release mode, and in
            // release mode the service is stored unchecked. An annotation whose scope does not
            // match the session's engine type gets the service logged and skipped.
            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.INSULATE_SERVICE_BY_ENGINE)) {
                ServiceEngineRestrict serviceEngineRestrict = service.getClass().getAnnotation(ServiceEngineRestrict.class);
                if (serviceEngineRestrict == null && Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                    throw new IllegalStateException(StringUtils.getAppendString("service: ", serviceInterface.getName(), " must specify a engine scope"));
                }
                if (serviceEngineRestrict != null && !serviceEngineRestrict.value().isMatch(session.getEngineType())) {
                    DDLog.d("AliRtcServices", StringUtils.getAppendString("service: ",
                        serviceInterface.getName(), " not support engine: ", session.getEngineType().name()));
                    return;
                }
            }
            services.put(serviceInterface, service);
        }
    }
}
