package com.alibaba.android.dingtalkui.widget;

public class DtCardView {
}
