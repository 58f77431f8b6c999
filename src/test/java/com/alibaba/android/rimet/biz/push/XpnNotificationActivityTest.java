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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on a push notification clears the notifications and opens its URL, or the home page without one. */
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
}
