/*
 * Hosts a home-screen tab container of sub tab apps and decides which sub tab opens first. It
 * keeps a header and its badge in sync with pending trade apps, and passes the current sub tab and
 * notifications on to HomeCooperateController. It shows one-time guide popups whose seen flags
 * live in a private preferences file. initData must run before the delayed guide runnables that
 * onStart posts, because those runnables give up while prefs is null. onCreate registers a
 * broadcast receiver and a cloud-setting listener; onDestroy removes both, sets the destroyed flag
 * and drops the guide view that destroyContent also clears.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.circlebase.CircleInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindowTips;
import com.alibaba.android.dingtalkbase.widgets.guide.CommonGuideView;
import com.alibaba.android.dingtalkbase.widgets.guide.GuidePosition;
import com.alibaba.android.dingtalkbase.widgets.guide.OnGuideClickListener;
import com.alibaba.android.rimet.biz.home.v2.widget.OrgSelectHeader;
import com.alibaba.android.user.contact.utils.UserUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;
import com.alibaba.doraemon.Doraemon;
import com.taobao.taopai.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 首页协作tab
 */
@RegisterPlugin("home_cooperate_container_tabApp")
public class HomeCooperateContainerApp extends BaseHomeTabApp {

    /**
     * Private preferences file opened in initData; guide code and showEditGuideTips test it for
     * null, so before initData they neither show nor record any guide.
     */
    SharedPreferences prefs;
    /**
     * Guard shared by both delayed guides in onStart: compareAndSet lets at most one guide view be
     * shown at a time, and either button or destroyContent releases it.
     */
    final AtomicBoolean guideShowing = new AtomicBoolean(false);
    /**
     * Most recent guide view; destroyContent and onDestroy hide it and drop the reference.
     */
    CommonGuideView guideView;
    /**
     * Set in onDestroy and cleared in onCreate; the delayed runnables and showEditGuideTips check
     * it so queued work does nothing after destruction.
     */
    boolean destroyed;
    /**
     * Handler on the main looper for the one-second guide delays; onDestroy removes every pending
     * callback by passing a null token.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final BroadcastReceiver tradeStatusReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Ignores the broadcast when the activity is no longer valid, the intent is null, or
            // the tab bar does not exist yet.
            if (ActivityUtils.isActivityValid(activity) && intent != null && tabBar != null) {
                if ("action_circle_trade_status_changed".equals(intent.getAction())) {
                    ArrayList<String> modifyTradeIdsStrList = intent.getStringArrayListExtra("key_circle_trade_status_change_list");
                    // A broadcast with a missing or empty change list causes no refresh.
                    if (CollectionUtils.isEmpty(modifyTradeIdsStrList)) {
                        return;
                    }
                    // Only the trade_kankan sub tab is refreshed; which ids changed is not passed
                    // on.
                    refreshTabApp(false, "trade_kankan");
                }
            }
        }
    };

    private final CloudSettingMemCache.CacheChangedListener cacheListener = new CloudSettingMemCache.CacheChangedListener() {
        @Override
        public final void onValueChange(String module, String key, String oldValue, String newValue, int status) {
            // Only the parental_control_mode key in the dt_user module refreshes trade_kankan;
            // other modules and keys are ignored.
            if (TextUtils.equals(module, "dt_user") && TextUtils.equals("parental_control_mode", key)) {
                refreshTabApp(false, "trade_kankan");
            }
        }

        @Override
        public final void onStatusChange(String module, String key, int status, int errorCode) {
            //do nothing
        }
    };

    @Override
    protected final void initData() {
        super.initData();
        // Has to happen before onStart's runnables fire one second later, or they return early on
        // a null prefs.
        prefs = AppContextHolder.getInstance().getContext().getSharedPreferences(
                "HomeCooperateContainerAppImpl",
                Context.MODE_PRIVATE);
        // Sends the current sub tab id to the controller, or null when no sub tab is selected yet.
        updateControllerAppId();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reset here so tasks posted after this create are not skipped because of a flag left by
        // an earlier onDestroy.
        destroyed = false;
        // The receiver is registered only when the activity is valid at create time.
        if (ActivityUtils.isActivityValid(activity)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_circle_trade_status_changed");
            LocalBroadcastManager.getInstance(activity).registerReceiver(tradeStatusReceiver, filter);
        }
        // Controller init runs before start in onStart and stop in onDestroy.
        HomeCooperateController.init();
        CloudSettingMemCache.getInstance().addListener(cacheListener);
    }

    /**
     * dingtalk框架自动回调
     */
    @Override
    public void onStart() {
        super.onStart();
        // 引导
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs one second after onStart and checks destroyed, the activity and the seen
                // flag again, because each can change during the delay.
                if (destroyed) {
                    return;
                }
                if (!ActivityUtils.isActivityValid(HomeCooperateContainerApp.this.getActivity())) {
                    return;
                }
                // Once either button writes this flag the guardian entrance guide is never shown
                // again from this preferences file.
                if (prefs == null || prefs.getBoolean("SP_KEY_IS_COOPERATE_CONTAINER_APP_ENTRANCE_GUIDE_DISPOSED", false)) {
                    return;
                }

                // The guide is anchored to this container's own indicator in the outer tab bar.
                AppIndicator appIndicator = tabBar.findAppIndicator(getAppId());
                // Copies currentApp once, so a tab switch during the rest of this run does not
                // change the checks.
                final IHomeTabApp tabApp = currentApp;

                if (appIndicator == null || appIndicator.view == null || tabApp == null) {
                    return;
                }

                // No guide while the anchor view is not actually on screen.
                if (!HeaderStatusBinder.isViewShown(appIndicator.view)) {
                    return;
                }

                WeatherGuideInfo guideInfo = null;

                // Only the eapp_guardian sub tab has a guide here; for any other selected app
                // guideInfo stays null and the runnable returns.
                if (TextUtils.equals(tabApp.getAppId(), "eapp_guardian")) {
                    guideInfo = new WeatherGuideInfo(
                            ResourceUtils.getString(R.string.dt_container_app_guide_text_title_for_guardian),
                            ResourceUtils.getString(R.string.dt_container_app_guide_text_msg_for_guardian),
                            "",
                            ResourceUtils.getString(R.string.dt_photo_next_step));
                }

                if (guideInfo == null) {
                    return;
                }

                // If another guide already holds the guard, this one is dropped without being
                // marked seen, so it can appear after a later onStart.
                if (!guideShowing.compareAndSet(false, true)) {
                    return;
                }

                guideView = new CommonGuideView(getActivity());
                guideView.show(appIndicator.view, guideInfo, GuidePosition.UP,
                        new OnGuideClickListener() {
                            @Override
                            public void onNextClick() {
                                // 写入引导已消费标记
                                guideShowing.set(false);
                                // Both buttons mark the guide as seen before anything else, so the
                                // flag is written even when the activity has since become invalid.
                                if (prefs != null) {
                                    prefs.edit().putBoolean("SP_KEY_IS_COOPERATE_CONTAINER_APP_ENTRANCE_GUIDE_DISPOSED", true).apply();
                                }
                                if (!ActivityUtils.isActivityValid(getActivity())) {
                                    return;
                                }
                                // Next hides the guide and then moves the outer tab bar to the
                                // im_im tab; cancel only hides it.
                                if (guideView != null) {
                                    guideView.setVisibility(View.GONE);
                                }
                                // 切到消息tab,IM_IM是消息tab
                                tabBar.switchToApp("im_im");
                            }

                            @Override
                            public void onCancelClick() {
                                guideShowing.set(false);
                                // 写入引导已消费标记
                                if (prefs != null) {
                                    prefs.edit().putBoolean("SP_KEY_IS_COOPERATE_CONTAINER_APP_ENTRANCE_GUIDE_DISPOSED", true).apply();
                                }
                                if (!ActivityUtils.isActivityValid(getActivity())) {
                                    // When the activity is gone the view is not touched; only the
                                    // reference is dropped.
                                    guideView = null;
                                    return;
                                }
                                if (guideView != null) {
                                    guideView.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        }, 1000);

        // 对于学校老师角色的用户，进行导航运营
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Teacher guide: the same checks as the guardian guide but keyed on
                // SP_KEY_GUIDE_TEACHER and limited to the eapp_edu sub tab; both runnables share
                // the 1000 ms delay and run in posting order.
                if (destroyed) {
                    return;
                }
                if (!ActivityUtils.isActivityValid(HomeCooperateContainerApp.this.getActivity())) {
                    return;
                }
                if (prefs == null || prefs.getBoolean("SP_KEY_GUIDE_TEACHER", false)) {
                    return;
                }

                // 教师运营
                final IHomeTabApp tabApp = currentApp;
                // Without a selected sub tab there is no scene to check, so no guide.
                if (tabApp == null) {
                    return;
                }

                // 仅针对“学校”场景的处理
                if (!"eapp_edu".equals(tabApp.getAppId())) {
                    return;
                }

                AppIndicator appIndicator = tabBar.findAppIndicator(getAppId());
                if (appIndicator == null || appIndicator.view == null) {
                    return;
                }

                if (!HeaderStatusBinder.isViewShown(appIndicator.view)) {
                    return;
                }

                // Unlike the guardian guide, the text here is fixed, because the app id check
                // above already limits it to eapp_edu.
                WeatherGuideInfo guideInfo = new WeatherGuideInfo(
                        ResourceUtils.getString(R.string.dt_container_app_eapp_edu_tip_title),
                        ResourceUtils.getString(R.string.dt_container_app_eapp_edu_tip_message),
                        "",
                        ResourceUtils.getString(R.string.dt_photo_next_step));

                // Loses to a guide already showing, without writing its flag.
                if (!guideShowing.compareAndSet(false, true)) {
                    return;
                }

                guideView = new CommonGuideView(getActivity());
                guideView.show(appIndicator.view, guideInfo, GuidePosition.UP,
                        new OnGuideClickListener() {
                    @Override
                    public void onNextClick() {
                        guideShowing.set(false);
                        if (prefs != null) {
                            // Either button writes the teacher flag, so this guide appears at most
                            // once after it is dismissed.
                            prefs.edit().putBoolean("SP_KEY_GUIDE_TEACHER", true).apply();
                        }
                        if (!ActivityUtils.isActivityValid(getActivity())) {
                            return;
                        }
                        if (guideView != null) {
                            guideView.setVisibility(View.GONE);
                        }
                        // Same move to im_im as the guardian guide's next button.
                        tabBar.switchToApp("im_im");
                    }

                    @Override
                    public void onCancelClick() {
                        guideShowing.set(false);
                        if (prefs != null) {
                            prefs.edit().putBoolean("SP_KEY_GUIDE_TEACHER", true).apply();
                        }
                        if (!ActivityUtils.isActivityValid(getActivity())) {
                            guideView = null;
                            return;
                        }
                        if (guideView != null) {
                            guideView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, 1000);

        // The controller starts at once; the guides are only queued at this point.
        HomeCooperateController.start();
    }

    /**
     * dingtalk框架自动回调
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        // Boolean.parseBoolean is true only for "true" ignoring case; a missing extra gives null
        // and so false, which also cancels an earlier pending request.
        String str = extras.getString("kk_show_config_tips");
        showEditTips = Boolean.parseBoolean(str);

        if (showEditTips) {
            // Posted to the main thread; showEditGuideTips still checks every condition and may
            // show nothing.
            MainThreadHandler.getInstance().post(() -> showEditGuideTips());
        }
    }

    @Override
    protected final IHomeTabApp.HeaderInfo createHeaderInfo(IHomeTabApp.HeaderInfo old) {
        // With the cooperation header switch off, the base class builds the header instead.
        if (HomeSwitches.isCooperationHeaderEnabled()) {
            // The header view is created once and reused on later calls.
            if (headerView == null) {
                headerView = new OrgSelectHeader(activity);
            }
            OrgSelectHeader subHeader = headerView;

            View header = getHeaderView();

            // Keeps the previous fragment so rebuilding the header keeps the same content; null
            // when there was no earlier header info.
            Fragment content = null;
            if (old != null) {
                content = old.fragment;
            }

            return new IHomeTabApp.HeaderInfo(subHeader, header, content);
        }

        return super.createHeaderInfo(old);
    }

    /**
     * Picks the first sub tab in priority order: eapp_edu the first time a teacher tag is seen,
     * then trade_kankan for a user with no organization for over a day, then the last saved sub
     * tab, then a choice by role; the result can be null.
     */
    @Override
    protected final String chooseInitialAppId(List<IHomeTabApp> apps) {
        // 第一优先级：学校老师的切换
        if (!PreferenceStore.getBoolean(null, "SP_KEY_MARK_TEACHER", false)) {
            String appId = "eapp_edu";
            UserProfileExtensionObject object = UserEngine.getInstance().getUserProfile();
            // The mark is written only on this return, so a user without the teacher tag is
            // checked again on every call.
            if (object != null && object.tagCodes != null && object.tagCodes.contains("edu_teacher")) {
                PreferenceStore.putBoolean(null, "SP_KEY_MARK_TEACHER", true);
                return appId;
            }
        }
        boolean selectTradeApp = false;

        // The trade_kankan path needs the gray switch and a trade_kankan entry among the given
        // apps.
        if (GrayConfigKeys.isEduTeacherEnabled()) {
            if (!CollectionUtils.isEmpty(apps)) {
                for (final IHomeTabApp tab : apps) {
                    if (tab != null && "trade_kankan".equals(tab.getAppId())) {
                        selectTradeApp = true;
                        break;
                    }
                }
            }

            if (selectTradeApp) {
                // Passing true consumes the timer, so this path wins at most once per stretch
                // without an organization (see checkNoOrgTime).
                selectTradeApp = checkNoOrgTime(true);
            }
        }

        // 未加入企业进行选中trade_kankan(kk selected)
        if (selectTradeApp) {
            String appId = "trade_kankan";
            // Saving it also makes trade_kankan the stored last-selected id that later calls read
            // below.
            PreferenceStore.putString(
                    null,
                    "SP_KEY_LAST_SELECTED_SUB_TAB_APP_ID",
                    appId);
            return appId;
        }

        String appId = PreferenceStore.getString(
                null,
                "SP_KEY_LAST_SELECTED_SUB_TAB_APP_ID",
                null);

        String appIdToSelectByUserRole = null;

        UserProfileExtensionObject userProfileExtensionObject = UserEngine.getInstance().getUserProfile();
        if (userProfileExtensionObject != null && userProfileExtensionObject.tagCodes != null) {
            boolean isGuardian = userProfileExtensionObject.tagCodes.contains(
                    "edu_guardian");

            boolean isPureGuardian = userProfileExtensionObject.tagCodes.contains(
                    "edu_pure_guardian");

            boolean isStudent = userProfileExtensionObject.tagCodes.contains(
                    "edu_child");

            boolean isEduTeacher = userProfileExtensionObject.tagCodes.contains(
                    "edu_teacher");

            // Teacher wins over pure guardian; users tagged only edu_guardian or edu_child get no
            // role choice.
            if (isEduTeacher) {
                appIdToSelectByUserRole = "eapp_edu";
            } else if (isPureGuardian) {
                appIdToSelectByUserRole = "eapp_guardian";
            }
        }

        Logger.info("home_tab", "",
                StringHelper.concat(new String[]{"cooperateContainer appIdToSelect: ", appId,
                        " appIdToSelectByUserRole: ", appIdToSelectByUserRole}));

        // A stored last-selected id always beats the role choice; the role is used only when
        // nothing was stored.
        if (appId == null && appIdToSelectByUserRole != null) {
            appId = appIdToSelectByUserRole;
        }

        return appId;
    }

    /* 记录用户无组织的起始时间，超过一天后返回 true */
    private static boolean checkNoOrgTime(boolean reset) {
        // Stored value: 0 means not started, a positive value is the start time, and -1 means
        // already used. Example: start stored at T, a call at T + 90,000,000 ms exceeds 86,400,000
        // ms and returns true, and with reset it stores -1. Becoming an organization user stores 0
        // again.
        if (!UserUtils.isNoOrgUser()) {
            PreferenceStore.putLong(null, "SP_KEY_NO_ORG_TIME", 0L);
            return false;
        } else {
            long noOrgTime = PreferenceStore.getLong(null, "SP_KEY_NO_ORG_TIME");
            if (noOrgTime == -1) {
                return false;
            } else if (noOrgTime == 0) {
                // The first call while without an organization only starts the timer and returns
                // false.
                PreferenceStore.putLong(null, "SP_KEY_NO_ORG_TIME", currentTime());
                return false;
            } else if (currentTime() - noOrgTime > 86400000L) {
                if (reset) {
                    PreferenceStore.putLong(null, "SP_KEY_NO_ORG_TIME", -1L);
                }
                return true;
            } else {
                return false;
            }
        }
    }

    private static long currentTime() {
        // Gray running mode uses the device clock and other modes use server time, so both ends of
        // the interval come from one source within a mode.
        boolean gray = Doraemon.MODE_GRAY == Doraemon.getRunningMode();
        return gray ? System.currentTimeMillis() : ActivityUtils.getServerTime();
    }

    @Override
    protected final boolean isCooperateApp(IHomeTabApp tabApp) {
        // A null tab is never a cooperate app; otherwise its app type must be one of
        // COOPERATE_APP_TYPES.
        return tabApp != null && COOPERATE_APP_TYPES.contains(tabApp.getAppType());
    }

    /**
     * 判断tab是否已用户设置后被隐藏掉了
     */
    @Override
    protected final boolean isHiddenByUser(IHomeTabApp tab) {
        TabAppManager.getInstance();
        // tab must not be null, since getAppId is called on it directly.
        String appId = tab.getAppId();
        TabAppManager tabAppManager = TabAppManager.getInstance();
        List<String> hiddenAppIds;
        // Hidden here only when the id is non-empty, known to TabAppManager, and in the user's
        // hidden trade list; all other cases go to the base class.
        boolean hidden = !TextUtils.isEmpty(appId) && tabAppManager.appMap.containsKey(appId)
                && (hiddenAppIds = CircleInterface.getInstance().getHiddenTradeAppIds()) != null
                && hiddenAppIds.contains(appId);
        if (hidden) {
            Logger.info("home_tab", "",
                    StringHelper.concat(new String[]{"[", appId, "]", "hided by user setting"}));
            return true;
        }
        return super.isHiddenByUser(tab);

    }

    @Override
    public void destroyContent() {
        // Hides the guide and releases the guard so a later onStart can show a guide again.
        super.destroyContent();
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
            guideView = null;
        }
        guideShowing.set(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before removing callbacks, so a runnable that has already started still sees the
        // flag and returns.
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
            guideView = null;
        }
        HomeCooperateController.stop();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(tradeStatusReceiver);
        CloudSettingMemCache.getInstance().removeListener(cacheListener);
    }

    @Override
    public void switchToApp(String appId, boolean isDelayAnimation) {
        // The controller is updated after the base switch so that currentApp already holds the new
        // sub tab.
        super.switchToApp(appId, isDelayAnimation);
        updateControllerAppId();
    }

    private void updateControllerAppId() {
        IHomeTabApp app = currentApp;
        String appId = app == null ? null : app.getAppId();
        HomeCooperateController.setAppId(appId);
    }

    @Override
    public void onNotificationChanged(TabAppNotificationModel model) {
        super.onNotificationChanged(model);
        // The notification is rebuilt under the cooperate_container tag before it goes to the
        // controller.
        TabAppNotificationModel appNotificationModel = TabAppNotificationHelper.buildModel(
                TabAppNotificationHelper.getTag("cooperate_container"), model);
        HomeCooperateController.updateNotification(appNotificationModel);
    }

    @Override
    protected final void syncTradeApps() {
        List<IHomeTabApp> subTabApps = getSubHomeApps();

        if (!CollectionUtils.isEmpty(subTabApps)) {
            // Ascending by numeric order; a missing or unparsable order counts as 0 and null
            // entries compare equal. Example: orders "10", "x", "2" sort to x(0), 2, 10.
            Collections.sort(subTabApps, new Comparator<IHomeTabApp>() {
                @Override
                public int compare(IHomeTabApp tab1, IHomeTabApp tab2) {
                    if (tab1 == null || tab2 == null) {
                        return 0;
                    }
                    int order1 = NumberParser.parseInt(tab1.getOrder(), 0);
                    int order2 = NumberParser.parseInt(tab2.getOrder(), 0);
                    return order1 - order2;
                }
            });
        }

        TabAppManager tabAppManager = TabAppManager.getInstance();
        // Sends the sub tab ids and every known app id, then clears pending apps, so the next
        // refreshHeaderState removes the header action.
        CircleInterface.getInstance().updateTradeApps(this.activity, tabAppManager.toAppIds(getSubHomeApps()), tabAppManager.toAppIds(new ArrayList<IHomeTabApp>(tabAppManager.appMap.values())));
        tabAppManager.pendingApps.clear();
    }

    @Override
    protected final void saveTradeAppIds() {
        super.saveTradeAppIds();
        TabAppManager tabAppManager = TabAppManager.getInstance();
        try {
            // The full set of known app ids is saved as a JSON list before the trade list is
            // built.
            Set<String> all = tabAppManager.appMap.keySet();
            if (all == null) {
                return;
            }
            String allStr = JsonUtils.toJson(new ArrayList<>(all));
            if (allStr != null) {
                PreferenceStore.putString(null, "pre_key_circle_trade_all_trade", allStr);
            }
            List<String> tradeIdsList = new ArrayList<String>();
            Set<String> tradeIds = tabAppManager.tradeAppIds;
            for (String tradeId : tradeIds) {
                // Only ids with the trade_ prefix are passed on; for trade_kankan and eapp_edu
                // only trade_kankan is kept.
                if (tradeId != null && tradeId.startsWith("trade_")) {
                    tradeIdsList.add(tradeId);
                }
            }
            CircleInterface.getInstance().setTradeAppIds(tradeIdsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onAppSelectedChanged(IHomeTabApp tabApp, boolean selected) {
        super.onAppSelectedChanged(tabApp, selected);

        if (tabApp != null) {
            TabAppManager tabAppManager = TabAppManager.getInstance();
            boolean isCooperateApp = isCooperateApp(tabApp);
            // Only selected cooperate apps are recorded; deselecting does not remove an app here.
            if (selected && isCooperateApp) {
                tabAppManager.addSelectedApp(tabApp);
            }

            String appId = tabApp.getAppId();

            // Visible requires selected, cooperate and not hidden by the user, so a deselected app
            // is always set invisible.
            boolean visible = selected && isCooperateApp && !isHiddenByUser(tabApp);
            TabAppManager.getInstance().setAppVisible(tabApp.getAppId(), visible);

            if (visible && "trade_kankan".equals(appId)) {
                // Starts the no-organization timer without using it up when kankan becomes
                // visible.
                checkNoOrgTime(false);
            }
        }
    }

    @Override
    protected final void clearTabAppCache() {
        super.clearTabAppCache();
        TabAppManager tabAppManager = TabAppManager.getInstance();
        // Clears all three TabAppManager collections after the base clear, checking each for null
        // first.
        if (tabAppManager.appMap != null) {
            tabAppManager.appMap.clear();
        }
        if (tabAppManager.pendingApps != null) {
            tabAppManager.pendingApps.clear();
        }
        if (tabAppManager.tradeAppIds != null) {
            tabAppManager.tradeAppIds.clear();
        }
    }

    @Override
    protected final void refreshHeaderState() {
        super.refreshHeaderState();
        // Without a sub header there is nothing to update.
        if (subHeader == null) {
            return;
        }

        // While offline it reposts itself to the main thread and returns, retrying until a
        // connection exists.
        if (!NetworkUtil.isConnected()) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    refreshHeaderState();
                }
            });

            return;
        }

        if (TabAppManager.getInstance().hasPendingApps()) {
            // With pending apps the header action syncs them and clears the badge.
            subHeader.setAction(true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    syncTradeApps();
                    if (subHeader != null) {
                        subHeader.showBadge(false, "");
                    }
                }
            });

            // The badge follows whether the pending list is non-empty.
            boolean badge = TabAppManager.getInstance().pendingApps.size() > 0;
            if (badge) {
                subHeader.showBadge(true, "");
            } else {
                subHeader.showBadge(false, "");
            }
        } else {
            // Without pending apps the action is removed.
            subHeader.setAction(false, (View.OnClickListener) null);
        }
    }

    /**
     * Set by onNewIntent and cleared once the tip has been shown.
     */
    private boolean showEditTips;

    private void showEditGuideTips() {
        // The tip needs every condition: not destroyed, visible, valid activity, edit guide
        // enabled, not yet disposed, pending apps, a request from an intent, and a shown sub
        // header.
        if (destroyed || !(isVisibleToUser() && ActivityUtils.isActivityValid(getActivity())
                && CircleInterface.getInstance().isEditGuideEnabled()
                && prefs != null && !prefs.getBoolean("sp_key_is_edit_guide_disposed", false)
                && TabAppManager.getInstance().hasPendingApps() && showEditTips)
                || subHeader == null || !subHeader.isShown()) {
            return;
        }

        try {
            DDPopupWindowTips popupWindowTips = new DDPopupWindowTips(
                    getActivity(),
                    DDPopupWindowTips.hintDirection.Up,
                    R.drawable.dt_follow_manage_guide_half_bg,
                    ResourceUtils.getString(R.string.dt_container_follow_manage_guide_tips));

            popupWindowTips.setBackgroundDrawable(new ColorDrawable());
            popupWindowTips.setOutsideTouchable(true);
            popupWindowTips.setTouchable(true);
            // From KITKAT_WATCH on, the status bar height is added to the 30 dp offset.
            int offsetY = TIPS_OFFSET_Y;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                offsetY = offsetY + ActivityUtils.getStatusBarHeight(getActivity());
            }
            popupWindowTips.showAtLocation(subHeader, Gravity.TOP | Gravity.RIGHT, TIPS_OFFSET_X, offsetY);
            // The tip is dismissed automatically after 4000 ms.
            MainThreadHandler.getInstance().postDelayed(() -> dismissTips(popupWindowTips), 4 * 1000L);
            // The disposed flag and the cleared request keep the tip from showing more than once.
            if (null != prefs) {
                showEditTips = false;
                prefs.edit().putBoolean("sp_key_is_edit_guide_disposed", true).apply();
            }
            AppMonitor.getInstance().exposureManual("Page_kankan_dingsuit", "Page_kankan_dingsuit_Expose-coopEdit", null);
        } catch (Throwable t) {
            AdLogger.error("kankan follow plugin show follow tips error: " + t);
        }
    }

