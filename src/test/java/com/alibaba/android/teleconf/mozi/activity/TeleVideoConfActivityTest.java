package com.alibaba.android.teleconf.mozi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.teleconf.mozi.v3.conf.running.MoziVideoConfRunningFragment;
import com.alibaba.android.teleconf.mozi.v3.conf.running.TeleVideoConfRunningV3Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AlirtcConfSession;
import unnamed.TeleConfNavigator;

/**
 * Joining a meeting by its id through the navigator: once the engine has joined, the meeting
 * screen is started and shows the running page of the joined session.
 */
@RunWith(RobolectricTestRunner.class)
public class TeleVideoConfActivityTest {

    @Test
    public void joinByIdOpensTheMeetingScreenOnTheRunningPage() {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("7101");
        AlirtcConfSession host = new AlirtcConfSession(app);
        CreateConfRequest create = new CreateConfRequest(ConfType.VideoConf);
        create.setConfTitle("weekly");
        host.makeCall(create, new ConfTestEngine.Result());
        ConfTestEngine.idle();

        ConfTestEngine.signIn("7102");
        JoinConfIntent join = new JoinConfIntent();
        join.confId = host.getConfId();
        TeleConfNavigator.getInstance().joinConf(app, join);
        ConfTestEngine.idle();
        IConfSession joined = ConfEngine.getInstance().getCurrentSession();
        assertNotNull(joined);
        assertEquals(host.getConfId(), joined.getConfId());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);

        TeleVideoConfActivity screen = Robolectric.buildActivity(TeleVideoConfActivity.class, started).setup().get();
        ConfTestEngine.idle();
        Fragment shown = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded()) {
                shown = fragment;
            }
        }
        assertTrue(String.valueOf(shown), shown instanceof TeleVideoConfRunningV3Fragment
                || shown instanceof MoziVideoConfRunningFragment);
    }
}
