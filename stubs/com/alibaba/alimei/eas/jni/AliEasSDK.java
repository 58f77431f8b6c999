// Stand-in for the native Exchange (EAS) mail engine's entry: no engine runs here. It keeps what the
// app sets (logger, level, threads, transport, account and network answers) and one push service per
// account, which keeps its listener, asks it for the folders to watch and for the watch alarm.
package com.alibaba.alimei.eas.jni;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadFactory;

public final class AliEasSDK {

    /** Seconds between two watches of a push service (the engine's heartbeat). */
    public static final long WATCH_INTERVAL = 480L;

    private static final Map<String, PushService> SERVICES = new ConcurrentHashMap<>();
    private static final NetworkListener NETWORK_LISTENER = new NetworkListener();

    private static volatile boolean initialized;
    private static volatile int logLevel;
    private static volatile Object logger;
    private static volatile ThreadFactory threadFactory;
    private static volatile EasHttpClient httpClient;
    private static volatile EasAccountListener accountListener;
    private static volatile EasNetworkInterface networkInterface;

    private AliEasSDK() {
    }

    public static void init(Object options, Object initHandler) {
        initialized = true;
    }

    public static void setLogger(Object value) {
        logger = value;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setThreadFactory(ThreadFactory factory) {
        threadFactory = factory;
    }

    public static void setHttpClient(EasHttpClient client) {
        httpClient = client;
    }

    public static void setAccountListener(EasAccountListener listener) {
        accountListener = listener;
    }

    public static void setNetworkInterface(EasNetworkInterface value) {
        networkInterface = value;
    }

    public static NetworkListener getNetworkListener() {
        return NETWORK_LISTENER;
    }

    /** The account's push service; made when create is true and there is none yet. */
    public static PushService getPushService(String accountName, boolean create) {
        PushService service = SERVICES.get(accountName);
        if (service == null && create) {
            service = new PushService(accountName);
            SERVICES.put(accountName, service);
        }
        return service;
    }

    /** Told by the app when the network changes: the started services watch again once it is back. */
    public static final class NetworkListener {
        public void onNetworkChanged(boolean available) {
            if (!available) {
                return;
            }
            for (PushService service : SERVICES.values()) {
                if (service.isStarted()) {
                    service.watch();
                }
            }
        }
    }

    /** One account's push: started with a listener, it watches the folders the listener names. */
    public static final class PushService {
        private final String accountName;
        private volatile EasOnPushChangedListener listener;
        private volatile boolean started;
        private final List<String> folders = new ArrayList<>();

        PushService(String accountName) {
            this.accountName = accountName;
        }

        public void startPushService(boolean restart, EasOnPushChangedListener pushListener) {
            if (started && !restart) {
                return;
            }
            listener = pushListener;
            started = accountListener == null || accountListener.isAccountLogin(accountName);
            if (started) {
                watch();
            }
        }

        public void stopPushService() {
            started = false;
        }

        public boolean isStarted() {
            return started;
        }

        synchronized void watch() {
            EasOnPushChangedListener current = listener;
            if (current == null || (networkInterface != null && !networkInterface.isNetworkAvailable())) {
                return;
            }
            folders.clear();
            List<String> mail = current.getSubscribleMailFolders(accountName);
            if (mail != null) {
                folders.addAll(mail);
            }
            List<String> calendar = current.getSubscribleCalendarFolders(accountName);
            if (calendar != null) {
                folders.addAll(calendar);
            }
            current.updatePushWatchAlarm(WATCH_INTERVAL);
        }

        /** The server's word that these folders changed: a watched one is pushed to the listener. */
        public void onFoldersChanged(List<String> changed) {
            EasOnPushChangedListener current = listener;
            if (!started || current == null || changed == null) {
                return;
            }
            ArrayList<String> pushed = new ArrayList<>();
            synchronized (this) {
                for (String folder : changed) {
                    if (folders.contains(folder)) {
                        pushed.add(folder);
                    }
                }
            }
            if (!pushed.isEmpty()) {
                current.onPushChanged(new EasPushResult(accountName, pushed));
            }
        }
    }
}
