/*
 * Idle task group named CreateCoreProject that registers twelve startup tasks, each under a string
 * key. It reports that it should be initialized immediately and that it cannot be skipped.
 */
package unnamed;

public final class CreateCoreProjectGroup extends BaseIdleTask {
    @Override
    public String getGroupName() {
        return "CreateCoreProject";
    }

    @Override
    public boolean shouldInitImmediately() {
        return true;
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    @Override
    public void registerTasks() {
        registerTask("AlipayLogContextInject", AlipayLogContextInject.class);
        registerTask("DingTalkBaseInjectionTask", DingTalkBaseInjectionTask.class);
        registerTask("PluginConfigInit", PluginConfigInitTask.class);
        registerTask("DoraemonInitTask", DoraemonInitTask.class);
        registerTask("UserTrackInitTask", UserTrackInitTask.class);
        registerTask("HealthInitTask", HealthInitTask.class);
        registerTask("HealthChildTask", HealthChildTask.class);
        registerTask("RequestInitTask", RequestInitTask.class);
        registerTask("AliveCreateTask", AliveCreateTask.class);
        registerTask("WuKongEngineTask", WuKongEngineTask.class);
        registerTask("FastConfigTask", FastConfigTask.class);
        registerTask("DynamicSoTask", DynamicSoTask.class);
    }
}
