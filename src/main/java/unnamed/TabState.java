package unnamed;

import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;

/** What the work tab shows: its org or the personal space, the org's apps and the ad badge. */
public class TabState {
    /** The org shown; -1 while the personal space is shown. */
    public long orgId;
    public boolean userSpaceFlag;
    public OaDataCache.UserSpaceModel userSpaceModel;
    public OrgMicroAPPObject orgApp;
    /** The ad badge for the tab, null when there is none. */
    public OaModel oaModel;
    /** A badge is on the tab button until the tab is next switched to. */
    public boolean notificationPending;

    public boolean isUserSpaceActive() {
        return userSpaceFlag && userSpaceModel != null && userSpaceModel.active;
    }

    /** The badge for the ad model, or null when it is absent or hidden. */
    public TabAppNotificationModel buildNotification() {
        OaModel model = oaModel;
        if (model == null || !model.visible) {
            return null;
        }
        return new TabAppNotificationModel(model.text == null ? TabAppNotificationModel.TYPE_DOT
                : TabAppNotificationModel.TYPE_TEXT, model.text);
    }

    public void clearNotification() {
        oaModel = null;
    }
}
