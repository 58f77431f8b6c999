/*
 * Reports the same cooperation-feed badge twice, once with the coop_badge_enabled config set to
 * true and once set to false, and counts what a listener on the shared badge registry receives.
 * The test waits for the first report; for the second it drains the main looper, so any update
 * that was posted would show up.
 */
package com.alibaba.android.dingtalkim.badge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.BadgeModel;
import com.alibaba.android.dingtalkim.badge.rpc.idl.service.BadgeServer;
import com.alibaba.android.dingtalkim.base.badge.notify.IBadgeUpdateListener;
import com.alibaba.android.dingtalkim.base.badge.obj.BadgeBaseObject;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BadgeUpdateRegistry;

/** Cooperation badges pushed through the sync channel: kept and told while the coop switch is on, only acked when off. */
@RunWith(RobolectricTestRunner.class)
public class CoopBadgeSyncTest {

    /**
     * Kept so tearDown can unregister it from the registry singleton.
     */
    private IBadgeUpdateListener listener;

    @After
    public void tearDown() {
        if (listener != null) {
            BadgeUpdateRegistry.INSTANCE.removeListener(listener);
        }
    }

    @Test
    public void coopBadgesAreKeptOnlyWhileTheSwitchIsOn() throws Exception {
        ImTestSupport.login(3);
        final List<BadgeBaseObject> told = new ArrayList<>();
        BadgeUpdateRegistry.INSTANCE.addListener(listener = new IBadgeUpdateListener() {
            @Override
            public void onUpdate(List<? extends BadgeBaseObject> badges) {
                told.addAll(badges);
            }
        });
        // One badge object is reused and only its number changes, so the second report differs
        // from the first only by the config value and the count.
        BadgeModel feeds = new BadgeModel();
        feeds.sourceKey = "cooperate_feeds";
        feeds.slotKeys = Collections.singletonList("imheader_coop");
        feeds.number = 4;
        feeds.style = 1;

        MainModuleInterface.getInstance().putConfig("general", "coop_badge_enabled", "true");
        BadgeServer.report(feeds, true);
        ImTestSupport.waitFor(() -> told.size() == 1);
        assertEquals(4, told.get(0).getNumber());

        MainModuleInterface.getInstance().putConfig("general", "coop_badge_enabled", "false");
        feeds.number = 6;
        BadgeServer.report(feeds, true);
        // Runs the pending main-looper work; told staying at 1 shows that the badge of 6 was
        // dropped while the config reads false.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, told.size());
    }
}
