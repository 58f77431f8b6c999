package com.alibaba.android.teleconf.mozi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import unnamed.R;

/**
 * Starting a meeting with its pre-create page: the page's presenter prepares a blank session that
 * is not current yet; "start" activates it and makes the call; leaving the page first ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class PreCreatePageTest {

    private static TeleVideoConfCreateFragmentV2 open(ActivityController<TeleVideoConfActivity> controller) {
        controller.setup();
        ConfTestEngine.idle();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TeleVideoConfCreateFragmentV2) {
                return (TeleVideoConfCreateFragmentV2) fragment;
            }
        }
        throw new AssertionError("no pre-create page");
    }

    private static Intent createIntent(Application app) {
        CreateConfIntent create = new CreateConfIntent();
        create.confType = "VideoConf";
        create.confTitle = "design review";
        create.needPreCreate = true;
        create.calleeList = Collections.singletonList(7202L);
        TeleVideoConfActivity.startCreate(app, create);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    @Test
    public void startActivatesThePreparedSessionAndCalls() {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("7201");
        IConfSession before = ConfEngine.getInstance().getCurrentSession();
        TeleVideoConfCreateFragmentV2 page = open(Robolectric.buildActivity(TeleVideoConfActivity.class, createIntent(app)));

        IConfSession blank = page.getConfSession();
        assertNotNull(blank);
        assertEquals(IConfSession.ConfState.Init, blank.getState());
        assertNotSame(blank, ConfEngine.getInstance().getCurrentSession());
        assertEquals(before, ConfEngine.getInstance().getCurrentSession());

        page.getView().findViewById(R.id.conf_page_accept).performClick();
        ConfTestEngine.idle();
        assertEquals(blank, ConfEngine.getInstance().getCurrentSession());
        assertEquals(IConfSession.ConfState.Calling, blank.getState());
        assertNotNull(blank.getConfId());
    }

    @Test
    public void leavingBeforeStartEndsThePreparedSession() {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("7203");
        ActivityController<TeleVideoConfActivity> controller =
                Robolectric.buildActivity(TeleVideoConfActivity.class, createIntent(app));
        IConfSession blank = open(controller).getConfSession();
        controller.pause().stop().destroy();
        ConfTestEngine.idle();
        assertTrue(blank.getState() == IConfSession.ConfState.Ended);
    }
}
