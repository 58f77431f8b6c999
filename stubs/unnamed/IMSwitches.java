// Stand-in for the IM engine's switches, read from the remote config (on unless turned off).
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

public final class IMSwitches {

    private IMSwitches() {
    }

    public static boolean isUpdateToViewAllEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", "update_to_view_all_enable", true);
    }
}
