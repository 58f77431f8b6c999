package com.alibaba.android.user.login.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.user.UserBaseActivity;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

import unnamed.AuthLoginUtils;

/**
 * Another app asks to log its user in with this app's account: its request becomes the
 * authorisation page's address, opened in the web view; a request that fails the checks closes
 * the page.
 */
public class AuthLoginActivity extends UserBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = AuthLoginUtils.buildAuthLoginUrl(getIntent(), this);
        if (!TextUtils.isEmpty(url)) {
            WebViewInterface.getInstance().openUrl(this, url, "auth_login");
        }
        finish();
    }
}
