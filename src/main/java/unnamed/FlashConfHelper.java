package unnamed;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * Taps on a flash meeting's float window: the meeting's page comes back over the foreground page.
 */
public final class FlashConfHelper {

    public static final FlashConfHelper INSTANCE = new FlashConfHelper();

    private FlashConfHelper() {
    }

    /** The current session when it is a flash meeting, otherwise null. */
    public static IConfSession getService() {
        IConfSession session = ConfEngine.getInstance().getCurrentSession();
        return FlashConfUtils.isFlashConf(session) ? session : null;
    }

    /**
     * Reopens the meeting's page; false when there is no flash meeting or no foreground page to
     * open it over.
     */
    public static boolean handle(IConfSession session) {
        if (session == null || TeleConfTools.getForegroundActivity() == null) {
            return false;
        }
        FlashConfManager.INSTANCE.resume(session);
        return true;
    }
}
