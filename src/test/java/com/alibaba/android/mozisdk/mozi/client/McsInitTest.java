/*
 * Checks that the media engine's setup runs its load tasks once and keeps one EGL context across
 * repeated setup calls. A fresh engine object gets a counting load task and is initialised three
 * times. The test then shows the shared engine is initialised by the conference engine's setup,
 * and the underlying library by the time the first call has been made.
 */
package com.alibaba.android.mozisdk.mozi.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.android.mozisdk.ConfTestEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.webrtc.mozi.EglBase;

import owt.base.OWT;
import unnamed.McsConfig;

/** The media engine is set up once per process: by the conference engine, and its library before the first call. */
@RunWith(RobolectricTestRunner.class)
public class McsInitTest {

    @Test
    public void engineSetUpRunsItsTasksOnceAndLoadsTheLibraryBeforeTheFirstCall() {
        Context context = RuntimeEnvironment.getApplication();
        // A separate instance, not the shared singleton, so this test's load task and counter
        // affect no other test.
        MCS mcs = new MCS((byte) 0);
        final int[] loads = {0};
        mcs.loadTasks.add(new MCS.LoadTask() {
            @Override
            public void load() {
                loads[0]++;
            }
        });
        // The first setup runs the load tasks and creates the EGL context.
        mcs.initialise2(context, false);
        EglBase egl = mcs.eglBase;
        assertNotNull(egl);
        // Repeated setup, with either flag or through initialise3, neither runs the load tasks
        // again nor replaces the context.
        mcs.initialise2(context, true);
        mcs.initialise3(context);
        assertEquals(1, loads[0]);
        assertSame(egl, mcs.eglBase);
        // No stored engine config exists for this application context.
        assertNull(McsConfig.load(context));

        ConfTestEngine.init("8001");
        assertTrue(MCS.SingletonHolder.getInstance().initialised);
        ConfTestEngine.call("first");
        // The library is checked only after the first call, which is the point where it must be
        // loaded.
        assertTrue(OWT.getInstance().isInitialised());
    }
}
