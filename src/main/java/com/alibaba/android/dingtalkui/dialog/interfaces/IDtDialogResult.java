package com.alibaba.android.dingtalkui.dialog.interfaces;

/** Receives what a dialog produced (an input dialog: the entered text) when its positive button is pressed. */
public interface IDtDialogResult {
    void onDataResult(Object result);
}
