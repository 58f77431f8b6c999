/*
 * Tests the device online status flow against DeviceStatusService, whose report() stands in for
 * the server pushing a user's devices under a uid-based key. UserDeviceStatusManager is asked for
 * users, subscribes them, takes in pushes, and stops watching a while after the app goes to the
 * background. The chat page test checks that the title icon follows pushed desktop status. Main
 * looper idling moves delayed work forward, and waitFor covers results that arrive later.
 */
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

    /**
     * Builds one device entry; in these tests 1 means online and 0 offline.
     */
    private static DeviceStatus status(String platform, int online) {
        DeviceStatus s = new DeviceStatus();
        s.platform = platform;
        s.status = online;
        return s;
    }

    @Test
    public void queriedUserIsSubscribedUpdatedByPushAndDroppedInBackground() throws Exception {
        ImTestSupport.login(1);
        // The server already knows user 42 with one offline desktop before anything is asked.
        DeviceStatusService.report("42@dingding", Collections.singletonList(status("win", 0)));
        UserDeviceStatusManager manager = UserDeviceStatusManager.getInstance();

        final IUserDeviceStatusInfo info = manager.getUserDeviceStatus(42);
        // The first call returns an info object at once, with no list until the query completes.
        assertNull(info.getDeviceStatusInfoList());
        // Idling 600 ms lets the queued request go out so the query and the subscription happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ImTestSupport.waitFor(() -> info.getDeviceStatusInfoList() != null);
        assertTrue(DeviceStatusService.isWatched("42@dingding"));
        assertFalse(DeviceStatusUtils.hasOnlineDevice(info.getDeviceStatusInfoList()));

        DeviceStatusService.report("42@dingding", Collections.singletonList(status("mac", 1)));
        ImTestSupport.waitFor(() -> DeviceStatusUtils.hasOnlineDevice(info.getDeviceStatusInfoList()));
        // The pushed list holds only the mac entry, whose device type reads 0.
        assertEquals(0, info.getDeviceStatusInfoList().get(0).getDeviceType());

        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("com.alibaba.android.rimet.background"));
        // The background broadcast does not unsubscribe at once: the user is still watched after
        // 59 seconds and dropped once 61 have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(DeviceStatusService.isWatched("42@dingding"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ImTestSupport.waitFor(() -> !DeviceStatusService.isWatched("42@dingding"));
        assertFalse(DeviceStatusService.isWatched("42@dingding"));
    }

    @Test
    public void aSingleChatsTitleShowsThePcStateIconWhileThePeersDesktopIsOnline() throws Exception {
        // The PC state feature is behind this switch; the finally block resets the switches so
        // later tests start without it.
        ImTestSupport.setSwitches(com.alibaba.android.dingtalk.config.base.GaeaSwitches.on("enable_pc_state_feature_android"));
        org.robolectric.android.controller.ActivityController<com.alibaba.android.dingtalkim.activities.ChatMsgActivity> page = null;
        try {
            ImTestSupport.login(1);
            DeviceStatusService.report("43@dingding", Collections.singletonList(status("win", 1)));
            com.alibaba.wukong.im.conversation.ConversationImpl chat =
                    new com.alibaba.wukong.im.conversation.ConversationImpl("1:43", com.alibaba.wukong.im.Conversation.TYPE_SINGLE);
            // The peer id ties the single chat to user 43, whose reported status drives the icon.
            chat.mPeerId = 43;
            com.alibaba.wukong.im.IMStore.getInstance().putConversation(chat);
            android.app.Activity from = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
            // Navigation goes through IMInterface, and its started intent builds the chat page, so
            // the page gets the same extras it would get in the app.
            com.alibaba.android.dingtalkim.base.IMInterface.getInstance().navToChat(from, "1:43",
                    (com.alibaba.doraemon.navigator.IntentRewriter) null);
            page = org.robolectric.Robolectric.buildActivity(com.alibaba.android.dingtalkim.activities.ChatMsgActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            final android.widget.LinearLayout tags = page.get().titleTags;
            final int icon = com.alibaba.android.dingtalkim.grouptag.GroupTagUnifyService.getPcStateIconId();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // The icon view may be added later, so both its presence and its VISIBLE state are
            // polled.
            ImTestSupport.waitFor(() -> tags.findViewById(icon) != null && tags.findViewById(icon).getVisibility() == android.view.View.VISIBLE);

            // The desktop goes offline: the pushed status hides the icon.
            DeviceStatusService.report("43@dingding", Collections.singletonList(status("win", 0)));
            ImTestSupport.waitFor(() -> tags.findViewById(icon).getVisibility() == android.view.View.GONE);
        } finally {
            if (page != null) {
                page.destroy();
            }
            ImTestSupport.setSwitches(null);
        }
    }

    @Test
    public void usersAskedTogetherAreSubscribedInBatchesOf19() throws Exception {
        ImTestSupport.login(1);
        UserDeviceStatusManager manager = UserDeviceStatusManager.getInstance();
        // Twenty users, 5001 to 5020, are asked one after another.
        for (long uid = 5001; uid <= 5020; uid++) {
            manager.getUserDeviceStatus(uid);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        final java.util.List<Integer> sizes = new java.util.ArrayList<>();
        ImTestSupport.waitFor(() -> {
            sizes.clear();
            for (java.util.List<String> keys : DeviceStatusService.subscribes()) {
                // Only batches for these users count, picked by the "50" prefix of their first
                // key, so subscriptions left by earlier tests in the shared service are ignored.
                if (!keys.isEmpty() && keys.get(0).startsWith("50")) {
                    sizes.add(keys.size());
                }
            }
            return sizes.size() == 2;
        });
        java.util.Collections.sort(sizes);
        // Twenty keys split into one batch of 19 and one of 1; sorting makes the check independent
        // of the order of the batches.
        assertEquals(java.util.Arrays.asList(1, 19), sizes);
    }
}
