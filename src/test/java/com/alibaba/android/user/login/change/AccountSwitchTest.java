package com.alibaba.android.user.login.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.user.datasource.LoginRecordDataSource;
import com.alibaba.android.user.login.NewUserLoginActivity;
import com.alibaba.android.user.login.change.model.LoginRecordObject;
import com.alibaba.dingtalk.cspace.upload.SpaceUploadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.io.File;
import java.nio.file.Files;

import unnamed.R;
import unnamed.ServiceLocator;
import unnamed.UserEngine;

/** Switching between the accounts this device signed in with. */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
    }

    @Test
    public void switchingToARecordWithoutAProfileFallsBackToLoginWithItsNumber() throws InterruptedException {
        UserProfileExtensionObject me = new UserProfileExtensionObject();
        me.uid = 7001L;
        me.nick = "Kim";
        UserEngine.getInstance().setCurrentUid(7001L);
        UserEngine.getInstance().saveUserProfile(me, 7001L);
        UserEngine.getInstance().setLogin(true);

        AccountSwitchActivity activity = Robolectric.buildActivity(AccountSwitchActivity.class).setup().get();
        settle();
        assertEquals(1, activity.presenter.getViewModels().size());
        LoginRecordObject mine = activity.presenter.getViewModels().get(0).record;
        activity.presenter.switchAccount(mine);
        assertNull(shadowOf(activity).getNextStartedActivity());

        LoginRecordDataSource records = (LoginRecordDataSource) ServiceLocator.getInstance().getService("LoginRecordDataSourceImpl");
        LoginRecordObject other = new LoginRecordObject();
        other.openId = 7002L;
        other.mobile = "13700000009";
        other.stateCode = "+86";
        other.accessToken = "token";
        other.groupId = mine.groupId;
        records.saveRecord(other);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.presenter.login(other);
        assertEquals(activity.getString(R.string.network_no_connection), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(wifi);

        activity.presenter.switchAccount(other);
        settle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13700000009", login.getStringExtra("phone"));
    }

    @Test
    public void signingOutForAnotherAccountDropsTheUploadsOfTheOneSignedOut() throws Exception {
        UserEngine.getInstance().setCurrentUid(7101L);
        UserEngine.getInstance().setLogin(true);
        AccountSwitchActivity activity = Robolectric.buildActivity(AccountSwitchActivity.class).setup().get();
        settle();
        File file = new File(activity.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        SpaceUploadManager uploads = SpaceUploadManager.getInstance();
        uploads.pause(uploads.add(activity, Uri.fromFile(file), "7", "/"));
        assertFalse(uploads.getUploads().isEmpty());

        activity.presenter.loginOther();
        settle();
        assertTrue(uploads.getUploads().isEmpty());
        assertEquals(NewUserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
