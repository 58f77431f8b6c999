package com.alibaba.android.teleconf.mozi.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** The status behavior the meeting module gives each meeting: its state is broadcast at its start and its end. */
@RunWith(RobolectricTestRunner.class)
public class MeetingStatusTest {

    @Test
    public void theMeetingsStatusIsBroadcastAtItsStartAndItsEnd() {
        final List<Integer> heard = new ArrayList<>();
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
        assertEquals(IConfSession.ConfState.Ended.ordinal(), (int) heard.get(heard.size() - 1));
    }
}
