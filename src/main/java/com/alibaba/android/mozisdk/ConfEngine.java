package com.alibaba.android.mozisdk;

import android.content.Context;

import com.alibaba.android.mozisdk.bean.AccountService;
import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.InMemoryConfSession;
import com.alibaba.android.mozisdk.mozi.client.MCS;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfUserModel;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEvent;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEventDispatcher;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfAppService;
import com.alibaba.android.mozisdk.mozi.session.p2p.P2pSession;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.request.JoinConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.RequestCallback;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import owt.base.GrayConfigProvider;
import owt.base.OwtClientConfig;
import unnamed.AlirtcConfSession;
import unnamed.ErrorInfo2;
import unnamed.ServiceLocator;
import unnamed.SimpleConfRpcService;

/**
 * The process-wide conference engine: its config, the lazy start-up tasks, and the current
 * session, which it creates for a call or a join and announces to its listeners.
 */
public class ConfEngine {

    private static final String TAG = "ConfEngine";

    /** Builds the engine config when the engine is initialised. */
    public interface IEngineConfigProvider {
        EngineConfig createConfig();
    }

    /** Work deferred until the engine is first used. */
    public interface LazyLoadTask {
        void load();
    }

    /** Told about each new session. */
    public interface ConfListener {
        void onNewConf(IConfSession session);
    }

    /** May take over an incoming session; true means it was handled. */
    public interface ConfIncomingInterceptor {
        boolean intercept(IConfSession session);
    }

    /** Creates the sessions the engine hands out. */
    public interface SessionFactory {
        IConfSession createSession(ConfEngine engine);
    }

    private static final ConfEngine INSTANCE = new ConfEngine();

    public static ConfEngine getInstance() {
        return INSTANCE;
    }

    public static final class Companion {
        public static ConfEngine getInstance() {
            return INSTANCE;
        }
    }

    public static final class Holder {
        public static ConfEngine getInstance() {
            return INSTANCE;
        }

        public static ConfEngine get() {
            return INSTANCE;
        }
    }

    public static final class InstanceHolder {
        public static ConfEngine getInstance() {
            return INSTANCE;
        }
    }

    public static final class EngineHolder {
        public static ConfEngine getInstance() {
            return INSTANCE;
        }
    }

    private Context appContext;
    private EngineConfig engineConfig;
    private volatile boolean initialized;
    private boolean lazyLoaded;
    private final List<LazyLoadTask> lazyLoadTasks = new ArrayList<>();
    private final List<ConfListener> confListeners = new CopyOnWriteArrayList<>();
    private ConfIncomingInterceptor confIncomingInterceptor;
    private GrayConfigProvider grayConfigProvider;
    private SessionFactory sessionFactory;
    private volatile IConfSession currentSession;

