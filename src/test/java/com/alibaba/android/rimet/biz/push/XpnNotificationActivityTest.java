package com.alibaba.android.rimet.biz.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.user.login.SignUpWithPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.LoginRpcClient;
import unnamed.PreferenceStore;
import unnamed.R;
import unnamed.XpnConflictService;

/**
 * A tap on a push notification clears the notifications and opens its URL, or the home page without one;
 * with conflict reports on, a push for another user than the signed-in one is reported and goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class XpnNotificationActivityTest {

    @Test
    public void tapOpensTheTargetUrlOrHome() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(7, new Notification.Builder(app).setSmallIcon(android.R.drawable.stat_notify_chat).build());
        String url = "https://page.example/chat?contentType=2&openId=5";
        XpnNotificationActivity activity = Robolectric.buildActivity(XpnNotificationActivity.class,
                new Intent().setClassName(app, XpnNotificationActivity.class.getName())
                        .putExtra("xpnType", "im").putExtra("targetUrl", url)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(manager).size());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(url, String.valueOf(opened.getData()));

        XpnNotificationActivity noUrl = Robolectric.buildActivity(XpnNotificationActivity.class,
                new Intent().setClassName(app, XpnNotificationActivity.class.getName()).putExtra("xpnType", "im"))
                .setup().get();
        Intent home = shadowOf(noUrl).getNextStartedActivity();
        assertNotNull(home);
        assertTrue(String.valueOf(home.getData()).contains("/ding/home.html"));
    }

    @Test
    public void tapForAnotherThanTheSignedInUserIsReportedAndGoesHome() {
        Application app = RuntimeEnvironment.getApplication();
        LoginRpcClient.Account me = LoginRpcClient.getInstance().register("+86-13900000071", "password1", "Xia");
        SignUpWithPwdActivity login = Robolectric.buildActivity(SignUpWithPwdActivity.class, new Intent(app, SignUpWithPwdActivity.class)
                .putExtra("phone", "13900000071").putExtra("areaCode", "+86")).setup().get();
        ((EditText) login.findViewById(R.id.et_pwd_login_password)).setText("password1");
        login.findViewById(R.id.btn_pwd_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceStore.putBoolean(null, "xpn_error_report_enable_android", true);

        long other = me.uid + 1;
        XpnNotificationActivity tap = Robolectric.buildActivity(XpnNotificationActivity.class,
                new Intent().setClassName(app, XpnNotificationActivity.class.getName())
                        .putExtra("targetUrl", "https://page.example/chat?openId=" + other)).setup().get();
        assertTrue(String.valueOf(shadowOf(tap).getNextStartedActivity().getData()).contains("/ding/home.html"));
        List<XpnConflictService.ConflictEvent> reported = XpnConflictService.getInstance().getEvents();
        assertEquals(other, reported.get(reported.size() - 1).openId);

        String mine = "https://page.example/chat?openId=" + me.uid;
        XpnNotificationActivity myTap = Robolectric.buildActivity(XpnNotificationActivity.class,
                new Intent().setClassName(app, XpnNotificationActivity.class.getName()).putExtra("targetUrl", mine)).setup().get();
        assertEquals(mine, String.valueOf(shadowOf(myTap).getNextStartedActivity().getData()));
        assertEquals(reported.size(), XpnConflictService.getInstance().getEvents().size());
    }
}
