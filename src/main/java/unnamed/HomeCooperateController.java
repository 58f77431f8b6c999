package unnamed;

import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;

/**
 * The cooperate tab's state while its app runs: whether it is started, the current sub app and the
 * badge last given to the tab.
 */
final class HomeCooperateController {

    private static boolean started;
    private static String appId;
    private static TabAppNotificationModel notification;

    private HomeCooperateController() {
    }

    static void init() {
        started = false;
        appId = null;
        notification = null;
    }

    static void start() {
        started = true;
        Logger.info("home_tab", "", StringHelper.concat(new String[]{"cooperate start, app: ", appId}));
    }

    static void stop() {
        started = false;
    }

    static void setAppId(String id) {
        appId = id;
    }

    static void updateNotification(TabAppNotificationModel model) {
        notification = model;
    }
}
