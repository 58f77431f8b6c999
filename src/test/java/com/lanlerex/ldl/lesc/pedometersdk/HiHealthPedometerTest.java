/*
 * Creates the HiHealth pedometer on the bare Robolectric application, where the health app is not
 * installed, and expects both step reads to return the code -2 and the status to be the
 * NotInstalled subtype.
 */
package com.lanlerex.ldl.lesc.pedometersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** Without the phone maker's health app there are no steps to read. */
@RunWith(RobolectricTestRunner.class)
public class HiHealthPedometerTest {

    @Test
    public void withoutTheHealthAppStepsAreNotInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        HiHealthPedometer pedometer = new HiHealthPedometer();
        pedometer.onCreate(app);
        // The daily read and the read for a given date both return the same code, -2, when the app
        // is missing.
        assertEquals(-2, pedometer.readDailyStep());
        assertEquals(-2, pedometer.readStep(new Date()));
        assertTrue(pedometer.getPedometerStatus(app) instanceof PedometerStatuses.NotInstalled);
    }
}
