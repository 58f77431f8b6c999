package com.alibaba.android.dingtalkbase.widgets.views;

public class CustomDialog extends android.app.Dialog {
    public CustomDialog(android.content.Context p0) {
        super(p0);
    }

    public Object title;

    public boolean closable;

    public Object negativeText;

    public Object negativeListener;

    public Object positiveText;

    public Object positiveListener;

}
