/*
 * Robolectric test of the meeting module's bootstrap run by the application's start. It checks
 * that push 2434 is registered before the test does anything. It also checks that a session from
 * ConfTestEngine gets a PageLayoutMode setting and a ConfResultBehavior. Finally, leaving that
 * session sends a local "tele-video-conf-ended" broadcast carrying the conference id.
 */
package com.alibaba.android.teleconf.impls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushRegister;
import com.alibaba.android.rimet.LauncherApplication;
import com.alibaba.android.teleconf.mozi.behavior.BehaviorManager;
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ConfResultBehavior;
import unnamed.PageLayoutModeItem;
import unnamed.SettingFactory;

/** The app's start runs the meeting module's bootstrap: settings, behaviors and pushes are in place. */
@RunWith(RobolectricTestRunner.class)
public class MeetingModuleStartTest {

    @Test
    public void afterStartAMeetingKeepsSettingsGetsBehaviorsAndItsEndIsBroadcast() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LauncherApplication);
        // Nothing in the test registers this push, so the registration comes from the
        // application's own start.
        assertTrue(ConfPushRegister.isRegistered(2434));

        ConfTestEngine.init("3301");
        IConfSession session = ConfTestEngine.call("module start");
        assertTrue(SettingFactory.getSetting(session, TeleSettingKey.PageLayoutMode) instanceof PageLayoutModeItem);
        assertNotNull(BehaviorManager.getInstance().getBehavior(session, ConfResultBehavior.class));

        // A one-element array lets the anonymous receiver hand the intent back to the test.
        final Intent[] ended = new Intent[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ended[0] = intent;
            }
        }, new IntentFilter("tele-video-conf-ended"));
        session.leave();
        // The idle delivers the end broadcast. If none came, ended[0] stays null and the next line
        // throws.
        ConfTestEngine.idle();
        assertEquals(session.getConfId(), ended[0].getStringExtra("conferenceId"));
    }
}
