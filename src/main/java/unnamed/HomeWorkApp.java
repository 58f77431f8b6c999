/*
 * Implements the home screen's work tab: when the work-tab feature flag read at construction is
 * on, it hosts one OA container fragment and drives it from outside, and when the flag is off
 * every override defers to the base tab. State shared with the fragment lives in one TabState
 * object (org id, personal-space model and flag, org app, notification flags), which the fragment
 * receives by reference in getContent. Org changes reach the fragment through local broadcasts
 * registered in onCreate, through host callbacks such as onCurrentOrgChanged and onOrgIdChanged,
 * and through the asynchronous lookup in loadOaData, and each of these ends in loadOrg or
 * showUserSpace. The fragment reports back through onContentChanged, which recomputes the tab
 * title, icon and badge. onDestroy unregisters the receiver and ad listener that onCreate set up.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.ads.base.AdsInterface;
import com.alibaba.android.dingtalk.ads.base.AdsListener;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.oa.fragment.OAContainerFragment;
import com.alibaba.android.oa.listener.OnContentChangedListener;
import com.alibaba.android.rimet.biz.lightapp.JsapiConfigManager;
import com.alibaba.android.rimet.exclusive.ExclusiveInterface;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.OALoadModel;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.R;

@RegisterPlugin("home_work_tabApp")
public class HomeWorkApp extends HomeTabBase implements OnContentChangedListener {
    /**
     * Read once per instance and checked by each overridden callback, so a flag change after
     * construction does not switch an existing tab between the two behaviours.
     */
    private final boolean workTabEnabled = FeatureFlags.isWorkTabEnabled();
    /**
     * Created lazily in getContent and nulled in destroyContent; most callbacks skip fragment work
     * while it is null.
     */
    OAContainerFragment oaFragment;
    /**
     * Last value passed to onSelected; it is replayed to the fragment on ad updates and org
     * changes, and it makes updateNotification drop deferred notifications while the tab is
     * visible.
     */
    private boolean selected;
    /**
     * Set by updateTabInfo; getTabButtonStyle prefers a non-empty title over the default one.
     */
    private String tabTitle;
    private String tabIcon;
    /**
     * Created and registered once in onCreate, then unregistered and nulled in onDestroy.
     */
    private BroadcastReceiver orgChangeReceiver;
    /**
     * Makes the realm preload in onOrgLoadFinished run at most once per instance; this class never
     * resets it.
     */
    private boolean orgLoaded = false;
    /**
     * Handed to the fragment by reference in getContent, so orgId, userSpaceModel and
     * userSpaceFlag written here are the values the fragment sees.
     */
    TabState tabState = new TabState();

    @Override
    public void onCreate(Bundle params) {
        // With the flag on, the base onCreate is never called; with it off, nothing below runs.
        if (workTabEnabled) {
            if (orgChangeReceiver == null) {
                orgChangeReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Broadcasts that arrive before getContent has created the fragment, or
                        // after destroyContent, are dropped and not queued.
                        if (oaFragment == null) {
                            return;
                        }
                        String action = intent.getAction();
                        if ("com.workapp.org_employee_change".equals(action)) {
                            // While the personal space is active, org-level broadcasts are ignored
                            // so the tab does not switch back to an org.
                            if (tabState.userSpaceFlag) {
                                return;
                            }
                            long currentOrgId = OaDataCache.getInstance().getCurrentOrgId(activity);
                            // A missing extra yields -1, which the check below rejects, so a
                            // broadcast without org_id never reloads.
                            long targetOrgId = intent.getLongExtra("org_id", -1);
                            // Only a change of the current org reloads the tab
                            boolean isCurrentOrg = targetOrgId != -1 && targetOrgId == currentOrgId;
                            if (isCurrentOrg) {
                                Logger.log("oa", "HomeWorkAppImpl", "[HomeWorkApp]refresh OATab, EMPLOYEE_CHANGE");
                                oaFragment.loadOrg(tabState.orgId, false);
                            }
                        } else if ("com.workapp.org.sync".equals(action)) {
                            if (tabState.userSpaceFlag) {
                                return;
                            }
                            // The extra defaults to true, so a sync without it counts as forced;
                            // loadOrg receives the negation, e.g. forceReload true passes false.
                            boolean forceReload = intent.getBooleanExtra("key_oa_force_reload", true);
                            oaFragment.loadOrg(tabState.orgId, !forceReload);
                            Logger.log("oa", "HomeWorkAppImpl", "[HomeWorkApp]refresh OATab by action_org_sync, forceReload: " + forceReload);
                        } else if ("oa_activate_personal_space".equals(action)) {
                            if (oaFragment == null) {
                                return;
                            }
                            // The flag is set before the model is checked, so even when the model
                            // is inactive and the org is reloaded instead, later org broadcasts
                            // are ignored; this class never clears the flag.
                            tabState.userSpaceModel = OaDataCache.getInstance().getUserSpaceModel();
                            tabState.userSpaceFlag = true;
                            if (tabState.isUserSpaceActive()) {
                                oaFragment.showUserSpace();
                                // -1 marks that no org is loaded while the personal space shows,
                                // so onOrgIdChanged later treats any positive id as a change.
                                tabState.orgId = -1;
                            } else {
                                oaFragment.loadOrg(tabState.orgId, false);
                            }
                        } else if ("oa_reload_personal_space".equals(action)) {
                            // Only acts once the personal space has been activated; before that,
                            // this broadcast does nothing.
                            if (tabState.userSpaceFlag) {
                                if (oaFragment == null) {
                                    return;
                                }
                                tabState.userSpaceModel = OaDataCache.getInstance().getUserSpaceModel();
                                tabState.userSpaceFlag = true;
                                if (tabState.isUserSpaceActive()) {
                                    oaFragment.showUserSpace();
                                    tabState.orgId = -1;
                                } else {
                                    oaFragment.loadOrg(tabState.orgId, false);
                                }
                            }
                        } else if ("oa_action_refresh_notifications".equals(action)) {
                            // Touches only notifications and the badge, not the loaded org.
                            refreshContent();
                        } else {
                            // Of the actions registered below, only worktab_reloadall reaches this
                            // branch, and it reloads the tab's current org.
                            Logger.log("oa", "HomeWorkAppImpl", "[HomeWorkApp]refresh OATab, action: " + action);
                            oaFragment.loadOrg(tabState.orgId, false);
                        }
                    }
                };
                IntentFilter intentFilter = new IntentFilter();
                // When this gray switch is on, employee-change broadcasts are never delivered to
                // the receiver.
                if (!GrayConfigKeys.isOrgEmployeeChangeDisabled()) {
                    intentFilter.addAction("com.workapp.org_employee_change");
                }
                intentFilter.addAction("com.workapp.org.sync");
                intentFilter.addAction("worktab_reloadall");
                intentFilter.addAction("oa_activate_personal_space");
                intentFilter.addAction("oa_reload_personal_space");
                intentFilter.addAction("oa_action_refresh_notifications");
                // Paired with unregisterReceiver in onDestroy, which uses the same activity-scoped
                // manager.
                LocalBroadcastManager.getInstance(activity).registerReceiver(orgChangeReceiver, intentFilter);
            }
            // Depending on this switch, the initial org lookup runs either here or in
            // mustDoAfterEnterHome, exactly one of the two.
            if (!HomeSwitches.isModifyWorkAppTriggerOaEarlyFixEnabled()) {
                loadOaData();
            }
            if (FeatureFlags.isAdsEnabled()) {
                // Registered under the same key that onDestroy unregisters.
                AdsInterface.getInterfaceImpl().register("ADS_0268", new AdsListener() {
                    @Override
                    public void update(Object data) {
                        OaModel oaModel = (OaModel) data;
                        // A null or invalid payload clears the stored model; the fragment is then
                        // re-notified with the last selection state.
                        tabState.oaModel = (oaModel == null || !oaModel.valid) ? null : oaModel;
                        if (oaFragment != null) {
                            oaFragment.onTabSelectionChanged(selected);
                        }
                    }
                });
                return;
            }
            return;
        }
        super.onCreate(params);
    }

    @Override
    public void mustDoAfterEnterHome() {
        if (workTabEnabled) {
            if (HomeSwitches.isModifyWorkAppTriggerOaEarlyFixEnabled()) {
                this.loadOaData();
            }
            this.refreshTabState();
            this.refreshContent();
            return;
        }
        super.mustDoAfterEnterHome();
    }

    @Override
    public IHomeTabApp.TabContent getContent() {
        if (workTabEnabled) {
            if (oaFragment == null) {
                // Built once and reused; because destroyContent nulls it, the next call builds a
                // new fragment with fresh arguments.
                oaFragment = OAContainerFragment.newInstance();
                Bundle arguments = new Bundle();
                arguments.putBoolean("need_default_header", true);
                arguments.putInt("default_header_height", 0);
                if (activity instanceof DingtalkBaseActivity) {
                    // Only the base activity type can report whether the immersive status bar was
                    // set up; other activities leave the argument unset.
                    arguments.putBoolean("has_immersive_status_bar", ((DingtalkBaseActivity) activity).isImmersiveStatusBarInitSuccess());
                }
                oaFragment.setArguments(arguments);
                TabState tabState = this.tabState;
                if (tabState == null) {
                    oaFragment.tabState = new TabState();
                }
                oaFragment.tabState = tabState;
                // Makes this tab the fragment's content listener, which is how onContentChanged
                // gets called.
                oaFragment.contentChangedListener = this;
                // Anchors the fragment's popup panel to the host's tab container; without a window
                // or decor view both stay unset.
                if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                    oaFragment.tabHostContainer = (ViewGroup) activity.getWindow().getDecorView().findViewById(R.id.tab_host_container);
                    if (oaFragment.popupPanel != null) {
                        oaFragment.popupPanel.anchorContainer = oaFragment.tabHostContainer;
                    }
                }
                ExclusiveInterface.getInstance();
                // In exclusive or online-realm setups, when jsapi config is not ready yet and
                // waiting is enabled, a ready listener later refreshes the fragment on the main
                // thread.
                boolean isExclusiveOrg = ExclusiveInterface.isExclusive() || RealmInterface.getInstance().isOnline();
                JsapiConfigManager.getInstance();
                if (!JsapiConfigManager.isReady() && isExclusiveOrg && GrayConfigKeys.isJsapiConfigWaitEnabled()) {
                    Logger.log("oa", "", "jsapi config data not ready, wait to refresh...");
                    JsapiConfigManager.getInstance().addReadyListener(this::onJsapiConfigReady);
                }
            }
            return new IHomeTabApp.TabContent(null, oaFragment);
        }
        return super.getContent();
    }

    @Override
    public TabButtonStyle getTabButtonStyle() {
        if (workTabEnabled) {
            // Personal-space mode uses the outlined space icon for both states; work mode switches
            // from the outlined to the filled icon when active.
            String defaultTitle = tabState.userSpaceFlag ? ResourceUtils.getString(R.string.personal_space) : ResourceUtils.getString(R.string.my_work);
            int defaultIcon1 = tabState.userSpaceFlag ? R.string.icon_space_outlined : R.string.icon_DTXX_work_outlined;
            int defaultIcon2 = tabState.userSpaceFlag ? R.string.icon_space_outlined : R.string.icon_DTXX_work_filled;
            TabButtonStyle tabButtonStyle = buildTabButtonStyle(defaultTitle, defaultIcon1, defaultIcon2, tabIcon, tabIcon);
            // Example: before updateTabInfo has run, tabTitle is empty and the default title is
            // kept; after it sets a title, that title replaces the default.
            String title = !TextUtils.isEmpty(tabTitle) ? tabTitle : tabButtonStyle.title;
            return new TabButtonStyle(title, tabButtonStyle.iconRes, tabButtonStyle.activeIconRes, tabButtonStyle.iconMediaId, tabButtonStyle.activeIconMediaId);
        }
        return super.getTabButtonStyle();
    }

    @Override
    public boolean isHeaderVisible() {
        // The host header shows only when the flag is off; with it on, the fragment is created
        // with its default header enabled.
        return !workTabEnabled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (workTabEnabled) {
            if (oaFragment != null) {
                // Results go to the fragment first; request code 1 additionally records a close
                // click on the new-role guide.
                oaFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == 1) {
                SpmTracker.getInstance().ctrlClicked("guide_newrole_quit_click");
                ContactInterface.getInstance().trackClick("contact_new_user_logon_role_select_frame_close_icon_click");
                return;
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDoubleTap() {
        if (workTabEnabled) {
            if (oaFragment != null) {
                // The reload and its tracking event both happen only when the fragment exists.
                oaFragment.refresh();
                trackEvent("work_tab_bar_double_click");
                return;
            }
            return;
        }
        super.onDoubleTap();
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed in order: an open popup panel first, otherwise the fragment's current
        // page; without a fragment this returns false and the host handles back.
        boolean handled = false;
        if (workTabEnabled) {
            if (oaFragment != null) {
                if (oaFragment.popupPanel != null && oaFragment.popupPanel.isShowing()) {
                    oaFragment.popupPanel.hide();
                    handled = true;
                } else if (oaFragment.currentPage != null) {
                    handled = oaFragment.currentPage.onBackPressed();
                }
                if (handled) {
                    Logger.log("launch", "HomeWorkAppImpl", "HomeWorkApp onBackPressed and consume it");
                }
            }
            return handled;
        }
        return super.onBackPressed();
    }

    @Override
    public void onSelected(boolean selected) {
        if (workTabEnabled) {
            // The host status bar is hidden while this tab is selected and shown again on
            // deselection.
            host.setStatusBarVisibility(!selected);
            this.selected = selected;

            // When launched from home before the light-app runtime is initialized, initialization
            // runs in a separate task behind a loading dialog delayed by 1000 ms, and
            // onTabSwitched follows on the main thread; otherwise onTabSwitched runs at once.
            if (HomeSwitches.isLaunchedFromHome() && !LightAppRuntimeReverseInterface.getInterfaceImpl().isInit()) {
                if (activity instanceof DingtalkBaseActivity) {
                    ((DingtalkBaseActivity) activity).showLoadingDialogDelay(1000L);
                }
                boolean isSelected = selected;
                ActivityUtils.newTask("OATabCheckInit").start(() -> initAndShow(isSelected));
            } else {
                onTabSwitched(selected);
            }
            // The fragment's selection state is updated right away, even while the init task is
            // still running.
            if (oaFragment != null) {
                oaFragment.tabSelected = selected;
                OAInterface.getInstance().setTabSelected(selected);
                oaFragment.onTabSelectionChanged(selected);
                return;
            }
            return;
        }
        super.onSelected(selected);
    }

    private void initAndShow(boolean selected) {
        LightAppRuntimeReverseInterface.getInterfaceImpl().checkInit();
        // The follow-up is posted to the main thread because it dismisses the activity's dialog
        // and updates tab state.
        MainThreadHandler.getInstance().post(() -> showTabAfterInit(selected));
    }

    private void showTabAfterInit(boolean selected) {
        // The activity may have finished while init ran; then neither the dialog is dismissed nor
        // the switch handled.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) activity).dismissLoadingDialog();
        }
        onTabSwitched(selected);
    }

    @Override
    public void onCurrentOrgChanged() {
        if (workTabEnabled) {
            // In a realm setup the realm's default org goes through onOrgIdChanged, which loads it
            // only if it differs from the loaded org and the fragment exists.
            if (RealmInterface.getInstance().hasRealm()) {
                onOrgIdChanged(RealmInterface.getInstance().getDefaultRealmId());
            }
            // Without a fragment the selected org is only recorded: a positive id with cached
            // display data is saved as a type-1 load model in JSON under oa_load_model_key, and
            // serialization failures are only logged.
            if (oaFragment == null) {
                long orgId = ContactInterface.getInstance().getSelectedOrgId();
                Logger.log("oa", "OALoadManager", "[updateLastOALoadModelSafe]orgId: " + orgId);
                // Orgs without cached display data are not recorded, so any previously saved model
                // stays.
                if (OaDataCache.getInstance().getDisplayOADataFromCache(orgId) == null) {
                    Logger.log("oa", "OALoadManager", "updateLastOALoadModelSafe " + orgId + ", is not OA OrgData");
                    return;
                } else if (orgId > 0) {
                    OALoadModel lastOaModel = new OALoadModel();
                    lastOaModel.oaType = 1;
                    lastOaModel.orgId = orgId;
                    try {
                        String json = JsonUtils.toJson(lastOaModel);
                        if (!TextUtils.isEmpty(json)) {
                            PreferenceHelper.putString("oa_load_model_key", json);
                        }
                        return;
                    } catch (Throwable e) {
                        Logger.log("oa", "OALoadManager", StringUtils.join(new String[]{"[updateLastOALoadModel]update failed, ", CommonUtils.getStackMsg(e)}));
                        return;
                    }
                } else {
                    return;
                }
            }
            // With a fragment, selection is replayed first, and an org switch is signalled only
            // when a selected org exists.
            oaFragment.onTabSelectionChanged(selected);
            if (ContactInterface.getInstance().hasSelectedOrg()) {
                oaFragment.onOrgSwitched();
                return;
            } else {
                return;
            }
        }
        super.onCurrentOrgChanged();
    }

    @Override
    public void destroyContent() {
        if (workTabEnabled) {
            // Only the reference is dropped; the receiver and ad listener stay registered until
            // onDestroy, and their null checks skip fragment work in the meantime.
            oaFragment = null;
            return;
        }
        super.destroyContent();
    }

    @Override
    public void onDestroy() {
        if (workTabEnabled) {
            releaseResources();
            if (orgChangeReceiver != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(orgChangeReceiver);
                orgChangeReceiver = null;
            }
            if (FeatureFlags.isAdsEnabled()) {
                AdsInterface.getInterfaceImpl().unregister("ADS_0268");
                return;
            }
            return;
        }
        super.onDestroy();
    }

    private void loadOaData() {
        // In a realm setup the contact default org overrides a differing lookup result, e.g.
        // lookup 100 and default 200 gives 200.
        OAInterface.getInstance().fetchCurrentOrgId(activity, new ApiEventListener() {
            public void onProgress(Object data, int progress) {
            }

            public void onDataReceived(Object data) {
                long latestOrgId = ((Long) data).longValue();
                long currentOrgId = ContactInterface.getInstance().getDefaultOrgId();
                if (RealmInterface.getInstance().hasRealm() && latestOrgId != currentOrgId) {
                    latestOrgId = currentOrgId;
                }
                HomeWorkApp.this.tabState.orgId = latestOrgId;
                // The found org becomes the selected org only when none is selected yet, so an
                // existing selection is kept.
                if (!ContactInterface.getInstance().hasSelectedOrg()) {
                    ContactInterface.getInstance().setSelectedOrgId(latestOrgId);
                }
                OALoadModel lastLoadModel = OAInterface.getInstance().getLastLoadModel(HomeWorkApp.this.activity);
                // A saved load model of type 3 leads to showUserSpace below; no saved model or any
                // other type loads the org.
                if (lastLoadModel == null || lastLoadModel.oaType != 3) {
                    // With a fragment, the fragment loads the org; without one, only the org's
                    // display data is fetched so the tab button can get its title and icon.
                    if (oaFragment != null) {
                        oaFragment.loadOrg(tabState.orgId, false);
                        return;
                    }
                    OAInterface.getInstance().fetchDisplayOAData(HomeWorkApp.this.tabState.orgId, new ApiEventListener() {
                        public void onProgress(Object data, int progress) {
                        }

                        public void onDataReceived(Object data) {
                            OrgMicroAPPObject orgMicroAPP = (OrgMicroAPPObject) data;
                            if (orgMicroAPP != null) {
                                tabState.orgApp = orgMicroAPP;
                                // The tab is updated on the UI thread and only if the activity is
                                // still alive; a null result leaves tabState.orgApp unchanged.
                                if (ActivityUtils.isActivityAlive(HomeWorkApp.this.activity)) {
                                    HomeWorkApp.this.activity.runOnUiThread(this::runUpdateTabInfo);
                                }
                            }
                        }

                        private void runUpdateTabInfo() {
                            HomeWorkApp.this.updateTabInfo();
                        }

                        public void onException(String errorCode, String reason) {
                            Logger.log("oa", "", "initData fetchDisplayOAData failed: code " + errorCode + ", msg " + reason);
                        }
                    });
                    return;
                }
                if (HomeWorkApp.this.activity != null) {
                    HomeWorkApp.this.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (oaFragment != null) {
                                oaFragment.showUserSpace();
                            }
                            HomeWorkApp.this.updateTabInfo();
                        }
                    });
                }
            }

            // Lookup failures are ignored, leaving tabState.orgId unchanged.
            public void onException(String errorCode, String reason) {
            }
        });
    }

    private void onJsapiConfigReady() {
        Logger.log("oa", "", "jsapi config ready, refresh oaFragment");
        // The refresh is posted to the main thread, and any exception from it is logged rather
        // than propagated.
        MainThreadHandler.getInstance().post(() -> {
            refreshOaFragment();
        });
    }

    private void refreshOaFragment() {
        try {
            if (oaFragment != null) {
                oaFragment.refresh();
            }
        } catch (Throwable e) {
            Logger.log("oa", "", "jsapi config ready, refresh oaFragment exception " + e.getMessage());
        }
    }

    @Override
    public void onContentChanged() {
        // Called by the fragment as its content listener; the tab button and badge are refreshed
        // first.
        updateTabInfo();
        // If no org is selected yet and the tab's org id is valid, that org becomes the selected
        // one, the realm hooks are told, and the host is notified that the current org changed.
        if (!ContactInterface.getInstance().hasSelectedOrg()) {
            long orgId = tabState.orgId;
            if (HomeDataKeys.isValidOrgId(orgId)) {
                ContactInterface.getInstance().setSelectedOrgId(orgId);
                RealmInterface.getInstance().onRealmChanged(orgId);
                RealmInterface.getInstance().onRealmRemoved(orgId);
                host.notifyCurrentOrgChanged();
            }
        }
    }

    @Override
    public void onOrgLoadFinished(long finishedOrgId) {
        // Runs once, only with a fragment and in a realm setup; orgLoaded is set before the checks
        // below, so a skipped preload is never retried.
        if (orgLoaded || oaFragment == null || !RealmInterface.getInstance().hasRealm()) {
            return;
        }
        orgLoaded = true;

        long realmOrgId = RealmInterface.getInstance().getDefaultRealmId();
        // Example: finished org 5, realm default org 7 and no cache for 7 hands org 7's data to
        // the fragment; a finished org 7, or cached data for 7, loads nothing.
        if (finishedOrgId == realmOrgId || OAInterface.getInstance().isOrgDataCached(realmOrgId)) {
            return;
        }
        oaFragment.loadOrgData(OaDataCache.getInstance().fetchOAData(realmOrgId), false);
    }

    final void refreshContent() {
        if (oaFragment != null) {
            oaFragment.refreshNotifications();
        }
        updateNotification();
    }

    private void onTabSwitched(boolean b) {
        // Only selection does work here: an optional update check, then a pending notification is
        // replaced by null and cleared, then tracking.
        if (b) {
            if (OAInterface.getInstance().needRefreshOnTabSwitch()) {
                SpmTracker.getInstance().ctrlClicked("on_click_refresh_oa");
                Logger.log("oa", "HomeWorkAppImpl", "switch to oa tab");
                PluginManager2.getInstance().getPlugin(LightAppRuntimeReverseInterface.class).hpmCheckUpdate();
            }
            // notificationPending is set by updateNotification whenever a notification with
            // content was shown.
            boolean notificationShown = tabState.notificationPending;
            if (notificationShown) {
                showNotification((TabAppNotificationModel) null);
                tabState.notificationPending = false;
                tabState.clearNotification();
            }
            trackEvent("work_switch_to_work_tab");
        }
    }

    final void updateTabInfo() {
        // Personal-space mode takes the fixed title and the model's icon; otherwise both come from
        // the org app that loadOaData stored.
        boolean userSpaceActive = tabState.isUserSpaceActive();

        if (userSpaceActive) {
            tabTitle = ResourceUtils.getString(R.string.personal_space);
            tabIcon = tabState.userSpaceModel.userSpaceIcon;
        } else {
            tabTitle = TabTextHelper.getTabTitle(tabState.orgApp, activity);
            tabIcon = TabTextHelper.getTabIcon(tabState.orgApp);
        }
        refreshTabButton();
        updateNotification();
    }

    private void updateNotification() {
        if (FeatureFlags.isNotificationEnabled()) {
            TabAppNotificationModel notification = tabState.buildNotification();
            // When notifications are deferred and the tab is selected, a new notification is
            // cleared instead of shown; otherwise it is shown (possibly null), and one with
            // content marks notificationPending for the next selection.
            if (FeatureFlags.isNotificationDeferred() && selected && notification != null) {
                tabState.clearNotification();
                return;
            }
            showNotification(notification);
            if (notification != null && notification.content != null) {
                tabState.notificationPending = true;
            }
        }
    }

    @Override
    public final void onOrgIdChanged(long orgId) {
        if (workTabEnabled) {
            // Only a positive id that differs from the loaded one triggers a load, and only with a
            // fragment; e.g. after showUserSpace set orgId to -1, any positive id loads.
            if (orgId > 0 && orgId != tabState.orgId && oaFragment != null) {
                oaFragment.loadOrg(orgId, false);
                return;
            }
            return;
        }
        super.onOrgIdChanged(orgId);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (workTabEnabled) {
            if (oaFragment != null) {
                // Intents that arrive before the fragment exists are dropped.
                oaFragment.handleIntent(intent);
                return;
            }
            return;
        }
        super.handleIntent(intent);
    }

    @Override
    public String getTAG() {
        return "HomeWorkAppImpl";
    }
}
