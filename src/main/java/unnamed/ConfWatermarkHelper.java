package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.mozisdk.utils.DDCallback;

import java.util.Collections;

/**
 * The screen watermark of a meeting: the host turns it on or off for everybody. It goes to the
 * meeting as its "screen_share_watermark" extension ("1" on); source tells who asked (1 a
 * security group's meeting, 2 the host's settings) for the log.
 */
public final class ConfWatermarkHelper {

    private ConfWatermarkHelper() {
    }

    public static void setWatermarkEnabled(IConfSession session, boolean enabled, int source, DDCallback callback) {
        if (session == null) {
            return;
        }
        Logger.log("ConfWatermarkHelper", "watermark " + enabled + " from " + source);
        String value = enabled ? "1" : "0";
        ControlService control = session.getAPI(ControlService.class);
        if (control != null) {
            control.updateConfExtensionsNoAuth(Collections.singletonMap("screen_share_watermark", value), callback);
        } else if (session.getRemoteExtension() != null) {
            session.getRemoteExtension().put("screen_share_watermark", value);
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }
}
