/*
 * Idle-task group that registers only CpuBoostTask and is marked neither required nor delayed.
 */
package unnamed;

public final class CpuBoostGroup extends BaseIdleTask
{
    @Override
    public final void registerTasks()
    {
        addTask("CPUBoostTask", CpuBoostTask.class);
    }

    @Override
    public final boolean isRequired()
    {
        return false;
    }

    @Override
    public final boolean isDelayed()
    {
        return false;
    }
}
