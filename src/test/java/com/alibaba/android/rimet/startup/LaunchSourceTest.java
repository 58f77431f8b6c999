/*
 * Checks DDLaunchContext's attach steps: a provider query saved in the multi-process
 * launch_provider preferences is read into LaunchMonitor and then removed, and the device model
 * string is rewritten.
 */
package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;

import com.alibaba.android.rimet.launch.LaunchMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

/** The launch context's attach step: the launch source and the model fix. */
@RunWith(RobolectricTestRunner.class)
public class LaunchSourceTest {

    @Test
    public void savedProviderQueryOnAnEmptyQueueIsAProviderLaunchAndIsCleared() {
        Application app = RuntimeEnvironment.getApplication();
        // An hour of main-looper time first drains whatever the app's start queued, so the attach
        // steps run with an empty queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        SharedPreferences prefs = app.getSharedPreferences("launch_provider", Context.MODE_MULTI_PROCESS);
        prefs.edit().putString("queryContent", "content://contacts?q=1").commit();
        // The model the attach step is expected to rewrite to "X!pad 5".
        ShadowBuild.setModel("XiPad 5");

        DDLaunchContext context = new DDLaunchContext();
        // attach with the application comes first, then attachBaseContext, and only after both is
        // LaunchMonitor read.
        context.attach(app);
        context.attachBaseContext();

        assertEquals(5, LaunchMonitor.getInstance().launchType);
        assertEquals("content://contacts?q=1", LaunchMonitor.getInstance().queryContent);
        assertFalse(prefs.contains("queryContent"));
        assertEquals("X!pad 5", Build.MODEL);
    }
}
