package com.alibaba.android.dingtalkui.widget;

// SKELETON
public class DtCardView {
}
