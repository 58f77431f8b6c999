/*
 * Checks two effects of a session through Android local broadcasts and a stored preference. The
 * first test registers a receiver for the teleconf status action before starting a call, collects
 * every status extra, and expects the last one after leave to be Ended's ordinal. The second polls
 * the sp_mcs_abort preference until it records a Running state, then, after leave, until it is
 * empty. waitFor does the polling, sleeping and idling the engine between checks.
 */
package com.alibaba.android.teleconf.mozi.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.PreferenceHelper;

/**
 * Behaviors the meeting module gives each meeting: its state is broadcast at its start and its end;
 * while it runs a snapshot is kept for the next launch to report an abort, cleared at its end.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingStatusTest {

    @Test
    public void theMeetingsStatusIsBroadcastAtItsStartAndItsEnd() {
        final List<Integer> heard = new ArrayList<>();
        // Registered before the call starts so the start broadcast is not missed; -1 is recorded
        // if the extra is absent.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getIntExtra("tele_conf_status", -1));
            }
        }, new IntentFilter("com.alibaba.android.rimet.teleconf.status"));
        ConfTestEngine.init("7401");
        IConfSession session = ConfTestEngine.call("status");
        assertFalse(heard.isEmpty());
        session.leave();
        ConfTestEngine.idle();
        // Only the last status heard is checked, since more than one may arrive between start and
        // end.
        assertEquals(IConfSession.ConfState.Ended.ordinal(), (int) heard.get(heard.size() - 1));
    }

    @Test
    public void aRunningMeetingKeepsItsAbortSnapshotUntilItEnds() throws InterruptedException {
        ConfTestEngine.init("7402");
        IConfSession session = ConfTestEngine.call("abort");
        waitFor(() -> PreferenceHelper.getString(RuntimeEnvironment.getApplication(), "sp_mcs_abort", "").contains("\"conf_state\":\"Running\""));
        session.leave();
        ConfTestEngine.idle();
        // With x as default, unlike the empty default above, a missing value does not count as
        // cleared; only a stored empty string passes.
        waitFor(() -> PreferenceHelper.getString(RuntimeEnvironment.getApplication(), "sp_mcs_abort", "x").isEmpty());
    }

    private static void waitFor(BooleanSupplier check) throws InterruptedException {
        // Up to 200 tries 10 ms apart, about 2 seconds, idling the engine after each sleep; the
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !check.getAsBoolean(); i++) {
            Thread.sleep(10);
            ConfTestEngine.idle();
        }
        assertTrue(check.getAsBoolean());
    }
}
