package com.alibaba.android.dingtalkui.dialog;

public class DtInputDialogFragment {

    public static class Builder {
        public Object setResultCallback(Object p0) {
            return null;
        }
    }
}
