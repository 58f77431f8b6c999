package com.alibaba.android.dingtalkui.skin;

public interface IDtSkinView {
}
