/*
 * Holds an activity and a dialog builder and, when run, shows the dialog only if the activity is
 * still alive, so a late run on a finished page does nothing.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/** Shows a dialog later, if its activity is still alive then. */
public final class ShowDialogTask implements Runnable {
    private final Activity activity;
    private final DDAppCompatAlertDialog.Builder builder;

    public ShowDialogTask(Activity activity, DDAppCompatAlertDialog.Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void run() {
        if (ActivityUtils.isActivityAlive(activity)) {
            builder.show();
        }
    }
}
