package unnamed;

import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;

/** The home screen as its tab apps reach it. */
public interface HomeTabHost {

    void setStatusBarVisibility(boolean visible);

    /** Tells every tab app that the current org changed. */
    void notifyCurrentOrgChanged();

    /** Shows the app's tab button with title, and its badge (none when model is null). */
    void refreshTabButton(IHomeTabApp app, String title, TabAppNotificationModel model);
}
