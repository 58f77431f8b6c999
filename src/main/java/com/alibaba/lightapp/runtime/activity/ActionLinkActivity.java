package com.alibaba.lightapp.runtime.activity;

import android.app.Activity;
import android.os.Bundle;

import unnamed.RuntimeNavigator;

/**
 * Takes the app's own action links (workchat://workchatclient/action/... and
 * dingtalk://dingtalkclient/action/...) opened as pages, hands each on to the central router with
 * the intent's extras, and closes.
 */
public class ActionLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        bundle.putString("url", getIntent().getDataString());
        RuntimeNavigator.open(this, bundle);
        finish();
    }
}
