/*
 * Hosts several sub apps inside one home tab. getContent builds, once, a vertical layout of an
 * optional header, a TabBar and a container, then refreshTabApp collects the sub apps, attaches
 * each new one once and picks which to show. switchToApp swaps the container to that app's
 * fragment or view and moves the selected state over, and bar taps take the same path.
 * attachedApps remembers every app attached to the current activity, so onDestroy and a change of
 * activity destroy each one.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.rimet.R;
import com.alibaba.android.rimet.biz.home.v2.widget.OrgSelectHeader;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a home tab that holds sub apps: a header, a bar with one indicator a sub app and the
 * current sub app's content below. The sub apps are the tab's configured ones (else the registry's
 * plugins of R.array.home_cooperate_sub_apps) less those hidden by the user; the one shown first is the subclass's choice, else the first.
 */
public abstract class BaseHomeTabApp extends HomeTabBase {

    /** A sub app's button in the tab bar. */
    public static final class AppIndicator {
        public final String appId;
        public final View view;

        AppIndicator(String appId, View view) {
            this.appId = appId;
            this.view = view;
        }
    }

    /** The bar of sub app buttons; a tap switches to that app. */
    public final class TabBar extends LinearLayout {
        /**
         * Kept in the order setApps adds the buttons, so index 0 is the leftmost.
         */
        private final List<AppIndicator> indicators = new ArrayList<>();

