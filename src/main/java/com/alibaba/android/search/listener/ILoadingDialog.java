package com.alibaba.android.search.listener;

import android.app.Activity;

/** A page that shows a loading dialog while a search runs. */
public interface ILoadingDialog {
    Activity getHostActivity();

    void iShowLoadingDialog();

    void iDismissLoadingDialog();
}
