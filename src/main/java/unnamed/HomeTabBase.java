/*
 * Default home tab app: onAttach keeps the activity and casts it to HomeTabHost, every config
 * getter returns null and every callback does nothing. The tab button goes from getTabButtonStyle,
 * whose title falls back to a default when getTitle is empty, through refreshTabButton to the
 * host, together with the badge last stored by showNotification. Subclasses override the getters
 * and callbacks they need.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;

import java.util.List;

/**
 * Base of a home tab app: keeps the home activity and its host, answers the tab's config slots
 * (none here; a config-backed variant answers them from its raw config) and leaves each callback
 * empty. The tab button shows the style's title and the last notification shown.
 */
public abstract class HomeTabBase implements IHomeTabApp {

    /** How a tab button looks: its title, icon-font glyphs and, when set, icon images. */
    public static class TabButtonStyle {
        public final String title;
        /**
         * Icon glyph resource ids; getTabButtonStyle here passes 0 for both.
         */
        public final int iconRes;
        public final int activeIconRes;
        public final String iconMediaId;
        public final String activeIconMediaId;

        public TabButtonStyle(String title, int iconRes, int activeIconRes, String iconMediaId, String activeIconMediaId) {
            this.title = title;
            this.iconRes = iconRes;
            this.activeIconRes = activeIconRes;
            this.iconMediaId = iconMediaId;
            this.activeIconMediaId = activeIconMediaId;
        }
    }

    protected DingtalkBaseActivity activity;
    protected HomeTabHost host;
    /**
     * Last badge given to showNotification; it is sent with every button refresh until
     * releaseResources clears it.
     */
    private TabAppNotificationModel notification;

    @Override
    public void onAttach(DingtalkBaseActivity activity) {
        this.activity = activity;
        // The cast throws ClassCastException when the activity is not a HomeTabHost; until
        // onAttach runs, host is null and refreshTabButton does nothing.
        this.host = (HomeTabHost) activity;
    }

    @Override
    public String getAppId() {
        // A subclass can supply the id by overriding getAppIdBySlot alone.
        return getAppIdBySlot();
    }

    public String getAppIdBySlot() {
        return null;
    }

    @Override
    public String getAppType() {
        return null;
    }

    @Override
    public Integer getOrder() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    public String getSeatType() {
        return null;
    }

    public Boolean isEditable() {
        return null;
    }

    public Boolean isSeatTypeFixed() {
        return null;
    }

    public String getCacheStrategy() {
        return null;
    }

    public String getOpenUrl() {
        return null;
    }

    public String getIconText() {
        return null;
    }

    public String getIconMediaId() {
        return null;
    }

    public String getActiveIconMediaId() {
        return null;
    }

    public String getIconFont() {
        return null;
    }

    public String getActiveIconFont() {
        return null;
    }

    public String getContainerAppId() {
        return null;
    }

    public List<IHomeTabApp> getSubApps() {
        return null;
    }

    public String getCondition() {
        return null;
    }

    public String getBadgeSlotKey() {
        return null;
    }

    public String getInitNotificationType() {
        return null;
    }

    public Integer getInitNotificationNum() {
        return null;
    }

    public String getInitNotificationText() {
        return null;
    }

    public String getInitNotificationImage() {
        return null;
    }

    @Override
    public void onCreate(Bundle params) {
    }

    /** Runs once the home screen shows. */
    public void mustDoAfterEnterHome() {
    }

    @Override
    public TabContent getContent() {
        return null;
    }

    public TabButtonStyle getTabButtonStyle() {
        // With the defaults here getTitle is null, so the title falls back to the same null and
        // both icon resources are 0; a tab that needs a titled button overrides this or getTitle.
        return buildTabButtonStyle(getTitle(), 0, 0, getIconMediaId(), getActiveIconMediaId());
    }

    /** The style with the configured title when there is one, else defaultTitle. */
    protected final TabButtonStyle buildTabButtonStyle(String defaultTitle, int iconRes, int activeIconRes,
            String iconMediaId, String activeIconMediaId) {
        // TextUtils.isEmpty treats null and "" alike: getTitle() null with defaultTitle "Docs"
        // gives "Docs", while getTitle() "Work" wins over any default. getTitle is called twice,
        // so an override should return the same value each time.
        String title = TextUtils.isEmpty(getTitle()) ? defaultTitle : getTitle();
        return new TabButtonStyle(title, iconRes, activeIconRes, iconMediaId, activeIconMediaId);
    }

    public boolean isHeaderVisible() {
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDoubleTap() {
    }

    @Override
    public boolean onBackPressed() {
        // Returning false reports the back press as not handled by this tab.
        return false;
    }

    @Override
    public void onSelected(boolean selected) {
    }

    public void onCurrentOrgChanged() {
    }

    public void onOrgIdChanged(long orgId) {
    }

    public void handleIntent(Intent intent) {
    }

    /** Drops the content; the next getContent builds it again. */
    public void destroyContent() {
    }

    @Override
    public void onDestroy() {
    }

    public String getTAG() {
        // Each subclass gets its own simple class name as its tag without overriding this.
        return getClass().getSimpleName();
    }

    protected final void refreshTabState() {
        // Does the same as refreshTabButton here.
        refreshTabButton();
    }

    protected final void refreshTabButton() {
        if (host != null) {
            // The stored notification goes with every refresh, so a title refresh keeps the badge
            // from the last showNotification.
            host.refreshTabButton(this, getTabButtonStyle().title, notification);
        }
    }

    /** Shows model on the tab button; null clears the badge. */
    protected final void showNotification(TabAppNotificationModel model) {
        // Stored before the refresh so refreshTabButton reads the new model.
        notification = model;
        refreshTabButton();
    }

    protected final void releaseResources() {
        // Only drops the stored badge; the host's button is not refreshed, so it keeps the old
        // badge until the next refreshTabButton.
        notification = null;
    }

    protected final void trackEvent(String name) {
        // Records a click under the given control name.
        SpmTracker.getInstance().ctrlClicked(name);
    }
}
