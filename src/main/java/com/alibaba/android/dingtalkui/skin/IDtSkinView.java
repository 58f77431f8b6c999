package com.alibaba.android.dingtalkui.skin;

// SKELETON
public interface IDtSkinView {
}
