/*
 * Runs the TraceConfigManager singleton against the trace service and checks both its in-memory
 * task list and the values it writes to PreferenceStore. The first test follows a successful start
 * reply into the stored task list, trace id, ongoing flag and periods. The second test registers a
 * proxy that fails every TrajectoryIService call, then stops all traces. It restores the real
 * service and checks that the next fetch clears the compensation flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rtlocation.lwp.TrajectoryIService;
import com.alibaba.android.rtlocationinterface.models.StartTraceResultModel;
import com.alibaba.wukong.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

/** Apps start and stop the user's location trace through the trace manager and the trace server. */
@RunWith(RobolectricTestRunner.class)
public class TraceConfigManagerTest {

    @Test
    public void startReplyReplacesTasksAndStartsTracing() {
        TraceConfigManager manager = TraceConfigManager.InstanceHolder.instance;
        AtomicReference<StartTraceResultModel> reply = new AtomicReference<>();
        // The assertions read the reply right after startAppTrace returns, so this listener must
        // be called before the call returns.
        manager.startAppTrace("corp1", "agent1", "Visits", new ApiEventListener<StartTraceResultModel>() {
            @Override
            public void onDataReceived(StartTraceResultModel data) {
                reply.set(data);
            }

            @Override
            public void onException(String code, String reason) {
            }
        });

        assertTrue(reply.get().isAppStartSuccess);
        assertEquals(1, manager.taskList.size());
        assertEquals("agent1", manager.taskList.get(0).appAgentId);
        // The task list is stored as JSON text, so the check looks for the agent's field inside
        // it.
        assertTrue(PreferenceStore.getString(null, "pref_trace_task_list", "").contains("\"appAgentId\":\"agent1\""));
        assertEquals(reply.get().userTraceId, PreferenceStore.getString(null, "pref_trace_task_id", null));
        assertTrue(PreferenceStore.getBoolean(null, "pref_is_trace_task_ongoing", false));
        // The start also sets the location collection period on LocationManager and stores a
        // separate report period.
        assertEquals(10000, LocationManager.InstanceHolder.instance.collectPeriod);
        assertEquals(40000, PreferenceStore.getInt(null, "pref_trace_task_report_period", 0));
        assertTrue(TraceConfigManager.isTaskStartedWithinDay());
    }

    @Test
    public void failedStopAllAsksForCompensation() {
        TraceConfigManager manager = TraceConfigManager.InstanceHolder.instance;
        // A null listener is passed because the start here only needs to put agent1 into the task
        // list.
        manager.startAppTrace("corp1", "agent1", "Visits", null);
        TrajectoryIService server = ServiceFactory.getService(TrajectoryIService.class);
        // Every method called on the service fails at once. The proxy treats the last argument as
        // the Callback and reports code 500 to it.
        ServiceLocator.register(TrajectoryIService.class, (TrajectoryIService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {TrajectoryIService.class}, (proxy, method, args) -> {
                    ((Callback<?>) args[args.length - 1]).onException("500", "down");
                    return null;
                }));
        try {
            manager.stopAllAppTrace();
        } finally {
            // The real service is restored in finally, so a failure in the stop cannot leave the
            // failing proxy in place for the fetches below.
            ServiceLocator.register(TrajectoryIService.class, server);
        }

        // Even though the server failed, the local tasks and the ongoing flag are dropped, and the
        // need-compensate flag is set in their place.
        assertTrue(manager.taskList.isEmpty());
        assertFalse(PreferenceStore.getBoolean(null, "pref_is_trace_task_ongoing", true));
        assertTrue(PreferenceStore.getBoolean(null, "pref_trace_task_need_compensate", false));

        // The server still lists agent1: the next fetch resends its stop and clears the flag.
        manager.fetchUserTraceTask(null);
        assertFalse(PreferenceStore.getBoolean(null, "pref_trace_task_need_compensate", true));
        AtomicReference<Integer> apps = new AtomicReference<>();
        // The restored server now lists no apps for agent1, which shows the resent stop took
        // effect.
        manager.fetchAppTraceTask("corp1", "agent1", new ApiEventListener<com.alibaba.android.rtlocationinterface.models.UserTraceTaskConfig>() {
            @Override
            public void onDataReceived(com.alibaba.android.rtlocationinterface.models.UserTraceTaskConfig data) {
                apps.set(data.appList.size());
            }

            @Override
            public void onException(String code, String reason) {
            }
        });
        assertEquals(Integer.valueOf(0), apps.get());
    }
}
