package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalkbase.hotpatch.InstantRunManager;
import com.alibaba.dingtalk.startup.LaunchContext;

import java.util.Collections;

import mtopsdk.mtop.intf.MtopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FeatureConfig;
import unnamed.LaunchRegistry;
import unnamed.LaunchTask;

/** The hot patch task of the start: the patch config is pulled and kept pending; a matching downgrade clears it. */
@RunWith(RobolectricTestRunner.class)
public class HotPatchTest {

    @Test
    public void pulledPatchIsPendingUntilThisVersionIsDowngraded() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchTask task = null;
        for (LaunchTask t : LaunchRegistry.getInstance().idleTasks.getTasks()) {
            if ("HotPatchTask".equals(t.getName())) {
                task = t;
            }
        }
        assertNotNull(task);
        InstantRunManager runtime = InstantRunManager.a();
        runtime.a.clear();

        // the gateway has nothing for the patch config: nothing is pending
        task.run(new LaunchContext(app));
        assertTrue(runtime.a.isEmpty());

        MtopServer.publish("mtop.client.mudp.update", "{\"patchVersion\":3}".getBytes());
        task.run(new LaunchContext(app));
        assertEquals(Collections.singletonList("{\"patchVersion\":3}"), runtime.a);

        // a downgrade of another version leaves it; a downgrade of all versions clears it
        FeatureConfig.set("hotpatch_downgrade_config", "{\"downgrading_all\":false,\"downgrading_versions\":[\"0.0.1-other\"]}");
        task.run(new LaunchContext(app));
        assertEquals(2, runtime.a.size());
        FeatureConfig.set("hotpatch_downgrade_config", "{\"downgrading_all\":true}");
        task.run(new LaunchContext(app));
        assertTrue(runtime.a.isEmpty());
    }
}
