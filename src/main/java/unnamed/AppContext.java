package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * The app's application object, for code that reaches it through an instance.
 */
public final class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return AppContextHolder.getInstance().getApplication();
    }

    public Context getContext() {
        return AppContextHolder.getContext();
    }
}
