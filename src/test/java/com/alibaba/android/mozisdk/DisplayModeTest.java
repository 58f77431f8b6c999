/*
 * Checks that the display mode for a host session follows how many members it has. Two members
 * give one-to-one, and adding a third switches to the default mode the test set. Guests join as
 * separate sessions by switching the signed-in account before each join. Mode changes are recorded
 * by a listener, which should hear each change once.
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.moziapp.extra.DisplayModeManager;
import com.alibaba.android.mozisdk.conf.IConfSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The meeting page's display mode follows the member nodes: one to one for two, else the chosen default. */
@RunWith(RobolectricTestRunner.class)
public class DisplayModeTest {

    @Test
    public void twoMembersShowOneToOneAndAThirdGivesTheDefaultMode() {
        ConfTestEngine.init("d-host");
        IConfSession host = ConfTestEngine.call("display");
        // Switching the account makes the join below a session of the guest, not of the host.
        ConfTestEngine.signIn("d-guest1");
        ConfTestEngine.join(host.getConfId());
        ConfTestEngine.idle();

        // The manager is obtained for the host session, so it reflects the host's member nodes.
        DisplayModeManager modes = DisplayModeManager.getInstance(host);
        final List<DisplayModeManager.DisplayMode> heard = new ArrayList<>();
        modes.addListener(new DisplayModeManager.DisplayModeListener() {
            @Override
            public void onDisplayModeChange(DisplayModeManager.DisplayMode newMode) {
                heard.add(newMode);
            }
        });
        modes.setDefaultMode(DisplayModeManager.DisplayMode.Gallery);
        modes.selectMode(host);
        // Selecting again with the same two members should bring no second notification. The final
        // count of 2 covers only one-to-one and then Gallery.
        modes.selectMode(host);
        assertEquals(DisplayModeManager.DisplayMode.OneToOne, modes.getCurrentMode());

        ConfTestEngine.signIn("d-guest2");
        ConfTestEngine.join(host.getConfId());
        // Node edits are applied in batches a moment later.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // With three members the mode falls back to the Gallery default set above.
        modes.selectMode(host);
        assertEquals(DisplayModeManager.DisplayMode.Gallery, modes.getCurrentMode());
        assertEquals(2, heard.size());
    }
}
