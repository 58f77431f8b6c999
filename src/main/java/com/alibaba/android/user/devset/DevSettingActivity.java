package com.alibaba.android.user.devset;

import android.app.Activity;

/**
 * Developer settings page. Its OAuth address override is read before each sign-in request; null
 * (the default) means the built-in address.
 */
public class DevSettingActivity extends Activity {
    public static String oAuthUrl;
    /** Same override as oAuthUrl, under the name the password page reads. */
    public static String oauthUrl;
}
