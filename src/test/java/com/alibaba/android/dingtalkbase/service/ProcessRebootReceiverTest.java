package com.alibaba.android.dingtalkbase.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/** The reboot receiver that every process registers at start. */
@RunWith(RobolectricTestRunner.class)
public class ProcessRebootReceiverTest {

    @Test
    public void exitInBackgroundKillsAfterTenSecondsAndRebootOnlyForThisUid() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowProcess.clearKilledProcesses();
        app.sendBroadcast(new Intent("com.alibaba.android.rimet.reboot.PROCESS_EXIT"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ShadowProcess.clearKilledProcesses();
        app.sendBroadcast(new Intent("com.alibaba.android.rimet.reboot.PROCESS_REBOOT").putExtra("app-uid", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        app.sendBroadcast(new Intent("com.alibaba.android.rimet.reboot.PROCESS_REBOOT")
                .putExtra("app-uid", app.getApplicationInfo().uid));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
