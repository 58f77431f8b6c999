/*
 * Idle-task group named ProviderProject that registers the launch data tasks for home tabs, the
 * current user, splash data, launch config preload and network SDK settings. It also adds the icon
 * font and network status tasks when their switches are on. It is neither required nor delayed.
 */
package unnamed;

public final class ProviderProjectGroup extends BaseIdleTask
{
    @Override
    public final void registerTasks()
    {
        addTask("HomeDataInitTask", HomeDataInitTask.class);
        addTask("CurrentUserInitTask", CurrentUserInitTask.class);
        addTask("SplashDataInitTask", SplashDataInitTask.class);
        addTask("LaunchConfigPreloadTask", LaunchConfigPreloadTask.class);
        addTask("NetworkSdkSettingInitTask", NetworkSdkSettingInitTask.class);
        
        // The two optional tasks are decided when registerTasks runs, so later switch changes do
        // not add them.
        if(HomeSwitches.isPreloadIconFontEnabled()) {
            addTask("IconFontInitTask", IconFontInitTask.class);
        }
        if(HomeSwitches.isCacheNetworkStatusEnabled()) {
            addTask("NetworkStatusMonitorInitTask", NetworkStatusMonitorInitTask.class);
        }
    }

    @Override
    public final String getProjectName()
    {
        return "ProviderProject";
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
