package com.alibaba.dingtalk.flutterimpl.container;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

/**
 * The screen that holds a Flutter page opened by the router.
 */
public class DTFlutterActivity extends DingtalkBaseActivity {

    /** Closes the page, and with it this screen. */
    public void closePage() {
        finish();
    }
}
