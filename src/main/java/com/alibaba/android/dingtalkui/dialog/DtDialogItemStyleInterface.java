package com.alibaba.android.dingtalkui.dialog;

import android.graphics.Typeface;

/** How a row of a list dialog writes its text. */
public interface DtDialogItemStyleInterface {

    int getContentTextColorRes();

    Typeface getContentTextTypeface();
}
