/*
 * With the enable_conf_lighting_capture switch mocked on, opens a host meeting with no other
 * members and no grays. The panel holding tv_collecting_log starts GONE. After the session's
 * MCSViewState is set mirrored and the engine idles, the panel shows, and it sits inside the same
 * view that holds the top float's root. The After hook drops the mocked config so the switch does
 * not leak into other tests.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running.floatfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.rimet.R;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.manager.MCSViewState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With the lighting-capture switch on, the running page's top float holds the log-collecting panel, shown while logs are collected. */
@RunWith(RobolectricTestRunner.class)
public class LightingCaptureTest {

    @After
    public void reset() {
        // A null mock config returns switch reads to their unmocked values for later tests.
        GaeaConfigInterface.getInstance().setMockConfig(null);
    }

    @Test
    public void theTopFloatShowsTheCollectingPanelWhileLogsAreCollected() {
        // The mocked switch has to be in place before the meeting opens, so the page is built with
        // the panel.
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("enable_conf_lighting_capture"));
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[0], "weekly");
        // The panel is taken to be the direct parent of the collecting-log text.
        View panel = (View) screen.findViewById(R.id.tv_collecting_log).getParent();
        assertEquals(View.GONE, panel.getVisibility());

        // Only the session's MCSViewState is changed here. The idle lets the page react, after
        // which the panel must be VISIBLE.
        MCSViewState.getInstance(MeetingScreen.session()).setMirrored(true);
        ConfTestEngine.idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel's grandparent must be the same object as the parent of conf_float_top_root, so
        // the panel is placed two levels under the container of the top float.
        assertTrue(screen.findViewById(R.id.conf_float_top_root).getParent() == ((View) panel.getParent()).getParent());
    }
}
