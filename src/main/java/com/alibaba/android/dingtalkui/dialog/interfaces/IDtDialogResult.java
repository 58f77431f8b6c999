package com.alibaba.android.dingtalkui.dialog.interfaces;

// SKELETON
public interface IDtDialogResult {
}
