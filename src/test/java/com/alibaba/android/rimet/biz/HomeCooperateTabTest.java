/*
 * Checks that selecting tab index 1 on the home screen adds a VideoSlipFragment tagged
 * "trade_kankan" and stores that tag list in preferences. It then checks that trade-status
 * broadcasts rewrite the list only when they carry trade ids. The stored value is cleared before
 * the broadcasts so a rewrite shows up.
 */
package com.alibaba.android.rimet.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.circle.export.VideoSlipFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.PreferenceStore;

/** The home screen's cooperate tab: it hosts the circle video feed and refreshes on a trade change. */
@RunWith(RobolectricTestRunner.class)
public class HomeCooperateTabTest {

    @Test
    public void cooperateTabShowsTheVideoFeedAndRefreshesOnTradeStatusChange() {
        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
        home.selectTab(1);
        // Runs the fragment transaction and the preference write before the lookups.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("trade_kankan") instanceof VideoSlipFragment);
        assertEquals("[\"trade_kankan\"]", PreferenceStore.getString(null, "pre_key_circle_trade_all_trade", null));

        // a change with no trade ids refreshes nothing; one with ids saves the trade apps again
        PreferenceStore.putString(null, "pre_key_circle_trade_all_trade", null);
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("action_circle_trade_status_changed")
                .putStringArrayListExtra("key_circle_trade_status_change_list", new ArrayList<String>()));
        assertNull(PreferenceStore.getString(null, "pre_key_circle_trade_all_trade", null));
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("action_circle_trade_status_changed")
                .putStringArrayListExtra("key_circle_trade_status_change_list", new ArrayList<>(Collections.singletonList("1"))));
        // Idling lets the second broadcast and the work it posts run, after which the saved list
        // is back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[\"trade_kankan\"]", PreferenceStore.getString(null, "pre_key_circle_trade_all_trade", null));
    }
}
