/*
 * Finds the startup task named "MessageMultiDBTask" among the launch registry's create tasks, runs
 * it twice under config values served from one map, and checks what MessageMultiDBManager reports
 * after each run. The map object itself backs the config, so a key added after the first run is
 * read by the second run without calling config again.
 */
package com.alibaba.android.dingtalkim;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.wukong.im.message.transfer2.MessageMultiDBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import unnamed.LaunchRegistry;
import unnamed.LaunchTask;

/** The start's message-DB task hands the newest non-empty hash upgrade config to the engine. */
@RunWith(RobolectricTestRunner.class)
public class MessageMultiDBTest {

    /**
     * The lambdas capture values itself rather than a copy, so later puts to the same map reach
     * the next read; a key mapped to "" counts as present.
     */
    private static void config(final Map<String, String> values) {
        ImTestSupport.setSwitches(GaeaSwitches.of(values::containsKey, (key, defValue) -> defValue, (key, defValue) -> values.get(key)));
    }

    @Test
    public void emptyNewerVersionFallsBackToAnOlderOne() throws Exception {
        // The scan keeps the last task with the matching name; if none is registered, the
        // assertNotNull below fails the test.
        LaunchTask task = null;
        for (LaunchTask t : LaunchRegistry.getInstance().createTasks.getTasks()) {
            if ("MessageMultiDBTask".equals(t.getName())) {
                task = t;
            }
        }
        assertNotNull(task);
        Map<String, String> values = new HashMap<>();
        // With only an empty v7 value, e() answers false, but an alarm callback is still
        // registered.
        values.put("separate_db_hash_upgrade_config_v7", "");
        config(values);
        task.run(new com.alibaba.dingtalk.startup.LaunchContext(RuntimeEnvironment.getApplication()));
        assertFalse(MessageMultiDBManager.a().e());
        assertNotNull(MessageMultiDBManager.getAlarmCallback());

        // A non-empty v6 beside the empty v7 makes e() true on the next run, so the older version
        // is used when the newer one is empty.
        values.put("separate_db_hash_upgrade_config_v6", "abc");
        task.run(new com.alibaba.dingtalk.startup.LaunchContext(RuntimeEnvironment.getApplication()));
        assertTrue(MessageMultiDBManager.a().e());
    }
}
