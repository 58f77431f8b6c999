package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDCallback;

/** A meeting started from a security group carries the screen watermark. */
public final class SecurityGroupHelper {

    private SecurityGroupHelper() {
    }

    /** Turns the meeting's watermark on or off on behalf of the group (source as ConfWatermarkHelper's). */
    public static void configure(IConfSession session, boolean watermark, int source, DDCallback callback) {
        ConfWatermarkHelper.setWatermarkEnabled(session, watermark, source, callback);
    }
}
