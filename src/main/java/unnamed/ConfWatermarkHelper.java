package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.mozisdk.utils.DDCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen watermark of a meeting: the host turns it on or off for everybody. It goes to the
 * meeting as its "screen_watermark" extension ("1" on), with "screen_watermark_source" telling who
 * asked (1 a security group's meeting, 2 the host's settings).
 */
public final class ConfWatermarkHelper {

    private ConfWatermarkHelper() {
    }

    public static void setWatermarkEnabled(IConfSession session, boolean enabled, int source, DDCallback callback) {
        if (session == null) {
            return;
        }
        Map<String, String> extensions = new HashMap<>();
        extensions.put("screen_watermark", enabled ? "1" : "0");
        extensions.put("screen_watermark_source", String.valueOf(source));
        ControlService control = session.getAPI(ControlService.class);
        if (control != null) {
            control.updateConfExtensionsNoAuth(extensions, callback);
        } else if (session.getRemoteExtension() != null) {
            session.getRemoteExtension().putAll(extensions);
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }
}
