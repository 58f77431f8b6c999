/*
 * Covers the push-tap activity in two cases. The first posts one notification, then taps with and
 * without a targetUrl. It checks that the activity finishes, the notification is cleared, and the
 * next started intent carries the URL or a home page. The second signs in user 71 in the IM engine
 * and runs only CurrentUserInitTask to load that sign-in, then turns on conflict reports through a
 * preference. A tap for openId 72 must go home and be reported, while a tap for 71 opens its URL.
 * The finally block logs out and kicks out so no sign-in leaks into other tests.
 */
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

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.wukong.auth.AuthService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.LaunchRegistry;
import unnamed.LaunchTask;
import unnamed.PreferenceStore;
import unnamed.UserEngine;
import unnamed.XpnConflictService;

/**
 * A tap on a push notification clears the notifications and opens its URL, or the home page without one;
 * with conflict reports on, a push for another user than the one whose sign-in the start loaded is reported
 * and goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class XpnNotificationActivityTest {

    @Test
    public void tapOpensTheTargetUrlOrHome() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A posted notification gives the size check something that the tap must clear.
        manager.notify(7, new Notification.Builder(app).setSmallIcon(android.R.drawable.stat_notify_chat).build());
        String url = "https://page.example/chat?contentType=2&openId=5";
        XpnNotificationActivity activity = Robolectric.buildActivity(XpnNotificationActivity.class,
                new Intent().setClassName(app, XpnNotificationActivity.class.getName())
                        .putExtra("xpnType", "im").putExtra("targetUrl", url)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(manager).size());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        // The started intent's data is the URL string unchanged, query parameters included.
        assertEquals(url, String.valueOf(opened.getData()));

        XpnNotificationActivity noUrl = Robolectric.buildActivity(XpnNotificationActivity.class,
                new Intent().setClassName(app, XpnNotificationActivity.class.getName()).putExtra("xpnType", "im"))
                .setup().get();
        Intent home = shadowOf(noUrl).getNextStartedActivity();
        assertNotNull(home);
        // Without a targetUrl, the fallback intent's data contains the home page path.
        assertTrue(String.valueOf(home.getData()).contains("/ding/home.html"));
    }

    @Test
    public void tapForAnotherThanTheSignedInUserIsReportedAndGoesHome() {
        Application app = RuntimeEnvironment.getApplication();
        // a sign-in kept from an earlier run: the IM engine holds it, and the start loads it into the app
        UserEngine.getInstance().onKickOut();
        ImTestSupport.login(71);
        try {
            // Only the task named CurrentUserInitTask is run, with a fresh LaunchContext, instead
            // of the whole start.
            for (LaunchTask task : LaunchRegistry.getInstance().createTasks.getTasks()) {
                if ("CurrentUserInitTask".equals(task.getName())) {
                    task.run(new LaunchContext(app));
                }
            }
            PreferenceStore.putBoolean(null, "xpn_error_report_enable_android", true);

            XpnNotificationActivity tap = Robolectric.buildActivity(XpnNotificationActivity.class,
                    new Intent().setClassName(app, XpnNotificationActivity.class.getName())
                            .putExtra("targetUrl", "https://page.example/chat?openId=72")).setup().get();
            // openId 72 differs from the loaded user 71, so the tap goes home and the last
            // reported event carries 72.
            assertTrue(String.valueOf(shadowOf(tap).getNextStartedActivity().getData()).contains("/ding/home.html"));
            List<XpnConflictService.ConflictEvent> reported = XpnConflictService.getInstance().getEvents();
            assertEquals(72, reported.get(reported.size() - 1).openId);

            String mine = "https://page.example/chat?openId=71";
            XpnNotificationActivity myTap = Robolectric.buildActivity(XpnNotificationActivity.class,
                    new Intent().setClassName(app, XpnNotificationActivity.class.getName()).putExtra("targetUrl", mine)).setup().get();
            assertEquals(mine, String.valueOf(shadowOf(myTap).getNextStartedActivity().getData()));
            // Compares the event count with the list obtained after the first tap, expecting the
            // signed-in user's own push not to be reported.
            assertEquals(reported.size(), XpnConflictService.getInstance().getEvents().size());
        } finally {
            AuthService.getInstance().logout();
            UserEngine.getInstance().onKickOut();
        }
    }
}