        TabBar(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        /**
         * Rebuilds the bar from scratch: each app gets an equal-weight button (width 0, weight 1)
         * titled by its title, or by its id when the title is empty.
         */
        void setApps(List<IHomeTabApp> apps) {
            removeAllViews();
            indicators.clear();
            for (final IHomeTabApp app : apps) {
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(TextUtils.isEmpty(app.getTitle()) ? app.getAppId() : app.getTitle());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchToApp(app.getAppId());
                    }
                });
                addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                indicators.add(new AppIndicator(app.getAppId(), button));
            }
        }

        /** The indicator of appId; for the container's own id, the first one. */
        public AppIndicator findAppIndicator(String appId) {
            for (AppIndicator indicator : indicators) {
                if (TextUtils.equals(indicator.appId, appId)) {
                    return indicator;
                }
            }
            // The first indicator is the fallback only when appId is the tab's own id and the bar
            // has a button; any other unknown id gives null.
            return TextUtils.equals(appId, getAppId()) && !indicators.isEmpty() ? indicators.get(0) : null;
        }

        public void switchToApp(String appId) {
            BaseHomeTabApp.this.switchToApp(appId, false);
        }

        /**
         * Marks exactly the matching button selected; an id with no button clears them all.
         */
        void setSelectedApp(String appId) {
            for (AppIndicator indicator : indicators) {
                indicator.view.setSelected(TextUtils.equals(indicator.appId, appId));
            }
        }
    }

    protected TabBar tabBar;
    /**
     * The sub app whose content sits in appContainer; destroyContent and onCurrentOrgChanged clear
     * it so the next refresh switches again.
     */
    protected IHomeTabApp currentApp;
    protected OrgSelectHeader subHeader;
    private final List<IHomeTabApp> subApps = new ArrayList<>();
    /**
     * subApps is rebuilt on each refresh, while attachedApps only grows until the activity
     * changes, so an app dropped from subApps still gets onDestroy.
     */
    private final List<IHomeTabApp> attachedApps = new ArrayList<>();
    private List<IHomeTabApp> defaultSubApps;
    private IHomeTabApp.HeaderInfo headerInfo;
    private LinearLayout contentView;
    private FrameLayout appContainer;
    private boolean selected;

    protected void initData() {
    }

    /** The content and the sub apps belong to one screen: attached to another, both start again. */
    @Override
    public void onAttach(DingtalkBaseActivity activity) {
        // Only a change to a different activity tears down; a first attach (activity null) or the
        // same activity keeps content and apps.
        if (this.activity != null && this.activity != activity) {
            destroyContent();
            for (IHomeTabApp app : attachedApps) {
                app.onDestroy();
            }
            // Clearing makes refreshTabApp attach and create each app again for the new activity.
            attachedApps.clear();
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle params) {
        super.onCreate(params);
        initData();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    @Override
    public void handleIntent(Intent intent) {
        onNewIntent(intent);
    }

    public DingtalkBaseActivity getActivity() {
        return activity;
    }

    /** The sub apps shown: the configured ones less those the user hid. */
    protected List<IHomeTabApp> getSubHomeApps() {
        return new ArrayList<>(subApps);
    }

    @Override
    public TabContent getContent() {
        // Built once per content lifetime; destroyContent nulls contentView so the next call
        // builds it again.
        if (contentView == null) {
            contentView = new LinearLayout(activity);
            contentView.setOrientation(LinearLayout.VERTICAL);
            tabBar = new TabBar(activity);
            appContainer = new FrameLayout(activity);
            // A generated id lets the fragment manager find and replace the fragment held in this
            // container.
            appContainer.setId(View.generateViewId());
            // The header goes in at index 0 before the bar is added, so it ends up above the bar.
            refreshHeader();
            contentView.addView(tabBar);
            contentView.addView(appContainer, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            refreshTabApp(true, null);
            onStart();
        }
        return new TabContent(contentView, null);
    }

    private void refreshHeader() {
        // The old header info is passed in so the default keeps its fragment across refreshes.
        headerInfo = createHeaderInfo(headerInfo);
        View header = headerInfo == null ? null : headerInfo.subHeader;
        subHeader = header instanceof OrgSelectHeader ? (OrgSelectHeader) header : null;
        // A header that already has a parent is not added again, and isSubHeaderVisible false
        // leaves it out.
        if (header != null && header.getParent() == null && isSubHeaderVisible()) {
            contentView.addView(header, 0);
        }
        refreshHeaderState();
    }

    protected IHomeTabApp.HeaderInfo createHeaderInfo(IHomeTabApp.HeaderInfo old) {
        return new IHomeTabApp.HeaderInfo(null, getHeaderView(), old == null ? null : old.fragment);
    }

    /** The screen header above the tab; the home screen draws its own. */
    protected View getHeaderView() {
        return null;
    }

    /**
     * Takes the sub apps again, keeps the current one when it is still there, else the one named by
     * appId or the subclass's choice. With force false nothing is done before the content exists.
     */
    protected void refreshTabApp(boolean force, String appId) {
        // Before getContent only a forced call goes on; after it every call rebuilds.
        if (tabBar == null && !force) {
            return;
        }
        subApps.clear();
        List<IHomeTabApp> configured = getSubApps();
        // Null, not an empty list, means unconfigured; an empty list shows no apps.
        if (configured == null) {
            configured = getDefaultSubApps();
        }
        if (configured != null) {
            for (IHomeTabApp app : configured) {
                if (app != null && !isHiddenByUser(app)) {
                    // Each app is attached and created once per activity, with a null bundle.
                    if (!attachedApps.contains(app)) {
                        attachedApps.add(app);
                        app.onAttach(activity);
                        app.onCreate(null);
                    }
                    subApps.add(app);
                    TabAppManager.getInstance().putApp(app);
                }
            }
        }
        // Runs even when no bar exists, so subclasses can store the ids of a refresh done before
        // the content.
        saveTradeAppIds();
        if (tabBar == null) {
            return;
        }
        tabBar.setApps(subApps);
        // Priority: keep currentApp if still listed, else appId if listed, else
        // chooseInitialAppId, else the first app. With apps [a, b], current c gone, appId null and
        // no subclass choice, selectedId ends as a.
        String selectedId = currentApp != null && subApps.contains(currentApp) ? currentApp.getAppId() : null;
        if (selectedId == null && findApp(appId) != null) {
            selectedId = appId;
        }
        if (selectedId == null) {
            selectedId = chooseInitialAppId(getSubHomeApps());
        }
        if (findApp(selectedId) == null && !subApps.isEmpty()) {
            selectedId = subApps.get(0).getAppId();
        }
        // With no apps selectedId stays null and switchToApp returns at once.
        if (currentApp == null || !TextUtils.equals(currentApp.getAppId(), selectedId)) {
            switchToApp(selectedId, false);
        }
        refreshHeaderState();
    }

    /** The sub apps the plugin registry holds under the names of R.array.home_cooperate_sub_apps. */
    private List<IHomeTabApp> getDefaultSubApps() {
        // Read once and cached; names the registry cannot resolve are dropped, and activity must
        // already be set for its resources.
        if (defaultSubApps == null) {
            defaultSubApps = new ArrayList<>();
            for (String name : activity.getResources().getStringArray(R.array.home_cooperate_sub_apps)) {
                IHomeTabApp app = PluginManager.getInstance().getPlugin(name, IHomeTabApp.class);
                if (app != null) {
                    defaultSubApps.add(app);
                }
            }
        }
        return defaultSubApps;
    }

    private IHomeTabApp findApp(String appId) {
        for (IHomeTabApp app : subApps) {
            if (appId != null && appId.equals(app.getAppId())) {
                return app;
            }
        }
        return null;
    }

    /** Shows the sub app appId in the container. */
    public void switchToApp(String appId, boolean isDelayAnimation) {
        IHomeTabApp app = findApp(appId);
        // Returns for an unknown or null id, for the current app, or before getContent built the
        // container, so tapping the current app's button does nothing.
        if (app == null || app == currentApp || appContainer == null) {
            return;
        }
        IHomeTabApp old = currentApp;
        if (old != null) {
            old.onSelected(false);
            onAppSelectedChanged(old, false);
        }
        currentApp = app;
        tabBar.setSelectedApp(appId);
        // Both plain views and any fragment already in the container are removed before the new
        // content goes in.
        appContainer.removeAllViews();
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment shown = fm.findFragmentById(appContainer.getId());
        if (shown != null) {
            // commitAllowingStateLoss lets the swap run even after the activity saved its state,
            // though that change is not kept in the saved state.
            fm.beginTransaction().remove(shown).commitAllowingStateLoss();
        }
        TabContent content = app.getContent();
        if (content != null && content.fragment != null) {
            fm.beginTransaction().replace(appContainer.getId(), content.fragment, appId).commitAllowingStateLoss();
        } else if (content != null && content.view != null) {
            // A view can have only one parent, so it is taken out of its old one first.
            if (content.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.view.getParent()).removeView(content.view);
            }
            appContainer.addView(content.view);
        }
        // The new app gets the tab's own selected flag, so an app switched to while the tab is
        // hidden is told it is not selected.
        app.onSelected(selected);
        onAppSelectedChanged(app, true);
        saveLastSelectedAppId(appId);
    }

    public String getSelectedAppId() {
        return currentApp == null ? null : currentApp.getAppId();
    }

    protected String chooseInitialAppId(List<IHomeTabApp> apps) {
        return null;
    }

    protected boolean isHiddenByUser(IHomeTabApp tab) {
        return false;
    }

    protected boolean isCooperateApp(IHomeTabApp tabApp) {
        return false;
    }

    protected void onAppSelectedChanged(IHomeTabApp tabApp, boolean selected) {
    }

    protected void saveLastSelectedAppId(String currentAppId) {
    }

    protected void syncTradeApps() {
    }

    protected void saveTradeAppIds() {
    }

    protected void clearTabAppCache() {
    }

    protected void refreshHeaderState() {
    }

    protected void onThemeChanged() {
    }

    /** The theme the tab's config names; none here. */
    protected String getTabAppThemeStyle() {
        return null;
    }

    public boolean isSubHeaderVisible() {
        return true;
    }

    public boolean isVisibleToUser() {
        return selected && contentView != null && contentView.isShown();
    }

    /** A sub app's badge is shown on this tab's button. */
    public void onNotificationChanged(TabAppNotificationModel model) {
        showNotification(model);
    }

    @Override
    public void onSelected(boolean selected) {
        this.selected = selected;
        if (currentApp != null) {
            currentApp.onSelected(selected);
        }
    }

    @Override
    public void onCurrentOrgChanged() {
        // The current app is deselected and forgotten so the refresh picks again for the new org;
        // without content the refresh does nothing.
        clearTabAppCache();
        if (currentApp != null) {
            currentApp.onSelected(false);
            onAppSelectedChanged(currentApp, false);
        }
        currentApp = null;
        refreshTabApp(false, null);
    }

    @Override
    public void destroyContent() {
        if (currentApp != null) {
            onAppSelectedChanged(currentApp, false);
        }
        // Sub apps that are HomeTabBase drop their content too, but stay in attachedApps.
        for (IHomeTabApp app : attachedApps) {
            if (app instanceof HomeTabBase) {
                ((HomeTabBase) app).destroyContent();
            }
        }
        currentApp = null;
        // With these null, getContent rebuilds, and refreshTabApp(false) and switchToApp return
        // early.
        tabBar = null;
        contentView = null;
        appContainer = null;
        headerInfo = null;
        subHeader = null;
    }

    @Override
    public void onDestroy() {
        for (IHomeTabApp app : attachedApps) {
            app.onDestroy();
        }
        attachedApps.clear();
        subApps.clear();
    }
}
