package com.alibaba.android.dingtalkbase.widgets.views;

public class CustomDialogV3 extends android.app.Dialog {
    public CustomDialogV3(android.content.Context p0) {
        super(p0);
    }

}
