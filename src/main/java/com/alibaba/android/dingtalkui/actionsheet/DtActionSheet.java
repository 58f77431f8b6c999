package com.alibaba.android.dingtalkui.actionsheet;

import android.content.Context;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/**
 * An action sheet shown as a list dialog: a title over the rows of an adapter.
 */
public class DtActionSheet {

    public static class Builder extends DDAppCompatAlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
