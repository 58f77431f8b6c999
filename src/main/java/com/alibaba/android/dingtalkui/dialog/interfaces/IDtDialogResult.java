package com.alibaba.android.dingtalkui.dialog.interfaces;

public interface IDtDialogResult {
}
