package com.alibaba.android.dingtalkbase.tools;

public class DDPopupWindowManager {

    public static class ShowDelegate {
    }
}
