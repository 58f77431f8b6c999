package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ScreencastService;

/** Ends this device's screen share in a meeting (the stop buttons of the share bar and tiles). */
public final class ScreenShareController {

    private ScreenShareController() {
    }

    /** Stops the cast when one runs; a null session or one without the service is left alone. */
    public static void stopScreenShare(Context context, IConfSession session) {
        ScreencastService service = session == null ? null : session.getScreencastService();
        if (service != null && service.isScreencasting()) {
            service.stopScreencast();
        }
    }

    public static void stopScreenCast(Context context, IConfSession session) {
        stopScreenShare(context, session);
    }
}
