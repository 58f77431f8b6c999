/*
 * Button handler for declining to open settings in the Bluetooth-connect permission check: it
 * records a failed rate statistic for that check and logs the cancel.
 */
package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

public final class BluetoothPermissionCancelListener implements DialogInterface.OnClickListener {
    @Override
    final public void onClick(DialogInterface dialog, int which) {
        // The statistics artifact is cast and used without a null check, so it has to be
        // registered before this handler runs.
        Statistics statistics = (Statistics)Doraemon.getArtifact("STATISTICS");
        statistics.commitRateFail("mcs_android", "check_bluetooth_permission_for_android12", "", "");
        DDLog.d("BluetoothPermissionHelper", "checkBluetoothPermission, cancel go to setting");
    }
}
