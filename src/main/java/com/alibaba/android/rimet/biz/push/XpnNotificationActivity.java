package com.alibaba.android.rimet.biz.push;

import android.app.Activity;
import android.os.Bundle;

import unnamed.XpnNotificationHandler;

/**
 * Opened by a tap on a push notification: hands the tap to the handler and closes.
 */
public class XpnNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XpnNotificationHandler.handleXpnClick(this, getIntent());
        finish();
    }
}
