package com.alibaba.android.projection.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

import unnamed.R;
import unnamed.ShareInfoApi;

/**
 * Asks for the verification code the projector shows and has the share server check it with the
 * cast code. The dialog stays open until the caller dismisses it, so a wrong code can be retyped.
 */
final class VerfCodeHelper {
    final Activity activity;
    private DDAppCompatAlertDialog.Builder builder;

    VerfCodeHelper(Activity activity) {
        this.activity = activity;
    }

    void check(final String castCode, final ApiEventListener listener) {
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder = new DDAppCompatAlertDialog.Builder(activity);
        builder.setTitle(R.string.dt_focus_verification_code);
        builder.setView(input);
        builder.setPositiveButton(R.string.dt_common_ok, null);
        builder.setNegativeButton(R.string.dt_common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        builder.show().getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v ->
                ShareInfoApi.checkVerifyCode(castCode, input.getText().toString(), listener));
    }

    void dismiss() {
        if (builder != null) {
            builder.dismissDialog();
        }
    }

    void onVerifySuccess() {
        dismiss();
    }
}
