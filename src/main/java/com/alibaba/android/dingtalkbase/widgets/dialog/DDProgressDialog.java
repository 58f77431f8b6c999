package com.alibaba.android.dingtalkbase.widgets.dialog;

public class DDProgressDialog extends android.app.ProgressDialog {
    public DDProgressDialog(android.content.Context p0) {
        super(p0);
    }

}
