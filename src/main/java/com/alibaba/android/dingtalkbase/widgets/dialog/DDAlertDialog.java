package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/**
 * The app's alert dialog, built with {@link Builder}.
 */
public class DDAlertDialog {

    public static class Builder extends DDAppCompatAlertDialog.Builder {
        private final Context context;

        public Builder(Context context) {
            super(context);
            this.context = context;
        }

        /** Shows the dialog unless its screen is finishing; cancelable as given. */
        public AlertDialog show(boolean cancelable) {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return null;
            }
            setCancelable(cancelable);
            return show();
        }
    }
}
