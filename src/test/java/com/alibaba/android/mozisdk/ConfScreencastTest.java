/*
 * Drives a screen share through ScreencastService in three steps. Without a NotificationFactory
 * the start fails with a message beginning "notification is necessary", and no sharing begins.
 * With a factory the start launches ScreenCastAppService, reports no error and marks the local
 * member as sharing. A stop issued right after a new start cancels that pending request with
 * "screen cast request canceled".
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ScreencastService;
import com.alibaba.android.mozisdk.mozi.client.screencast.NotificationFactory;
import com.alibaba.android.mozisdk.mozi.client.screencast.ScreenCastAppService;
import com.alibaba.android.mozisdk.mozi.client.screencast.ScreenCaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Sharing the screen needs the foreground service's notification on Android 10, and can be cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ConfScreencastTest {

    @Test
    public void screenSharingStartsItsForegroundServiceAndNeedsItsNotification() {
        ConfTestEngine.init("7001");
        IConfSession session = ConfTestEngine.call("shared");
        ScreencastService screencast = session.getAPI(ScreencastService.class);
        ScreenCaster.CastParam param = new ScreenCaster.CastParam();
        param.intent = new Intent("projection-consent");

        ConfTestEngine.Result noNotification = new ConfTestEngine.Result();
        screencast.startScreenCast(param, noNotification);
        assertTrue(noNotification.error.message.startsWith("notification is necessary"));
        assertFalse(screencast.isScreencasting());

        param.notificationFactory = new NotificationFactory() {
            @Override
            public Notification createScreenCastNotification() {
                // Notification.Builder with a channel id needs API 26 or later, which the
                // Robolectric runtime provides here.
                return new Notification.Builder(RuntimeEnvironment.getApplication(), "conf").build();
            }
        };
        ConfTestEngine.Result started = new ConfTestEngine.Result();
        screencast.startScreenCast(param, started);
        ConfTestEngine.idle();
        boolean serviceStarted = false;
        // Drains every service intent recorded by the shadow application, so the test passes if
        // any of them targets ScreenCastAppService, whatever else was started.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            serviceStarted |= ScreenCastAppService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(serviceStarted);
        assertNull(started.error);
        assertTrue(screencast.isScreencasting());
        assertTrue(session.getSelf().isScreenSharing());

        // The first stop ends the running share, so the following start is a fresh request; the
        // stop right after it, before idle(), catches that request still pending.
        screencast.stopScreencast();
        ConfTestEngine.Result cancelled = new ConfTestEngine.Result();
        screencast.startScreenCast(param, cancelled);
        screencast.stopScreencast();
        ConfTestEngine.idle();
        assertEquals("screen cast request canceled", cancelled.error.message);
    }
}
