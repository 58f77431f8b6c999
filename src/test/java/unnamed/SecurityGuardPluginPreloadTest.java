package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start preloads the security-guard plugins in its create phase, in the main process. */
@RunWith(RobolectricTestRunner.class)
public class SecurityGuardPluginPreloadTest {

    @Test
    public void createPhaseRunsThePreloadInTheMainProcess() {
        LaunchTaskInfo run = LaunchRegistry.getInstance().createTasks.lastRun;
        assertTrue(run.getTaskCosts().containsKey("SecurityGuardPluginPreloadTask"));
        assertFalse(run.errMsg, run.errMsg.contains("SecurityGuardPluginPreloadTask"));
    }
}
