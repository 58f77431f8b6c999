package com.alibaba.android.dingtalkbase.unifyfloatwindow;

public interface IUnifyFloatWindowCallback {
}
