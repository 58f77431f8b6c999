/*
 * Reads the remote switch for exclusive package upgrades, treating a missing value as off.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;

public final class ExclusivePackageUpgradeSwitch {

    public static boolean isExclusivePackageUpgradeEnabled() {
        return GaeaConfigInterface.getInstance().getKeyBoolean(GaeaConfigKey.EXCLUSIVE_PACKAGE_DT_UPGRADE_ENABLE, false);
    }

}
