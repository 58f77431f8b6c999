package com.alibaba.android.projection.activity;

import android.app.Activity;
import android.os.Bundle;

/** Passes a start from outside the cast module (a link, a notification) on to the cast page. */
public class TransferActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FocusProjectionActivity.start();
        finish();
    }
}
