package com.alibaba.android.dingtalkim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dingtalk.deviceStatus.IUserDeviceStatusInfo;
import com.dingtalk.deviceStatus.client.DeviceStatusService;
import com.dingtalk.deviceStatus.models.DeviceStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import unnamed.DeviceStatusUtils;
import unnamed.UserDeviceStatusManager;

/** Contacts' device online status: asked, subscribed, pushed, and dropped in the background. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusTest {

    private static DeviceStatus status(String platform, int online) {
        DeviceStatus s = new DeviceStatus();
        s.platform = platform;
        s.status = online;
        return s;
    }

    @Test
    public void queriedUserIsSubscribedUpdatedByPushAndDroppedInBackground() throws Exception {
        ImTestSupport.login(1);
        DeviceStatusService.report("42@dingding", Collections.singletonList(status("win", 0)));
        UserDeviceStatusManager manager = UserDeviceStatusManager.getInstance();

        final IUserDeviceStatusInfo info = manager.getUserDeviceStatus(42);
        assertNull(info.getDeviceStatusInfoList());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ImTestSupport.waitFor(() -> info.getDeviceStatusInfoList() != null);
        assertTrue(DeviceStatusService.isWatched("42@dingding"));
        assertFalse(DeviceStatusUtils.hasOnlineDevice(info.getDeviceStatusInfoList()));

        DeviceStatusService.report("42@dingding", Collections.singletonList(status("mac", 1)));
        ImTestSupport.waitFor(() -> DeviceStatusUtils.hasOnlineDevice(info.getDeviceStatusInfoList()));
        assertEquals(0, info.getDeviceStatusInfoList().get(0).getDeviceType());

        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("com.alibaba.android.rimet.background"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(DeviceStatusService.isWatched("42@dingding"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ImTestSupport.waitFor(() -> !DeviceStatusService.isWatched("42@dingding"));
        assertFalse(DeviceStatusService.isWatched("42@dingding"));
    }
}
