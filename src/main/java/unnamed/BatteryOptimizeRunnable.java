/*
 * Shows a non-cancelable dialog on the given activity asking the user to let the app ignore
 * battery optimizations. Confirming opens the system request screen for this app's package and
 * then records in preferences that the prompt was answered. Nothing is shown if the activity is no
 * longer alive when the runnable executes.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

public final class BatteryOptimizeRunnable implements Runnable {
    final Activity activity;

    public BatteryOptimizeRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The dialog needs a live host window, so the run is dropped when ActivityUtils.isAlive
        // rejects the activity.
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        new DDAppCompatAlertDialog.Builder(activity)
                .setTitle(R.string.dt_app_name)
                .setMessage(R.string.ignore_battery_opt_TIP)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        try {
                            // If no screen handles this action, startActivity throws; the catch
                            // only prints the trace, so the preference below is still written.
                            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                            // The "package:<name>" data URI tells the system which app the
                            // exemption request is for.
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PreferenceStore.putBoolean(null, "pref_key_ignore_battery_optimize", true);
                    }
                })
                .show();
    }
}
