/*
 * Prepares home-tab data during launch in the Process.a process. When the tab-init switch is on,
 * it first detects the first launch after an app update and resets the tab config versions. For a
 * logged-in user it then initializes the tab manager and synchronously loads cached home data for
 * the current organization. Unless the modified-init switch is on, it also schedules tab
 * initialization five seconds later. It ends by disabling and then refreshing the home refresh
 * engine.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.luanchmode.LaunchMode;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.wukong.auth.AuthService;

import java.util.List;

public class HomeDataInitTask extends BaseProcessTask{
    @Override
    public final void execute(LaunchContext context){
        // 用于区分本次打开APP是否升级后第一次启动
        if(HomeSwitches.isTabInitNotificationSupported()) {
            boolean isFirstLaunch = false;
            Context currentContext = AppContextHolder.getInstance().getContext();
            if(currentContext != null) {
                long updateTime = HomeDataKeys.getUpdateTime(currentContext);
                // An update time of -1 means none was found, so the first-launch check is skipped
                // and isFirstLaunch stays false.
                if(updateTime != -1L) {
                    SharedPreferences sharedPreferences =  currentContext.getSharedPreferences("PreferenceForAppStart", Context.MODE_PRIVATE);
                    if(null != sharedPreferences) {
                        long updateTimeLocal = sharedPreferences.getLong("app_update_time", -1);
                        // Any mismatch with the stored value counts as a first launch. For
                        // example, stored -1 (never saved) and current 5 gives true and stores 5;
                        // the next start reads 5 and gives false.
                        isFirstLaunch = updateTimeLocal != updateTime;
                        // 升级后更新一次本地的update_time
                        if(isFirstLaunch) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putLong("app_update_time", updateTime);
                            editor.apply();
                        }
                    }
                }
            }
            if(isFirstLaunch) {
                TabConfigManager.getInstance().getStore().resetAllVersion();
                Logger.log("home_tab", "", "upgrade first launch, and resetAllVersion");
            }
        }
        HomeTabManager homeTabManager = HomeTabManager.getInstance();
        Application appContext = context.b;
        HomeTabLoader homeTabLoader = new HomeTabLoader();
        if (AuthService.getInstance().isLogin()) {
            homeTabManager.init(appContext);
            long currentOrgId = HomeDataKeys.getCurrentOrgId();
            Logger.log("home_tab", "", StringUtils.concat("load tab config when initV2 and currentOrgId: ", currentOrgId));
            HomeDataCache.getInstance().loadSync(currentOrgId, "trigger_init");
            if(!HomeSwitches.isModifyHomeDataInitEnabled()) {
                HomeTabInitRunnable initRunnable = new HomeTabInitRunnable(homeTabManager);
                // Tab initialization is deferred by 5000 ms on the thread pool; with the
                // modified-init switch on, it is not posted here.
                ThreadPool.getInstance().postDelayed(initRunnable, 5000L);
            }
        }
        // This refresh step runs for logged-in and logged-out users alike.
        HomeRefresher homeRefresher = HomeRefresher.getInstance();
        homeRefresher.refreshEngine.setEnabled(false);
        homeRefresher.refreshEngine.refresh();
    }

    @Override
    public final List<Process> getProcesses(){
        return ListUtils.toList(Process.a);
    }

    @Override
    public List<LaunchMode> launchModeOn(){
        // With the modified-init switch on, the task is limited to the BY_FOREGROUND launch mode;
        // otherwise the base class modes apply.
        if(HomeSwitches.isModifyHomeDataInitEnabled()){
            return toList(LaunchMode.BY_FOREGROUND);
        }
        return super.launchModeOn();
    }

    @Override
    public String getName(){
        return "HomeDataInitTask";
    }
}
