package unnamed;

import android.content.Context;

/** The AI sports pieces' common settings: the application context they work in. */
public final class AiCommonConfig {

    private static final AiCommonConfig INSTANCE = new AiCommonConfig();

    private AiCommonConfig() {
    }

    public static AiCommonConfig getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContextHolder.getContext();
    }
}
