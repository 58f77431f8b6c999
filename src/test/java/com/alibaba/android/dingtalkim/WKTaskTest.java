/*
 * Finds "WKTask" among the launch registry's create tasks, checks that it is ordered before
 * "AuthInitTask", then runs it under a mock config with one switch on and reads back what
 * PreferenceStore holds. The config's memory cache is cleared before mocking and again after
 * resetting, so cached values neither leak in from other tests nor out to them.
 */
package com.alibaba.android.dingtalkim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalk.config.base.IGaeaConfigMultiproc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.LaunchRegistry;
import unnamed.LaunchTask;
import unnamed.PreferenceStore;

/** The start's "WKTask" copies the IM engine's switches from the config before the engine signs in. */
@RunWith(RobolectricTestRunner.class)
public class WKTaskTest {

    @Test
    public void switchesAreCopiedBeforeSignIn() throws Exception {
        List<String> names = new ArrayList<>();
        LaunchTask wk = null;
        for (LaunchTask t : LaunchRegistry.getInstance().createTasks.getTasks()) {
            names.add(t.getName());
            if ("WKTask".equals(t.getName())) {
                wk = t;
            }
        }
        // indexOf answers -1 for a missing name, so the first check fails if WKTask is absent, and
        // an absent AuthInitTask makes the second check false.
        assertTrue(names.indexOf("WKTask") >= 0 && names.indexOf("WKTask") < names.indexOf("AuthInitTask"));

        // reader is not public, so reflection reaches it; these are the same steps
        // ImTestSupport.setSwitches takes.
        java.lang.reflect.Method reader = GaeaConfigInterface.class.getDeclaredMethod("reader");
        reader.setAccessible(true);
        ((IGaeaConfigMultiproc) reader.invoke(GaeaConfigInterface.getInstance())).clearMemoryCache();
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("xpn_token_reset_enable_android"));
        try {
            wk.run(new com.alibaba.dingtalk.startup.LaunchContext(RuntimeEnvironment.getApplication()));
            // The switch that is on reads true against a default of false, while the other reads
            // false against a default of true, so the task stored a value for it as well.
            assertEquals(true, PreferenceStore.getBoolean("xpn_token_reset_enable_android", false));
            assertEquals(false, PreferenceStore.getBoolean("xpn_error_report_enable_android", true));
        } finally {
            // The mock is removed and the cache cleared even when an assertion fails.
            GaeaConfigInterface.getInstance().setMockConfig(null);
            ((IGaeaConfigMultiproc) reader.invoke(GaeaConfigInterface.getInstance())).clearMemoryCache();
        }
    }
}
