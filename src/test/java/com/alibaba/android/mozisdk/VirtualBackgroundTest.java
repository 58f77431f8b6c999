/*
 * Checks that the virtual background service reports a failed segmentation set-up to its
 * listeners. With the feature switch on, a listener is added before set-up starts, and the test
 * waits up to 2 seconds for its result. A listener added after set-up has ended also receives the
 * outcome.
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.virtualbg.IVBInitListener;
import com.alibaba.android.mozisdk.conf.virtualbg.VirtualBackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The virtual background's segmentation set-up tells its listeners why it cannot start. */
@RunWith(RobolectricTestRunner.class)
public class VirtualBackgroundTest {

    @Test
    public void withoutASegmentationModelListenersHearTheSetUpFailed() throws Exception {
        ConfTestEngine.init("8101");
        // Turns the feature on before the call so the session offers the service.
        ConfTestEngine.GRAYS.put("is_virtual_background_enabled", "true");
        IConfSession session = ConfTestEngine.call("background");
        VirtualBackgroundService service = session.getAPI(VirtualBackgroundService.class);
        final List<String> results = new ArrayList<>();
        IVBInitListener early = new IVBInitListener() {
            @Override
            public void onInitFinish(boolean success, String message) {
                results.add("early " + success + " " + message);
            }
        };
        service.addVBInitListener(early);
        ConfTestEngine.idle();
        service.preInitSegment();
        // Polls up to 200 times, 10 ms apart, until the early listener has been called.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(10);
            ConfTestEngine.idle();
        }
        // One failure result whose message names the model file check that found no file.
        assertEquals("[early false checkSegmentModeFile onSuccess file null]", results.toString());

        // A listener added after set-up ended is told at once.
        service.addVBInitListener(new IVBInitListener() {
            @Override
            public void onInitFinish(boolean success, String message) {
                results.add("late " + success);
            }
        });
        // The late listener's call is delivered on the next idle rather than inside
        // addVBInitListener.
        ConfTestEngine.idle();
        assertEquals(2, results.size());
        assertEquals("late false", results.get(1));
    }
}
