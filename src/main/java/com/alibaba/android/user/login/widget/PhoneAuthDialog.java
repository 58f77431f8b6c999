/*
 * Shows a confirm dialog with the given phone number and, when the user confirms, runs a
 * phone-auth identify request for that number through an identify presenter bound to the same
 * activity. The number is fixed at creation and read only when the button is tapped.
 */
package com.alibaba.android.user.login.widget;

import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.user.identify.tasks.IdentifyBaseTask;

import unnamed.ActivityUtils;
import unnamed.BaseIdentifyView;
import unnamed.IdentifyPresenterImpl;
import unnamed.PhoneAuthLoginTask;
import unnamed.ResourceIds4;

/**
 * Offers one-tap login with the SIM card's number for an unregistered phone ("+86-138..."); on
 * confirm the phone-auth task runs.
 */
public final class PhoneAuthDialog {

    private final String phone;

    private PhoneAuthDialog(String phone) {
        this.phone = phone;
    }

    public static PhoneAuthDialog newInstance(String phone) {
        return new PhoneAuthDialog(phone);
    }

    public void show(final Activity activity) {
        // A finishing or destroyed activity cannot host a dialog, so nothing is shown then.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        new DDAppCompatAlertDialog.Builder(activity)
                .setTitle(ResourceIds4.StringResources.dt_login_phone_auth_title)
                .setMessage(phone)
                .setPositiveButton(ResourceIds4.StringResources.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PhoneAuthLoginTask task = new PhoneAuthLoginTask(activity, "register");
                        // Sends the number without a leading plus, so "+86123" becomes "86123"; a
                        // null number is sent as an empty string.
                        String mobile = phone == null ? "" : (phone.startsWith("+") ? phone.substring(1) : phone);
                        task.request = new IdentifyBaseTask.IdentifyRequest(new IdentifyBaseTask.IdentifyParams(mobile, null));
                        // Marks the request with the step name it is traced under.
                        task.request.params.traceStep = "SimPhoneLogin";
                        new IdentifyPresenterImpl(new BaseIdentifyView(activity), task).identifyByPhoneAuth();
                    }
                })
                .setNegativeButton(ResourceIds4.StringResources.cancel, null)
                .show();
    }
}
