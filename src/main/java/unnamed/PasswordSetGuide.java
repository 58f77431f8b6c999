package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/**
 * After a password was set: offers to go on with securing the account (continue) or to skip;
 * with factor supplement the user is told more checks of the account follow.
 */
public final class PasswordSetGuide {

    private PasswordSetGuide() {
    }

    public static void show(Activity activity, boolean factorSupplement, final PasswordSetGuideCallback callback) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            callback.onSkip();
            return;
        }
        new DDAppCompatAlertDialog.Builder(activity)
                .setMessage(factorSupplement ? ResourceIds4.StringResources.dt_pwd_set_guide_supplement : ResourceIds4.StringResources.input_pwd_change_success)
                .setCancelable(false)
                .setPositiveButton(ResourceIds4.StringResources.login_next, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onContinue();
                    }
                })
                .setNegativeButton(ResourceIds4.StringResources.dt_pwd_set_guide_skip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSkip();
                    }
                })
                .show();
    }
}
