package com.alibaba.android.user.login;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;

import unnamed.PostLoginInitializer;
import unnamed.PostLoginPreloader;
import unnamed.UserEngine;

/**
 * Post-login work for the received profile. It saves it under its own uid, notifies mail, then
 * runs the initializer and the preloader, in that order.
 */
final class SignUpWithPwdActivity$26 implements Runnable {
    final UserProfileExtensionObject userProfile;
    final SignUpWithPwdActivity activity;

    SignUpWithPwdActivity$26(SignUpWithPwdActivity signUpWithPwdActivity, UserProfileExtensionObject userProfileExtensionObject) {
        this.activity = signUpWithPwdActivity;
        this.userProfile = userProfileExtensionObject;
    }

    @Override // java.lang.Runnable
    public final void run() {
        UserEngine.getInstance().saveUserProfile(this.userProfile, this.userProfile.uid);
        MailInterface.getInstance().onLoginSuccess(this.userProfile);
        PostLoginInitializer.getInstance().init();
        PostLoginPreloader.getInstance().preload();
    }
}
