/*
 * Keeps the services of a P2P session, keyed by the class each is registered under, and builds
 * them either at once or lazily. In eager mode the constructor creates all seven, and onCreate
 * gives each one the session and starts it. In lazy mode the constructor only registers class
 * pairs with a LazyLoadServicesManager, and onCreate asks the manager to load them. Each loaded
 * instance comes back through addLazyLoadService, which attaches it and tears it down at once if
 * state already reads 3.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.DumpAudioService;
import com.alibaba.android.mozisdk.conf.service.ScreencastService;
import com.alibaba.android.mozisdk.conf.service.StatService;
import com.alibaba.android.mozisdk.conf.service.lazy.LazyLoadServicesManager;
import com.alibaba.android.mozisdk.mozi.session.p2p.P2pSession;

import java.util.LinkedHashMap;

public final class P2pServiceRegistry implements LazyLoadServicesManager.LazyLoadListener {
    /**
     * context, session and logger are set only in lazy mode and stay null in eager mode.
     */
    private Context context;
    private P2pSession session;
    /**
     * The LinkedHashMap keeps insertion order, so eager services start in the order they were
     * added. Keys are registration classes such as DumpAudioService, not implementations, and a
     * repeated key replaces the earlier service.
     */
    public LinkedHashMap<Class, BaseService> services = new LinkedHashMap();
    public LazyLoadServicesManager lazyLoadManager;
    public final boolean lazyLoad;
    private final int idleState = 0;
    /**
     * The value 3 matches destroyedState and is the only state value addService checks.
     */
    public int state = 0;
    private final int destroyedState = 3;
    public Logger2 logger;

    /**
     * With lazyLoad, only class pairs are registered here and instances arrive later through
     * addLazyLoadService. Otherwise seven services are built at once.
     */
    public P2pServiceRegistry(Context context, P2pSession session, boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
        if (lazyLoad) {
            this.logger = new Logger2("P2pServices");
            this.context = context;
            this.session = session;
            this.lazyLoadManager = new LazyLoadServicesManager(session, this);
            this.registerLazyService(CallService.class, CallService.class);
            this.registerLazyService(BackgroundStateService.class, BackgroundStateService.class);
            this.registerLazyService(ConfPushReceiver.class, ConfPushReceiver.class);
            // The first class is the key the service is stored under and the second is the
            // implementation loaded for it, e.g. DumpAudioService is served by
            // AudioLightingService.
            this.registerLazyService(DumpAudioService.class, AudioLightingService.class);
            this.registerLazyService(StatService.class, P2pStatService.class);
            this.registerLazyService(ScreencastService.class, ScreencastServiceP2p.class);
            this.registerLazyService(P2pOnlinePushService.class, P2pOnlinePushService.class);
        } else {
            this.addService(CallService.class, new CallService(context, session));
            this.addService(BackgroundStateService.class, new BackgroundStateService(session));
            this.addService(ConfPushReceiver.class, new ConfPushReceiver(session));
            this.addService(DumpAudioService.class, new AudioLightingService(context, session));
            this.addService(StatService.class, new P2pStatService(session));
            this.addService(ScreencastService.class, new ScreencastServiceP2p(context, session));
            this.addService(P2pOnlinePushService.class, new P2pOnlinePushService(session));
        }

    }

    private void registerLazyService(Class serviceClass, Class lazyServiceClass) {
        // In eager mode lazyLoadManager is null, so this does nothing.
        if (this.lazyLoadManager != null) {
            LazyLoadServicesManager manager = this.lazyLoadManager;
            manager.registerService(serviceClass, lazyServiceClass);
        }

    }

    private void addService(Class serviceClass, final BaseService service) {
        // A null class or service is dropped without notice.
        if (serviceClass != null && service != null) {
            this.services.put(serviceClass, service);
            if (this.lazyLoad) {
                // enabled is true only while attach2 runs, so a lazily loaded service ends up
                // attached but with enabled false.
                service.enabled = true;
                service.attach2(this.context, this.session);
                service.enabled = false;
                // A service loaded after the registry was destroyed is torn down right away
                if (this.state == 3) {
                    // Teardown is posted to ThreadUtils' handler instead of running inline in the
                    // load callback.
                    ThreadUtils.getHandler().post(new Runnable() {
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
    }

    public final void onCreate(IConfSession session) {
        if (this.lazyLoad) {
            if (this.logger != null) {
                this.logger.log(" onCreate ");
            }

            if (this.lazyLoadManager != null) {
                this.lazyLoadManager.loadServices();
            }
        } else {
            // Each eager service receives the onCreate session just before start; in lazy mode
            // start is not called from here.
            for (BaseService baseService : this.services.values()) {
                if (baseService != null) {
                    baseService.session = session;
                    baseService.start();
                }
            }
        }

    }

    @Override
    public final void addLazyLoadService(Class aClass, BaseService baseService) {
        this.addService(aClass, baseService);
    }
}
