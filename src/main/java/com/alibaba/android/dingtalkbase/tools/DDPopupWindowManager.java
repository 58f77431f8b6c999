package com.alibaba.android.dingtalkbase.tools;

public class DDPopupWindowManager {

    public static class ShowDelegate {
        /** Whether a popup may show now. */
        public boolean canShow() {
            return true;
        }
    }
}
