package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.mozisdk.utils.DDCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen watermark of a meeting: the host turns it on or off for everybody. It goes to the
 * meeting as its "screen_share_watermark" extension ("1" on), with who asked as
 * "screen_share_watermark_source" (1 a security group's meeting, 2 the host's settings).
 */
public final class ConfWatermarkHelper {

    static final String KEY = "screen_share_watermark";
    static final String KEY_SOURCE = "screen_share_watermark_source";

    private ConfWatermarkHelper() {
    }

    public static void setWatermarkEnabled(IConfSession session, boolean enabled, int source, DDCallback callback) {
        if (session == null) {
            return;
        }
        Logger.log("ConfWatermarkHelper", "watermark " + enabled + " from " + source);
        Map<String, String> values = new HashMap<>();
        values.put(KEY_SOURCE, String.valueOf(source));
        values.put(KEY, enabled ? "1" : "0");
        ControlService control = session.getAPI(ControlService.class);
        if (control != null) {
            control.updateConfExtensionsNoAuth(values, callback);
        } else if (session.getRemoteExtension() != null) {
            session.getRemoteExtension().put(KEY_SOURCE, values.get(KEY_SOURCE));
            session.getRemoteExtension().put(KEY, values.get(KEY));
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }
}
