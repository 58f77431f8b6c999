package com.alibaba.android.mcslive;

import android.app.Application;

/** The live engine of link-mic lives: set up once with the app, and told what the app provides. */
public class LiveEngine {

    /** What the engine asks of the app: the user and device it runs for. */
    public interface EngineAdapter {
        String getUserId();

        String getDeviceId();
    }

    /** Set by the app once the engine is set up. */
    public static EngineAdapter engineAdapter;

    private Application application;

    public static final class InstanceHolder {
        private static final LiveEngine INSTANCE = new LiveEngine();

        private InstanceHolder() {
        }

        public static LiveEngine getInstance() {
            return INSTANCE;
        }
    }

    public synchronized void init(Application application) {
        if (this.application == null) {
            this.application = application;
        }
    }

    public boolean isInitialized() {
        return application != null;
    }

    public Application getApplication() {
        return application;
    }
}
