/*
 * Keeps an organization's home tab configuration in step between a local database, a remote
 * service and whatever displays it. A single-org load first publishes what the database holds. It
 * then queries the service with the stored version and, unless the reply is flagged newest,
 * publishes the reply and writes it back to the database. A batch load only refreshes database
 * rows for several orgs and publishes nothing. An edit sends the tab, more and hidden lists to the
 * service, then publishes and stores the config it returns. Every publish goes through
 * notifyDataChanged, which compares against currentData, and each RPC path is timed through
 * HomeTabTracker sub-step "1", with sub-step "2" for database writes.
 */
package unnamed;

import android.util.Log;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.tab.data.ITabAppDataCenter;
import com.alibaba.android.rimet.tab.data.TabDataChangeListener;
import com.alibaba.android.rimet.tab.idl.HomeTabConfig;
import com.alibaba.android.rimet.tab.idl.HomeTabConfigList;
import com.alibaba.android.rimet.tab.idl.HomeTabConfigListQuery;
import com.alibaba.android.rimet.tab.idl.HomeTabIService;
import com.alibaba.android.rimet.tab.idl.HomeTabItem;
import com.alibaba.android.rimet.tab.idl.HomeTabQuery;
import com.alibaba.android.rimet.tab.model.HomeTabAppsData;
import com.alibaba.android.rimet.tab.model.TabAppItemModel;
import com.alibaba.dingtalk.dingtalkframework.widget.config.ConfigNodeDataModel;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HomeTabDataCenter implements ITabAppDataCenter {
    /**
     * Sink for published configs when dataChangeListener is null; loadTabConfig returns at once
     * while this is null.
     */
    HomeTabDataStore dataStore;
    /**
     * When set, receives each published config in place of dataStore.
     */
    TabDataChangeListener dataChangeListener;

    /**
     * Last config handed to the listener or store, and the baseline isDataChanged compares
     * against; it is read and written by the loaders and the RPC callbacks with no locking.
     */
    private HomeTabAppsData currentData;
    /**
     * Service proxy fetched once per instance and used for the single query, the batch query and
     * the save.
     */
    private final HomeTabIService homeTabService = RpcServiceFactory.get(HomeTabIService.class);

    /**
     * Runs the database read and the first publish on the calling thread; the remote result is
     * handled later in the RPC callback.
     */
    @Override
    public final void loadSync(final long orgId, final String trigger) {
        logLoadTrace(orgId);
        loadTabConfig(orgId, trigger);
    }

    @Override
    public final void loadAsync(final long orgId, final String trigger) {
        logLoadTrace(orgId);
        ActivityUtils.getExecutor("NormalTabAppDataCenter").start(new Runnable() {
            @Override
            public final void run() {
                HomeTabDataCenter.this.loadTabConfig(orgId, trigger);
            }
        });
    }

    /**
     * Logs the caller's full stack trace so each load in the log shows who requested it; the
     * Throwable is created only for its trace and is never thrown.
     */
    private static void logLoadTrace(long orgId) {
        Logger.log("home_tab", "", "[" + orgId + "]" + Log.getStackTraceString(new Throwable("HomeTabLoad")));
    }

    /**
     * Publishes the locally stored config first, then asks the server for a newer one.
     */
    private void loadTabConfig(final long orgId, final String trigger) {
        // Both the database read and the RPC are skipped while dataStore is null, even if
        // dataChangeListener is set.
        if (this.dataStore == null) {
            return;
        }
        Logger.log("home_tab", "", StringUtils.join("load tab config and orgId", Long.valueOf(orgId)));
        // The result is null when the org has no stored row; otherwise the trigger is copied onto
        // it before it is published.
        final HomeTabAppsData query = HomeTabDbManager.getInstance().getDao().query(orgId);
        if (query != null) {
            query.setTrigger(trigger);
        }
        logTabData("local", query);
        // Decides the logged size and which version is sent to the server, and a stored row with
        // zero items counts the same as no row.
        final boolean hasLocalItems = query != null && query.hasTabAppItems();
        if (hasLocalItems) {
            Logger.log("home_tab", "", StringUtils.join("load tab config from db and size: ", Integer.valueOf(query.tabAppItemsSize())));
        } else {
            Logger.log("home_tab", "", "load tab config from db and size: 0");
        }
        Logger.log("home_tab", "", "load tab config from db, updateDataSource");
        // Local data is published before the RPC starts, with fromLocal true so that a null result
        // can be suppressed by the switch in notifyDataChanged.
        notifyDataChanged(orgId, query, trigger, true);
        // The id is captured by the callback and the write runnable, and every outcome commits the
        // session once: empty, newest, items_empty, after the database write, or failed.
        final String genStatisticId = HomeTabTracker.getInstance().genStatisticId("home_tab_rpc_load", "single_rpc");
        HomeTabTracker.getInstance().begin(genStatisticId);
        HomeTabTracker.getInstance().beginSub(genStatisticId, "1");
        LoadCallback callback = new LoadCallback() {
            @Override
            public final void onLoadSuccess(Object obj) {
                HomeTabConfig homeTabConfig = (HomeTabConfig) obj;
                HomeTabTracker.getInstance().endSub(genStatisticId, "1");
                if (homeTabConfig == null) {
                    Logger.log("home_tab", "", "load tab config from rpc but result is null");
                    HomeTabTracker.getInstance().markExtra(genStatisticId, "empty");
                    HomeTabTracker.getInstance().commitSuccess(genStatisticId);
                } else {
                    Logger.log("home_tab", "", StringUtils.join("load tab config from rpc newest version: ", homeTabConfig.version));
                    // A null versionIsNewest counts as false; when true, the local data already
                    // published stays in place and nothing is written.
                    if (NumberParser.orDefault(homeTabConfig.versionIsNewest, false)) {
                        Logger.log("home_tab", "", "load tab config from rpc and local is newest");
                        HomeTabTracker.getInstance().markExtra(genStatisticId, "newest");
                        HomeTabTracker.getInstance().commitSuccess(genStatisticId);
                        return;
                    }
                    final HomeTabAppsData homeTabAppsData = new HomeTabAppsData(homeTabConfig);
                    homeTabAppsData.setTrigger(trigger);
                    HomeTabDataCenter.logTabData("remote", homeTabAppsData);
                    // A reply without items is neither published nor stored, so this path never
                    // replaces a config with an empty one.
                    if (!homeTabAppsData.hasTabAppItems()) {
                        HomeTabTracker.getInstance().markExtra(genStatisticId, "items_empty");
                        HomeTabTracker.getInstance().commitSuccess(genStatisticId);
                    } else {
                        // Published with fromLocal false; unless the trigger is one of the two
                        // edit triggers, it reaches listeners only when it differs from
                        // currentData.
                        HomeTabDataCenter.this.notifyDataChanged(orgId, homeTabAppsData, trigger, false);
                        Logger.log("home_tab", "", "load tab config from rpc and updateDataSource");
                        HomeTabTracker.getInstance().beginSub(genStatisticId, "2");
                        // The write is scheduled after publishing, so listeners get the new config
                        // before it is persisted; sub-step "2" times only the write.
                        ActivityUtils.getExecutor("NormalTabAppDataCenter").start(new Runnable() {
                            @Override
                            public final void run() {
                                Logger.log("home_tab", "", "load tab config from rpc and update db");
                                HomeTabDbManager.getInstance().getDao().insertOrReplace(orgId, homeTabAppsData);
                                HomeTabTracker.getInstance().endSub(genStatisticId, "2");
                                HomeTabTracker.getInstance().commitSuccess(genStatisticId);
                            }
                        });
                    }
                }
            }

            @Override
            public final void onException(String errorCode, String errorMessage, Throwable throwable) {
                HomeTabTracker.getInstance().commitFailed(genStatisticId, errorCode, errorMessage);
                Logger.log("home_tab", "", StringUtils.join("load tab error: ", errorCode, errorMessage));
                // On failure the local config is offered again with fromLocal false, so the
                // empty-local switch does not apply, though isDataChanged still drops it when it
                // matches currentData.
                HomeTabDataCenter.this.notifyDataChanged(orgId, query, trigger, false);
            }
        };
        HomeTabQuery homeTabQuery = new HomeTabQuery();
        homeTabQuery.orgId = orgId;
        // The stored version is sent only when local items exist; a stored row with zero items is
        // sent an empty version like a missing row.
        homeTabQuery.version = hasLocalItems ? query.version : "";
        // Both query paths send this same type and apiVer, and update saves with the same type.
        homeTabQuery.type = "home_tab_mobile_inner_ver_2";
        homeTabQuery.apiVer = "api_v2";
        Logger.log("home_tab", "", StringUtils.join("load tab config from rpc and query version is ", homeTabQuery.version));
        this.homeTabService.queryHomeTabConfig(homeTabQuery, callback);
    }

    @Override
    public final void loadAsync(final List<Long> orgIds) {
        ActivityUtils.getExecutor("NormalTabAppDataCenter").start(new Runnable() {
            @Override
            public final void run() {
                if (!CollectionUtils.isEmpty((Collection<?>) orgIds)) {
                    final String genStatisticId = HomeTabTracker.getInstance().genStatisticId("home_tab_rpc_load", "batch_rpc");
                    LoadCallback callback = new LoadCallback() {
                        @Override
                        public final void onLoadSuccess(Object obj) {
                            HomeTabConfigList homeTabConfigList = (HomeTabConfigList) obj;
                            HomeTabTracker.getInstance().endSub(genStatisticId, "1");
                            // A null reply or a null list only marks the session "empty";
                            // commitSuccess below still runs.
                            if (homeTabConfigList == null || homeTabConfigList.configList == null) {
                                Logger.log("home_tab", "", "load org list tab config but result is null ");
                                HomeTabTracker.getInstance().markExtra(genStatisticId, "empty");
                            } else {
                                Logger.log("home_tab", "", StringUtils.join("load org list tab config and result size: ", Integer.valueOf(homeTabConfigList.configList.size())));
                                // Null entries and entries flagged newest are skipped; each
                                // remaining config is stored under the orgId carried in the reply,
                                // not matched back to the requested list.
                                for (final HomeTabConfig homeTabConfig : homeTabConfigList.configList) {
                                    if (homeTabConfig != null) {
                                        if (NumberParser.orDefault(homeTabConfig.versionIsNewest, false)) {
                                            Logger.log("home_tab", "", StringUtils.join("load org list tab config but version is newest, ", "orgId = ", Long.valueOf(NumberParser.orDefault(homeTabConfig.orgId, 0L)), "version= ", homeTabConfig.version));
                                        } else {
                                            final HomeTabAppsData homeTabAppsData = new HomeTabAppsData(homeTabConfig);
                                            HomeTabDataCenter.logTabData("remotePre", homeTabAppsData);
                                            // Each row is written by its own executor task, and
                                            // the tracker session is committed without waiting for
                                            // those writes.
                                            ActivityUtils.getExecutor("NormalTabAppDataCenter").start(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    Logger.log("home_tab", "", StringUtils.join("load other org tab config and db: ", "orgId = ", Long.valueOf(NumberParser.orDefault(Long.valueOf(homeTabAppsData.orgId), 0L)), "version = ", homeTabAppsData.version));
                                                    HomeTabDbManager.getInstance().getDao().insertOrReplace(homeTabAppsData.orgId, homeTabAppsData);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                            HomeTabTracker.getInstance().commitSuccess(genStatisticId);
                        }

                        @Override
                        public final void onException(String errorCode, String errorMessage, Throwable throwable) {
                            HomeTabTracker.getInstance().commitFailed(genStatisticId, errorCode, errorMessage);
                            Logger.log("home_tab", "", StringUtils.join("load tab list error: ", errorCode, errorMessage));
                        }
                    };
                    // Stored rows are read first so that each query can carry its org's current
                    // version.
                    List<HomeTabAppsData> query = HomeTabDbManager.getInstance().getDao().query(orgIds);
                    // stored version per org, sent so the server can answer "newest"
                    final Map<Long, String> versions = new HashMap<>();
                    if (!CollectionUtils.isEmpty((Collection<?>) query)) {
                        for (HomeTabAppsData homeTabAppsData : query) {
                            if (homeTabAppsData != null) {
                                versions.put(homeTabAppsData.orgId, homeTabAppsData.version);
                            }
                        }
                    }
                    List<HomeTabQuery> arrayList = new ArrayList<>();
                    // Null ids are dropped, and an org with no stored row gets a null version from
                    // HashMap.get. For example, [1, null, 2] with only org 1 stored yields two
                    // queries: org 1 with its version and org 2 with null.
                    for (Long orgId : orgIds) {
                        if (orgId != null) {
                            HomeTabQuery homeTabQuery = new HomeTabQuery();
                            homeTabQuery.orgId = orgId;
                            homeTabQuery.version = versions.get(orgId);
                            homeTabQuery.type = "home_tab_mobile_inner_ver_2";
                            homeTabQuery.apiVer = "api_v2";
                            arrayList.add(homeTabQuery);
                        }
                    }
                    HomeTabConfigListQuery homeTabConfigListQuery = new HomeTabConfigListQuery();
                    homeTabConfigListQuery.queryList = arrayList;
                    // The session begins after the database read, so its timing covers the RPC,
                    // not the lookup.
                    HomeTabTracker.getInstance().begin(genStatisticId);
                    HomeTabTracker.getInstance().beginSub(genStatisticId, "1");
                    HomeTabDataCenter.this.homeTabService.queryHomeTabConfigs(homeTabConfigListQuery, callback);
                }
            }
        });
    }

    @Override
    public final void update(final long orgId, List<IHomeTabApp> tabApps, List<IHomeTabApp> moreApps, List<IHomeTabApp> hiddenApps, final ApiEventListener<Void> apiEventListener) {
        final String genStatisticId = HomeTabTracker.getInstance().genStatisticId("home_tab_rpc_update");
        HomeTabTracker.getInstance().begin(genStatisticId);
        HomeTabTracker.getInstance().beginSub(genStatisticId, "1");
        LoadCallback callback = new LoadCallback() {
            @Override
            public final void onLoadSuccess(Object obj) {
                HomeTabConfig homeTabConfig = (HomeTabConfig) obj;
                HomeTabTracker.getInstance().endSub(genStatisticId, "1");
                // A null reply is routed into onException, so the tracker and listener see a
                // failure with an empty error code.
                if (homeTabConfig == null) {
                    onException("", "update tab config but result is null", null);
                    return;
                }
                final HomeTabAppsData homeTabAppsData = new HomeTabAppsData(homeTabConfig);
                // The edit trigger makes notifyDataChanged publish even when the result equals
                // currentData.
                HomeTabDataCenter.this.notifyDataChanged(orgId, homeTabAppsData, "trigger_custome_edit", false);
                HomeTabDataCenter.logTabData("edit", homeTabAppsData);
                Logger.log("home_tab", "", StringUtils.join("update tab config and newest version: ", homeTabConfig.version));
                HomeTabTracker.getInstance().beginSub(genStatisticId, "2");
                ActivityUtils.getExecutor("NormalTabAppDataCenter").start(new Runnable() {
                    @Override
                    public final void run() {
                        Logger.log("home_tab", "", "update tab config and to db");
                        HomeTabDbManager.getInstance().getDao().insertOrReplace(orgId, homeTabAppsData);
                        HomeTabTracker.getInstance().endSub(genStatisticId, "2");
                        HomeTabTracker.getInstance().commitSuccess(genStatisticId);
                    }
                });
                // The caller hears of success right after publishing, without waiting for the
                // database write scheduled above.
                if (apiEventListener != null) {
                    apiEventListener.onDataReceived(null);
                }
            }

            @Override
            public final void onException(String errorCode, String errorMessage, Throwable throwable) {
                HomeTabTracker.getInstance().commitFailed(genStatisticId, errorCode, errorMessage);
                Logger.log("home_tab", "", StringUtils.join("update tab config error: ", errorCode, errorMessage));
                if (apiEventListener != null) {
                    apiEventListener.onException(errorCode, errorMessage);
                }
            }
        };
        HomeTabConfig homeTabConfig = new HomeTabConfig();
        homeTabConfig.type = "home_tab_mobile_inner_ver_2";
        homeTabConfig.orgId = orgId;
        List<HomeTabItem> arrayList = new ArrayList<>();
        DDStringBuilder dDStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        dDStringBuilder.append("update config and [tabs]: ");
        // order runs on across the tab, more and hidden sections
        int i = 0;
        // Example: two tab apps, one more app and one hidden app get orders 0 and 1 with seat
        // "tab", 2 with "more" and 3 with "hidden"; a null entry is skipped and uses no number.
        if (!CollectionUtils.isEmpty((Collection<?>) tabApps)) {
            for (IHomeTabApp iHomeTabApp : tabApps) {
                if (iHomeTabApp != null) {
                    HomeTabItem homeTabItem = new HomeTabItem();
                    homeTabItem.appId = iHomeTabApp.getAppId();
                    homeTabItem.seatType = "tab";
                    homeTabItem.order = i;
                    arrayList.add(homeTabItem);
                    i++;
                    // The log records each app's own getOrder(), not the order number assigned
                    // here.
                    dDStringBuilder.append("-appId-").append(iHomeTabApp.getAppId()).append("-order-").append(iHomeTabApp.getOrder());
                }
            }
        }
        dDStringBuilder.append("[more]: ");
        if (!CollectionUtils.isEmpty((Collection<?>) moreApps)) {
            for (IHomeTabApp iHomeTabApp2 : moreApps) {
                if (iHomeTabApp2 != null) {
                    HomeTabItem homeTabItem2 = new HomeTabItem();
                    homeTabItem2.appId = iHomeTabApp2.getAppId();
                    homeTabItem2.seatType = "more";
                    homeTabItem2.order = i;
                    arrayList.add(homeTabItem2);
                    i++;
                    dDStringBuilder.append("-appId-").append(iHomeTabApp2.getAppId()).append("-order-").append(iHomeTabApp2.getOrder());
                }
            }
        }
        if (!CollectionUtils.isEmpty((Collection<?>) hiddenApps)) {
            for (IHomeTabApp iHomeTabApp3 : hiddenApps) {
                if (iHomeTabApp3 != null) {
                    HomeTabItem homeTabItem3 = new HomeTabItem();
                    homeTabItem3.appId = iHomeTabApp3.getAppId();
                    homeTabItem3.seatType = "hidden";
                    homeTabItem3.order = i;
                    arrayList.add(homeTabItem3);
                    i++;
                    dDStringBuilder.append("-appId-").append(iHomeTabApp3.getAppId()).append("-order-").append(iHomeTabApp3.getOrder());
                }
            }
        }
        Logger.log("home_tab", "", StringUtils.join("update tab config and params: ", dDStringBuilder.toString()));
        // The request carries one flat list of every non-null app from the three sections, told
        // apart only by seatType and the running order.
        homeTabConfig.tabList = arrayList;
        this.homeTabService.saveHomeTabConfig(homeTabConfig, callback);
    }

    final void notifyDataChanged(long orgId, HomeTabAppsData homeTabAppsData, String trigger, boolean fromLocal) {
        // an empty local config is not published while this switch is on
        if (HomeSwitches.isIgnoreLocalEmptyTabConfigEnabled() && homeTabAppsData == null && fromLocal) {
            return;
        }
        // user edits are always published, other triggers only when the data differs
        if ("trigger_custome_switch_more".equals(trigger) || "trigger_custome_edit".equals(trigger) || isDataChanged(homeTabAppsData)) {
            // currentData is set before the sink runs, so a later call with equal data under a
            // non-edit trigger is dropped.
            this.currentData = homeTabAppsData;
            // The store takes a set of nodes, so the single config is wrapped; the set is built
            // even when the listener path is taken.
            Set<ConfigNodeDataModel> hashSet = new HashSet<>();
            hashSet.add(homeTabAppsData);
            TabDataChangeListener listener = this.dataChangeListener;
            // Only one sink receives the data: the listener if one is set, otherwise dataStore.
            if (listener != null) {
                listener.onDataChanged(orgId, homeTabAppsData);
                return;
            } else {
                this.dataStore.update(hashSet);
                return;
            }
        }
        // Reached under a non-edit trigger when the data equals currentData or both are null.
        Logger.log("home_tab", "", "[" + trigger + "]notifyDataChange and not change");
    }

    /**
     * Traced: null currentData with null input gives false, and with non-null input gives true;
     * otherwise the result is the inverse of equals, so a null input against a set currentData
     * counts as changed.
     */
    private boolean isDataChanged(HomeTabAppsData homeTabAppsData) {
        HomeTabAppsData current = this.currentData;
        if (current == null) {
            return homeTabAppsData != null;
        }
        return !current.equals(homeTabAppsData);
    }

    /**
     * Writes one log entry tagged with source, holding version, orgId, defaultOpenId and one line
     * per non-null tab app with its id and open URL; null data logs a single marker.
     */
    static void logTabData(String source, HomeTabAppsData homeTabAppsData) {
        DDStringBuilder dDStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        dDStringBuilder.append("[").append(source).append("]");
        if (homeTabAppsData == null) {
            dDStringBuilder.append("homeTabAppsData is null");
            Logger.log("home_tab", "", dDStringBuilder.toString());
            return;
        }
        dDStringBuilder.append("[").append(homeTabAppsData.version).append("]");
        dDStringBuilder.append("[").append(homeTabAppsData.orgId).append("]");
        dDStringBuilder.append("[").append(homeTabAppsData.defaultOpenId).append("]");
        dDStringBuilder.append("\n");
        if (CollectionUtils.isEmpty((Collection<?>) homeTabAppsData.tabApps)) {
            dDStringBuilder.append("tabApps is empty");
        } else {
            for (TabAppItemModel tabAppItemModel : homeTabAppsData.tabApps) {
                if (tabAppItemModel != null) {
                    dDStringBuilder.append("[").append(tabAppItemModel.getId()).append("]");
                    dDStringBuilder.append("[").append(tabAppItemModel.getOpenUrl()).append("]").append("\n");
                }
            }
        }
        Logger.log("home_tab", "", dDStringBuilder.toString());
    }
}
