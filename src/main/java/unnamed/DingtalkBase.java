package unnamed;

import android.app.Application;
import android.content.Context;

/** The app's base context, for code that reaches it through an instance. */
public final class DingtalkBase {

    private static final DingtalkBase INSTANCE = new DingtalkBase();

    private DingtalkBase() {
    }

    public static DingtalkBase getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContextHolder.getContext();
    }

    public Application getApplication() {
        return AppContextHolder.getInstance().getApplication();
    }
}
