package unnamed;

import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;

/** Badges of container tabs, each kept under the tag of its container. */
final class TabAppNotificationHelper {

    private TabAppNotificationHelper() {
    }

    static String getTag(String container) {
        return "tab_app_notification_" + container;
    }

    /** A copy of model for the container tagged tag; null when there is no badge. */
    static TabAppNotificationModel buildModel(String tag, TabAppNotificationModel model) {
        if (model == null) {
            return null;
        }
        Logger.info("home_tab", tag, StringHelper.concat(new String[]{"notification ", model.type, " ", model.content}));
        return new TabAppNotificationModel(model.type, model.content);
    }
}
