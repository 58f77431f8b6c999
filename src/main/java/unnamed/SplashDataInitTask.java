/*
 * Loads the splash cache from the PreferenceForAppStart store in the Process.a process.
 * HomeDataInitTask uses a SharedPreferences file of the same name for app_update_time.
 */
package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

public class SplashDataInitTask extends BaseProcessTask{
    @Override
    public final void execute(LaunchContext context){
        //本地SharedPreference加载
        SplashCache.load(PreferenceStore.open("PreferenceForAppStart"));
    }

    @Override
    public final List<Process> getProcesses(){
        return ListUtils.toList(Process.a);
    }

    @Override
    public String getName(){
        return "SplashDataInitTask";
    }
}
