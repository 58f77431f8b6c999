/*
 * Checks how ExtensionActivityWrapper maps a plugin's request codes into the home activity. Each
 * app id gets its own base, codes must lie in [0, 100), and nothing starts once the home is
 * destroyed. Started intents are read from the shadow activity's queue, so each start is taken off
 * before the next check.
 */
package com.alibaba.android.rimet.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ExtensionActivityWrapper;

/** The home screen's lifecycle reaches its plugins; a plugin starts screens through the wrapper. */
@RunWith(RobolectricTestRunner.class)
public class HomeLifecycleTest {

    @Test
    public void pluginRequestCodesAreShiftedPerAppIdAndRejectedOnceTheHomeIsGone() {
        ActivityController<LaunchHomeActivity> controller = Robolectric.buildActivity(LaunchHomeActivity.class).setup();
        LaunchHomeActivity home = controller.get();
        ExtensionActivityWrapper wrapper = new ExtensionActivityWrapper(home);

        wrapper.startActivityForResult("bundle_a", new Intent("a"), 7);
        int baseA = ExtensionActivityWrapper.getRequestCodeBase("bundle_a");
        // bundle_a's code 7 reaches the home activity as bundle_a's base plus 7.
        assertEquals(baseA + 7, shadowOf(home).getNextStartedActivityForResult().requestCode);
        wrapper.startActivityForResult("bundle_b", new Intent("b"), 7);
        // The second id's base sits 100 above the first's, so each id owns its own block of 100
        // codes.
        assertEquals(baseA + 100, ExtensionActivityWrapper.getRequestCodeBase("bundle_b"));
        // Takes bundle_b's start off the queue so the null check below sees only the refused call.
        shadowOf(home).getNextStartedActivityForResult();
        // a code outside [0, 100) is refused
        wrapper.startActivityForResult("bundle_a", new Intent("a"), 100);
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        // the result comes back to the home screen, which hands it to its plugins
        home.onActivityResult(baseA + 7, 0, null);

        // Once the home is destroyed, the wrapper reports it inactive and a plain startActivity is
        // dropped. The queue is cleared first so a leftover start cannot satisfy the null check.
        controller.pause().stop().destroy();
        assertFalse(wrapper.isActivityActive());
        shadowOf(home).clearNextStartedActivities();
        wrapper.startActivity(new Intent("c"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
