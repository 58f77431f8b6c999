package com.alibaba.android.mozisdk.conf.service.lazy;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseService;

/**
 * Builds the services of a session when their {@link ServiceLoadRestrict} scope comes: PRE (and
 * services without the annotation) on {@link #loadServices}, RUNNING once the session runs,
 * WHEN_USE at the first {@link #getService}. Each instance is handed to the listener.
 */
public final class LazyLoadServicesManager implements IConfSession.ConfStateListener {

    /** Takes each service as it is built. */
    public interface LazyLoadListener {
        void addLazyLoadService(Class serviceInterface, BaseService service);
    }

    private static final String TAG = "LazyLoadServicesManager";

    private final IConfSession session;
    private final LazyLoadListener listener;
    private final Map<Class, Class> pending = new LinkedHashMap<>();
    private boolean loaded;

    public LazyLoadServicesManager(IConfSession session, LazyLoadListener listener) {
        this.session = session;
        this.listener = listener;
    }

    public void registerService(Class serviceInterface, Class serviceImpl) {
        synchronized (pending) {
            pending.put(serviceInterface, serviceImpl);
        }
    }

    public void addService(Class serviceInterface, Class serviceImpl) {
        registerService(serviceInterface, serviceImpl);
    }

    /** Builds the PRE services now, and the RUNNING ones now or when the session runs. */
    public void loadServices() {
        loaded = true;
        load(ServiceLoadRestrict.LoadScope.PRE);
        if (session.getState() == IConfSession.ConfState.Running) {
            load(ServiceLoadRestrict.LoadScope.RUNNING);
        } else {
            session.addConfStateListener(this);
        }
    }

    /** The service registered under the interface, built now; null when none is pending. */
    public BaseService getService(Class serviceInterface) {
        Class impl;
        synchronized (pending) {
            impl = pending.remove(serviceInterface);
        }
        return impl == null ? null : build(serviceInterface, impl);
    }

    @Override
    public void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
        if (newState == IConfSession.ConfState.Running && loaded) {
            session.removeConfStateListener(this);
            load(ServiceLoadRestrict.LoadScope.RUNNING);
        }
    }

    private void load(ServiceLoadRestrict.LoadScope scope) {
        List<Map.Entry<Class, Class>> due = new ArrayList<>();
        synchronized (pending) {
            for (Map.Entry<Class, Class> entry : new ArrayList<>(pending.entrySet())) {
                if (scopeOf(entry.getValue()) == scope) {
                    pending.remove(entry.getKey());
                    due.add(entry);
                }
            }
        }
        for (Map.Entry<Class, Class> entry : due) {
            build(entry.getKey(), entry.getValue());
        }
    }

    private static ServiceLoadRestrict.LoadScope scopeOf(Class impl) {
        ServiceLoadRestrict restrict = (ServiceLoadRestrict) impl.getAnnotation(ServiceLoadRestrict.class);
        return restrict == null ? ServiceLoadRestrict.LoadScope.PRE : restrict.value();
    }

    private BaseService build(Class serviceInterface, Class impl) {
        BaseService service;
        try {
            service = (BaseService) impl.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            DDLog.e(TAG, "cannot build " + impl.getName(), e);
            return null;
        }
        listener.addLazyLoadService(serviceInterface, service);
        return service;
    }
}