    private static void dismissTips(DDPopupWindowTips popupWindowTips) {
        // The isShowing check makes this do nothing when the tip was already dismissed by an
        // outside touch.
        if (popupWindowTips.isShowing()) {
            popupWindowTips.dismiss();
        }
    }

    @Override
    public void onSelected(boolean selected) {
        super.onSelected(selected);
        // On select it applies the theme under the gray and header switches, tries the edit tip
        // and refreshes; on deselect it closes the header popup.
        if (selected) {
            if (headerView != null && HomeSwitches.isCooperationHeaderEnabled() && CircleInterface.getInstance().isInGrayConfig()) {
                headerView.setThemeStyle(getTabAppThemeStyle());
            }
            showEditGuideTips();
            refreshHeader();
        } else {
            dismissHeaderPopup();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHeader();
    }

    @Override
    public void onCurrentOrgChanged() {
        super.onCurrentOrgChanged();
        refreshHeader();
    }

    private void refreshHeader() {
        OrgSelectHeader header = headerView;
        if (header == null) {
            return;
        }

        header.refresh();
    }

    private boolean dismissHeaderPopup() {
        OrgSelectHeader header = headerView;
        if (header == null) {
            return false;
        }

        return header.dismissPopup();
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes the header popup, then under gray config lets the current sub tab
        // handle it, and only then falls to the base class.
        if (dismissHeaderPopup()) {
            return true;
        }
        if (CircleInterface.getInstance().isInGrayConfig()) {
            if (currentApp != null && currentApp.onBackPressed()) {
                return true;
            }
        }
        return super.onBackPressed();
    }

    /* 判断HeaderView是否展示 */
    @Override
    public boolean isHeaderVisible() {
        if (HomeSwitches.isCooperationHeaderEnabled()) {
            // Example: on trade_kankan with local sort and a theme, gray config alone decides;
            // otherwise the user needs an organization and a header view.
            boolean isInKankanAndLocalSort = TextUtils.equals(getSelectedAppId(), "trade_kankan")
                    && CircleInterface.getInstance().isLocalSortEnabled() && getTabAppThemeStyle() != null;
            if (isInKankanAndLocalSort) {
                boolean isInGrayConfig = CircleInterface.getInstance().isInGrayConfig();
                return isInGrayConfig;
            }
            boolean noOrgAndNoNeedHeader = !UserUtils.isOrgUser() || headerView == null;
            return !noOrgAndNoNeedHeader;
        }

        // With the cooperation header switch off, the header is always visible.
        return true;
    }

    @Override
    public boolean isSubHeaderVisible() {
        return HomeSwitches.isCooperationHeaderEnabled();
    }

    @Override
    public String getTAG() {
        return "HomeCooperateContainerAppImpl";
    }

    @Override
    protected final void onThemeChanged() {
        OrgSelectHeader item = headerView;
        if (item != null) {
            item.setThemeStyle(getTabAppThemeStyle());
        }
    }

    @Override
    protected final void saveLastSelectedAppId(String currentAppId) {
        // Same key that chooseInitialAppId reads and writes.
        PreferenceStore.putString(null, "SP_KEY_LAST_SELECTED_SUB_TAB_APP_ID", currentAppId);
    }

    /**
     * Created lazily in createHeaderInfo; every use checks it for null first.
     */
    private OrgSelectHeader headerView;
    /**
     * App types that count as cooperate apps in isCooperateApp.
     */
    private static final Set<String> COOPERATE_APP_TYPES = new HashSet<>();

    static {
        COOPERATE_APP_TYPES.add("cooperate");
        COOPERATE_APP_TYPES.add("teach");
        COOPERATE_APP_TYPES.add("learn");
        COOPERATE_APP_TYPES.add("eapp");
        COOPERATE_APP_TYPES.add("h5");
        COOPERATE_APP_TYPES.add("trade");
    }

    /**
     * Pixel offsets for the edit tip, computed once when the class loads: 30 dp down and 8 dp from
     * the right.
     */
    private static final int TIPS_OFFSET_Y = ActivityUtils.dpToPx(ResourceUtils.context, 30.0F);
    private static final int TIPS_OFFSET_X = ActivityUtils.dpToPx(ResourceUtils.context, 8.0F);
}
