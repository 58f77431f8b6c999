package com.alibaba.android.teleconf.mozi.behavior;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ConfBehavior;

/**
 * Gives every new meeting its behaviors (notices, results, status broadcasts and the like): the
 * registered factories make them, each gets the session and starts, hears its state changes, and
 * is terminated when the meeting ends.
 */
public final class BehaviorManager {

    /** Makes the behaviors of one meeting. */
    public interface BehaviorFactory {
        List<ConfBehavior> createBehaviors(IConfSession session);
    }

    private static final BehaviorManager INSTANCE = new BehaviorManager();

    private final List<BehaviorFactory> factories = new CopyOnWriteArrayList<>();
    private final Map<IConfSession, List<ConfBehavior>> behaviors =
            Collections.synchronizedMap(new WeakHashMap<IConfSession, List<ConfBehavior>>());
    private boolean listening;

    private BehaviorManager() {
    }

    public static BehaviorManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(BehaviorFactory factory) {
        if (factory != null && !factories.contains(factory)) {
            factories.add(factory);
        }
        if (!listening) {
            listening = true;
            ConfEngine.getInstance().addConfListener(new ConfEngine.ConfListener() {
                @Override
                public void onNewConf(IConfSession session) {
                    attach(session);
                }
            });
        }
    }

    /**
     * Gives session its behaviors, once. A session not started yet gets them when it starts: a
     * behavior reaches the session's services (messages and the like) when its session is set.
     */
    public void attach(final IConfSession session) {
        if (session == null || behaviors.containsKey(session)) {
            return;
        }
        if (session.getState() == IConfSession.ConfState.Init) {
            session.addConfStateListener(new IConfSession.ConfStateListener() {
                @Override
                public void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
                    session.removeConfStateListener(this);
                    if (newState != IConfSession.ConfState.Ended) {
                        attach(session);
                    }
                }
            });
            return;
        }
        final List<ConfBehavior> list = new ArrayList<>();
        for (BehaviorFactory factory : factories) {
            List<ConfBehavior> made = factory.createBehaviors(session);
            if (made != null) {
                list.addAll(made);
            }
        }
        behaviors.put(session, list);
        // release() is where a behavior starts (registers its listeners); terminate() stops it.
        for (ConfBehavior behavior : list) {
            behavior.setSession(session);
            behavior.release();
        }
        session.addConfStateListener(new IConfSession.ConfStateListener() {
            @Override
            public void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
                for (ConfBehavior behavior : list) {
                    behavior.onStateChange(oldState, newState);
                }
                if (newState == IConfSession.ConfState.Ended) {
                    session.removeConfStateListener(this);
                    for (ConfBehavior behavior : list) {
                        behavior.terminate();
                    }
                    behaviors.remove(session);
                }
            }
        });
    }

    /** The session's behavior of type, or null. */
    public <T> T getBehavior(IConfSession session, Class<T> type) {
        List<ConfBehavior> list = session == null ? null : behaviors.get(session);
        if (list != null) {
            for (ConfBehavior behavior : list) {
                if (type.isInstance(behavior)) {
                    return type.cast(behavior);
                }
            }
        }
        return null;
    }
}
