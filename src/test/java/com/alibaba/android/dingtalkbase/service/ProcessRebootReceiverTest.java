/*
 * Drives process lifecycle broadcasts and services through Robolectric shadows. The first test
 * sends the exit and reboot broadcasts and asks ShadowProcess whether the current pid was killed.
 * The second follows the start-service intents exchanged between DDEudemonService and
 * DDBabysitterService through the resume_service_command extra. Killed-process records are cleared
 * before each check so an earlier kill cannot satisfy a later assertion.
 */
package com.alibaba.android.dingtalkbase.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/** The reboot receiver that every process registers at start, and the main process's background watchdog. */
@RunWith(RobolectricTestRunner.class)
public class ProcessRebootReceiverTest {

    @Test
    public void exitInBackgroundKillsAfterTenSecondsAndRebootOnlyForThisUid() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowProcess.clearKilledProcesses();
        app.sendBroadcast(new Intent("com.alibaba.android.rimet.reboot.PROCESS_EXIT"));
        // The exit kill is delayed: after 9 seconds the pid is still alive, and 2 more seconds, 11
        // in all, pass the ten-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ShadowProcess.clearKilledProcesses();
        // A reboot broadcast whose app-uid differs from the app's own, 1 here, leaves the process
        // alone; only the matching uid kills it.
        app.sendBroadcast(new Intent("com.alibaba.android.rimet.reboot.PROCESS_REBOOT").putExtra("app-uid", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        app.sendBroadcast(new Intent("com.alibaba.android.rimet.reboot.PROCESS_REBOOT")
                .putExtra("app-uid", app.getApplicationInfo().uid));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void watchdogStartedAtLaunchAndItsResumeHandshakeWithTheBabysitter() {
        Application app = RuntimeEnvironment.getApplication();
        // The first service recorded as started is the watchdog, so it was launched during
        // application start before any test code ran.
        assertEquals(DDEudemonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // the babysitter asked to resume tells the watchdog to end its process
        Robolectric.buildService(DDBabysitterService.class, command(app, DDBabysitterService.class, 1)).create().startCommand(0, 1);
        // Command 1 sent to the babysitter results in a start of the watchdog carrying command 3.
        Intent end = shadowOf(app).getNextStartedService();
        assertEquals(DDEudemonService.class.getName(), end.getComponent().getClassName());
        assertEquals(3, end.getIntExtra("resume_service_command", 0));

        // the restarted watchdog is resumed and tells the babysitter the resume is over
        Robolectric.buildService(DDEudemonService.class, command(app, DDEudemonService.class, 2)).create().startCommand(0, 1);
        // Command 2 marks the watchdog resumed, and it replies with the same value 3; which
        // meaning 3 has depends on the service that receives it.
        assertTrue(DDEudemonService.isResumed());
        Intent over = shadowOf(app).getNextStartedService();
        assertEquals(DDBabysitterService.class.getName(), over.getComponent().getClassName());
        assertEquals(3, over.getIntExtra("resume_service_command", 0));
    }

    /**
     * Builds an explicit intent to the given service with the command extra, which startCommand
     * then delivers to that service.
     */
    private static Intent command(Application app, Class<?> service, int command) {
        return new Intent(app, service).putExtra("resume_service_command", command);
    }
}
