package unnamed;

import android.content.Context;

/** The app's config, holding the application context that the startup's config task sets. */
public final class AppConfig {

    public static final Companion companion = new Companion();

    public Context context;

    private AppConfig() {
    }

    public static final class Companion {
        private static final AppConfig INSTANCE = new AppConfig();

        private Companion() {
        }

        public static AppConfig getInstance() {
            return INSTANCE;
        }
    }
}
