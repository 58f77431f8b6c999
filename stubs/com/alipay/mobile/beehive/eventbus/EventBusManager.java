// Stand-in for the payment app UI kit's event bus: subscribers by action, delivered on the thread asked.
package com.alipay.mobile.beehive.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBusManager {

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String mName;
    private final Map<String, List<Object[]>> mSubscribers = new ConcurrentHashMap<>();

    public EventBusManager(String name) {
        this.mName = name;
    }

    public void register(IEventSubscriber subscriber, ThreadMode mode, String... actions) {
        if (subscriber == null || actions == null) {
            return;
        }
        for (String a : actions) {
            List<Object[]> list = mSubscribers.get(a);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                mSubscribers.put(a, list);
            }
            list.add(new Object[]{subscriber, mode == null ? ThreadMode.CURRENT : mode});
        }
    }

    public void unregister(IEventSubscriber subscriber) {
        for (List<Object[]> list : mSubscribers.values()) {
            for (Object[] e : list) {
                if (e[0] == subscriber) {
                    list.remove(e);
                }
            }
        }
    }

    public void post(final Object data, final String action) {
        List<Object[]> list = action == null ? null : mSubscribers.get(action);
        if (list == null) {
            return;
        }
        for (Object[] e : list) {
            final IEventSubscriber s = (IEventSubscriber) e[0];
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    s.onEvent(action, data);
                }
            };
            switch ((ThreadMode) e[1]) {
                case UI:
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        r.run();
                    } else {
                        MAIN.post(r);
                    }
                    break;
                case BACKGROUND:
                    BACKGROUND.execute(r);
                    break;
                default:
                    r.run();
                    break;
            }
        }
    }
}
