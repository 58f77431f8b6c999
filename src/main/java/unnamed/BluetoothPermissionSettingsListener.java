/*
 * Button handler for going to settings in the Bluetooth-connect permission check: it dismisses the
 * builder's dialog, checks whether the permission is now held, then records a success statistic
 * and logs that result.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

public final class BluetoothPermissionSettingsListener implements DialogInterface.OnClickListener {
    /**
     * The builder whose dialog this click dismisses; the caller passes it in together with the
     * activity.
     */
    final DDAppCompatAlertDialog.Builder builder;
    final Activity activity;


    public BluetoothPermissionSettingsListener(DDAppCompatAlertDialog.Builder builder, Activity activity) {
        this.builder = builder;
        this.activity = activity;
    }

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        this.builder.dismiss();
        // Stays false when the activity is no longer valid, so the log then reports false without
        // querying the permission.
        boolean open = false;
        if (ActivityUtils.isActivityValid(activity)){
            open = PermissionUtils.hasPermission(activity, "android.permission.BLUETOOTH_CONNECT");
        }
        Statistics statistics = (Statistics)Doraemon.getArtifact("STATISTICS");
        // The success statistic is committed whether or not the permission is held; only the log
        // line carries the permission result.
        statistics.commitRateSuccess("mcs_android", "check_bluetooth_permission_for_android12");
        DDLog.d("BluetoothPermissionHelper", "checkBluetoothPermission, go to setting " + open);
    }
}