    public void init(Context context, IEngineConfigProvider provider) {
        this.appContext = context == null ? null : context.getApplicationContext();
        if (this.appContext == null) {
            this.appContext = context;
        }
        this.engineConfig = provider == null ? null : provider.createConfig();
        this.initialized = true;
        ConfPushEventDispatcher.getInstance().addPushEventHandler(invitations);
        // The conference server's app service (invite, cancel an invite, seats, own invitation) acts for the user signed in at each call.
        ServiceLocator.register(MoziConfAppService.class, (MoziConfAppService) Proxy.newProxyInstance(MoziConfAppService.class.getClassLoader(), new Class<?>[]{MoziConfAppService.class},
                (proxy, method, args) -> method.invoke(new SimpleConfRpcService(BeanContext.getBean2(AccountService.class).getUid()), args)));
        // The media engine is set up now; its native library is loaded before the first call.
        final Context engineContext = this.appContext;
        MCS.SingletonHolder.getInstance().initialise2(engineContext, false);
        addLazyLoadTask(new LazyLoadTask() {
            @Override
            public void load() {
                MCS.SingletonHolder.getInstance().initialise2(engineContext, true);
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Runs the deferred start-up tasks once. */
    public void ensureInit() {
        List<LazyLoadTask> tasks;
        synchronized (lazyLoadTasks) {
            if (lazyLoaded) {
                return;
            }
            lazyLoaded = true;
            tasks = new ArrayList<>(lazyLoadTasks);
            lazyLoadTasks.clear();
        }
        for (LazyLoadTask task : tasks) {
            task.load();
        }
    }

    /** Queues a task for {@link #ensureInit}; after it ran, a new task runs at once. */
    public void addLazyLoadTask(LazyLoadTask task) {
        synchronized (lazyLoadTasks) {
            if (!lazyLoaded) {
                lazyLoadTasks.add(task);
                return;
            }
        }
        task.load();
    }

    /** As addLazyLoadTask; a first task is queued ahead of the ones already waiting. */
    public void addLazyLoadTask(LazyLoadTask task, boolean first) {
        synchronized (lazyLoadTasks) {
            if (!lazyLoaded) {
                lazyLoadTasks.add(first ? 0 : lazyLoadTasks.size(), task);
                return;
            }
        }
        task.load();
    }

    /** Starts the media process ahead of the first call; the engine here runs in-process. */
    public void warmUpProcess() {
        DDLog.d(TAG, "warmUpProcess");
    }

    public boolean isDeviceSupported() {
        return true;
    }

    public Context getAppContext() {
        return appContext;
    }

    public EngineConfig getEngineConfig() {
        return engineConfig;
    }

    public EngineConfig getConfig() {
        return engineConfig;
    }

    public void setGrayConfigProvider(GrayConfigProvider provider) {
        this.grayConfigProvider = provider;
        OwtClientConfig.get().setGrayConfigProvider(provider);
    }

    public GrayConfigProvider getGrayConfigProvider() {
        return grayConfigProvider;
    }

    public void setConfIncomingInterceptor(ConfIncomingInterceptor interceptor) {
        this.confIncomingInterceptor = interceptor;
    }

    public ConfIncomingInterceptor getConfIncomingInterceptor() {
        return confIncomingInterceptor;
    }

    public void addConfListener(ConfListener listener) {
        if (listener != null && !confListeners.contains(listener)) {
            confListeners.add(listener);
        }
    }

    public void removeConfListener(ConfListener listener) {
        confListeners.remove(listener);
    }

    public void setSessionFactory(SessionFactory factory) {
        this.sessionFactory = factory;
    }

    // ---- current session (callers use several names for it)

    public IConfSession getCurrentSession() {
        return currentSession;
    }

    public IConfSession getConfSession() {
        return currentSession;
    }

    public IConfSession getCurrentConference() {
        return currentSession;
    }

    public IConfSession getSession() {
        return currentSession;
    }

    public IConfSession getActiveSession() {
        return currentSession;
    }

    public IConfSession getCurrentConfSession() {
        return currentSession;
    }

    public IConfSession getCurrentConf() {
        return currentSession;
    }

    public IConfSession.ConfState getConfState() {
        IConfSession session = currentSession;
        return session == null ? null : session.getState();
    }

    /**
     * Makes the session the current one and tells the listeners about it; once it has left, it is
     * current no more.
     */
    public void setCurrentSession(final IConfSession session) {
        this.currentSession = session;
        if (session != null) {
            for (ConfListener listener : confListeners) {
                listener.onNewConf(session);
            }
            session.waitLeaveFinish(new Runnable() {
                @Override
                public void run() {
                    if (currentSession == session) {
                        currentSession = null;
                    }
                }
            });
        }
    }

    /** Offers an incoming session to the interceptor; unless it takes it, it becomes current. */
    public void onIncomingSession(IConfSession session) {
        ConfIncomingInterceptor interceptor = confIncomingInterceptor;
        if (interceptor != null && interceptor.intercept(session)) {
            return;
        }
        setCurrentSession(session);
    }

    /**
     * An invitation to the signed-in user (one of its callees) rings: a session of the conference it
     * tells, from its caller, is offered as an incoming one.
     */
    private final ConfPushEventDispatcher.ConfPushEventHandler invitations = new ConfPushEventDispatcher.ConfPushEventHandler() {
        @Override
        public void onPushEvent(ConfPushEvent event) {
            MoziConfInfoModel invitation = event instanceof ConfPushEvent.ConfInvitePushEvent ? ((ConfPushEvent.ConfInvitePushEvent) event).confInfo : null;
            AccountService account = BeanContext.getBean2(AccountService.class);
            if (invitation == null || invitation.calleeList == null || account == null) {
                return;
            }
            for (MoziConfUserModel callee : invitation.calleeList) {
                if (account.getUid() != null && account.getUid().equals(callee.userId)) {
                    ensureInit();
                    IConfSession session = newSession(ConfType.parse(invitation.confType));
                    if (session instanceof InMemoryConfSession) {
                        ((InMemoryConfSession) session).receiveCall(invitation, callee.callerUserId);
                        onIncomingSession(session);
                    }
                }
            }
        }
    };

    /**
     * A new session from the factory set; without one, a 1:1 talk is a P2P call and anything else
     * a conference on the MCS engine.
     */
    private IConfSession newSession(ConfType type) {
        SessionFactory factory = sessionFactory;
        if (factory != null) {
            return factory.createSession(this);
        }
        return type == ConfType.VideoTalk ? new P2pSession(appContext) : new AlirtcConfSession(appContext);
    }

    /**
     * Creates a session prepared with the request and makes it current; the callback gets the
     * session, which its caller then calls out.
     */
    public void createConf(CreateConfRequest request, DDCallback callback) {
        ensureInit();
        IConfSession session = newSession(request.getType());
        if (session == null) {
            if (callback != null) {
                callback.onFail(ErrorInfo2.of("no conference session available"));
            }
            return;
        }
        if (session instanceof InMemoryConfSession) {
            ((InMemoryConfSession) session).prepare(request);
        }
        setCurrentSession(session);
        if (callback != null) {
            callback.onSuccess(session);
        }
    }

    /** For {@link #createConf}: calls the prepared session out with the request; the callback hears the call. */
    public static DDCallback<IConfSession> callOut(final CreateConfRequest request, final DDCallback callback) {
        return new DDCallback<IConfSession>() {
            @Override
            public void onSuccess(IConfSession session) {
                session.makeCall(request, callback);
            }

            @Override
            public void onFail(ErrorInfo2 error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        };
    }

    /** Creates a session, makes it current and joins the requested conference. */
    public void joinConf(JoinConfRequest request, final DDCallback callback) {
        ensureInit();
        final IConfSession session = newSession(request.getConfType());
        if (session == null) {
            if (callback != null) {
                callback.onFail(ErrorInfo2.of("no conference session available"));
            }
            return;
        }
        setCurrentSession(session);
        // The callback gets the joined session.
        session.join(request, new DDCallback() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(session);
                }
            }

            @Override
            public void onFail(ErrorInfo2 error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /** Makes a prepared (blank) session the current one; the callback gets the session. */
    public void activateBlankConf(IConfSession session, DDCallback callback) {
        ensureInit();
        if (session == null || session.getState() == IConfSession.ConfState.Ended) {
            if (callback != null) {
                callback.onFail(ErrorInfo2.of("blank conf is not available"));
            }
            return;
        }
        setCurrentSession(session);
        if (callback != null) {
            callback.onSuccess(session);
        }
    }

    /** Asks the conference service for the invitation info of the user in a conference. */
    public void getConfUserInfo(String confId, final DDCallback<MoziConfUserModel> callback) {
        MoziConfAppService service = BeanContext.getBean2(MoziConfAppService.class);
        if (service == null) {
            if (callback != null) {
                callback.onFail(ErrorInfo2.of("conference service unavailable"));
            }
            return;
        }
        service.getConfUserInfo(confId, new RequestCallback<MoziConfUserModel>() {
            @Override
            public void onLoadSuccess(MoziConfUserModel data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onException(String code, String reason, Throwable cause) {
                if (callback != null) {
                    callback.onFail(ErrorInfo2.of(code, reason));
                }
            }
        });
    }

    /**
     * A blank session for a meeting being set up (the pre-create page): made but not current and
     * not called yet; activateBlankConf later makes it current.
     */
    public void createBlankConf(CreateConfRequest request, DDCallback callback) {
        ensureInit();
        IConfSession session = newSession(request.getType());
        if (callback == null) {
            return;
        }
        if (session == null) {
            callback.onFail(ErrorInfo2.of("no conference session available"));
        } else {
            callback.onSuccess(session);
        }
    }
}
