package unnamed;

import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The conference's feature settings: the JSON the server put in the conference's extra field
 * ("rcs_call", "function_map", "enable_conf_to_live" ...).
 */
public final class ConfFeatureUtils {

    private ConfFeatureUtils() {
    }

    /** The conference's feature JSON; null without a session or conference info. */
    public static String getFeatureJson(IConfSession session) {
        ConfInfo info = session != null ? session.getConfInfo() : null;
        return info != null ? info.extra : null;
    }
}
