/*
 * Idle-task group holding CrashReportTask and SafeModeTask. It is marked required and not delayed.
 */
package unnamed;

public final class CrashSafeModeGroup extends BaseIdleTask
{
    @Override
    public final void registerTasks()
    {
        addTask("CrashReportTask", CrashReportTask.class);
        addTask("SafeModeTask", SafeModeTask.class);
    }

    @Override
    public final boolean isRequired()
    {
        return true;
    }

    @Override
    public final boolean isDelayed()
    {
        return false;
    }
}
