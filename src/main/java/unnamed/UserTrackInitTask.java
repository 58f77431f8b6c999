package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

/** Gives the user-tracking SDK the app key and the device id that every event carries. */
public class UserTrackInitTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.setGlobalProperty("appkey", AppConfig3.getAppKey());
        tracker.setGlobalProperty("utdid", DeviceIds.getUtdid(context.application));
    }

    @Override
    public String getName() {
        return "UserTrackInitTask";
    }
}
