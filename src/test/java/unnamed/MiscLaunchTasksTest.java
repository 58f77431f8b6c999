package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.laiwang.alive.AliveManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The misc part's launch tasks run in the create phase of the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MiscLaunchTasksTest {

    @Test
    public void createPhaseRunsTheModuleInitTasks() {
        java.util.List<String> registered = new java.util.ArrayList<>();
        for (LaunchTask task : LaunchRegistry.getInstance().createTasks.getTasks()) {
            registered.add(task.getName());
        }
        // these two run only when the app is launched into the foreground
        assertTrue(registered.contains("SafeGuardInitTask"));
        assertTrue(registered.contains("TangleInitTask"));
        LaunchTaskInfo run = LaunchRegistry.getInstance().createTasks.lastRun;
        Map<String, Long> costs = run.getTaskCosts();
        for (String task : new String[]{"AliveTask", "SmartWorkInitTask", "TelBizInitTask", "WeexInitTask", "LocationInitTask"}) {
            assertTrue(task + " ran", costs.containsKey(task));
            assertFalse(run.errMsg, run.errMsg.contains(task));
        }
        // the push channel knows it has no smart push
        assertFalse(AliveManager.getSwitchProvider().isSupportSmartPush());
        assertEquals(false, StartupFlags.isHolmesEnabled());
    }
}
