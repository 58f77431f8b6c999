package unnamed;

import java.util.Map;


/** Events of the login pages: an event on a page, and what the user chose in a login dialog. */
public final class LoginEventTracker {
    private LoginEventTracker() {
    }

    public static void trackPageEvent(String pageName, String spmCnt, String event, Map<String, String> args) {
        // The page name stands for the page; its spm is not sent apart.
        SpmTracker.getInstance().uploadClickPropsWithSpmD(pageName, event, args);
    }

    public static void trackAction(String action) {
        SpmTracker.getInstance().uploadClickPropsWithSpmD("notRegister_" + action);
    }
}
