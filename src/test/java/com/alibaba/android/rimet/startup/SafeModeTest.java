/*
 * Seeds the safe_mode preferences with three unfinished launches, runs the launch context's
 * attach, attachBaseContext and onCreate steps in that order, and checks that the safeMode counter
 * rose by exactly one and the stored count went back to zero.
 */
package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Safe mode: after three starts in a row that died before the launch finished, the next one reports it. */
@RunWith(RobolectricTestRunner.class)
public class SafeModeTest {

    @Test
    public void launchAfterThreeUnfinishedOnesCountsSafeModeAndResetsTheCount() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("safe_mode", Context.MODE_PRIVATE);
        prefs.edit().putInt("unfinished_launches", 3).commit();
        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        // The counter is read first because earlier tests in the JVM may already have raised it;
        // only the difference is asserted.
        int before = statistics.getCount("count:safeMode/safeMode");

        DDLaunchContext launch = new DDLaunchContext();
        launch.attach(app);
        launch.attachBaseContext();
        launch.runMethodOnCreate();

        assertEquals(before + 1, statistics.getCount("count:safeMode/safeMode"));
        // A default of -1 makes a missing key fail rather than pass as zero.
        assertEquals(0, prefs.getInt("unfinished_launches", -1));
    }
}
