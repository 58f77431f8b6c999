package com.alibaba.android.dingtalkbase.unifyfloatwindow;

// SKELETON
public interface IUnifyFloatWindowCallback {
}
