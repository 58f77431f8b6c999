package com.alibaba.android.dingtalkbase.tools;

// SKELETON
public class DDPopupWindowManager {

    public static class ShowDelegate {
    }
}
