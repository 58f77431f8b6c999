package com.alibaba.android.dingtalk.live.ui;

import android.content.Intent;

/** Hears the results of the pages a live page opened for one. */
public interface IActivityOnResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
