/*
 * Implements the realm plugin behind RealmInterface: it restores, refreshes and clears per-user
 * realm state, and answers realm, config, strategy, splash and theme queries for the rest of the
 * app. Most queries derive from the realm type held by UserRealmManager, the per-org models in
 * RealmModelStore, and the key/value config in RealmConfigStore, which is read only while isReady
 * is true. State is shared through singletons and persisted preferences: release writes
 * domain_function_org_id and domain_skin_org_id from the main realm model, and onApplicationCreate
 * reads both back on start to pick the config org and skin. init2 zeroes the user-scoped values,
 * using the stored uid before clearing it.
 */
package com.alibaba.android.rimet.realm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.ICustomEntryConfigInterceptor;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.splash.SplashDataObject;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.rimet.exclusive.ExclusiveInterface;
import com.alibaba.android.rimet.realm.appdock.view.AppDockDrawerView;
import com.alibaba.android.rimet.realm.idl.EnterpriseRealmIService;
import com.alibaba.android.rimet.realm.interfaces.IOrgSelectPanel;
import com.alibaba.android.rimet.realm.interfaces.IRealmGuideManager;
import com.alibaba.android.rimet.realm.model.EntRealmManageEntranceModel;
import com.alibaba.android.rimet.realm.model.EntRealmModel;
import com.alibaba.android.rimet.realm.model.EntRealmModelsResult;
import com.alibaba.android.rimet.realm.model.EntRealmOrgModel;
import com.alibaba.android.rimet.realm.model.EntRealmTraineeTipsModel;
import com.alibaba.android.rimet.realm.model.RealmAppOrgModel;
import com.alibaba.android.rimet.realm.orgselect.OrgModelManager;
import com.alibaba.android.rimet.realm.strategy.InterceptListener;
import com.alibaba.android.rimet.realm.strategy.RealmStrategyModel;
import com.alibaba.android.rimet.realm.strategy.StrategyContext;
import com.alibaba.android.rimet.realm.trail.EntRealmTraineeTipsModelResult;
import com.alibaba.android.rimet.realm.view.IDockDrawerView;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.safeguard.CommandType;
import com.alibaba.dingtalk.safeguard.SafeGuardMain;
import com.alibaba.wireless.security.aopsdk.replace.android.graphics.BitmapFactory;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.UserEngine;
import unnamed.AppContextHolder;
import unnamed.SkinConfigHolder;
import unnamed.LoadCallback;
import unnamed.ActivityUtils;
import unnamed.NumberParser;
import unnamed.JsonUtils;
import unnamed.CloudConfigUtils;
import unnamed.CollectionUtils;
import unnamed.PreferenceHelper;
import unnamed.PreferenceStore;
import unnamed.StringUtils;
import unnamed.ApplicationPackages;
import unnamed.SkinManager;
import unnamed.ExtensionManager;
import unnamed.RealmGlobalConfigManager;
import unnamed.GlobalPushCallback;
import unnamed.CompensatePushCallback;
import unnamed.UserRealmManager;
import unnamed.RealmModelStore;
import unnamed.RealmBootstrapTask;
import unnamed.RealmAppResult;
import unnamed.RealmAppManager;
import unnamed.RealmConfigStore;
import unnamed.RealmSplashManager;
import unnamed.SplashLoadCallback;
import unnamed.SplashQueryCallback;
import unnamed.RealmThemeColorManager;
import unnamed.ThemeColorConfigTask;
import unnamed.RealmThemeManager;
import unnamed.ThemeChangeListener;
import unnamed.RealmLogoLoader;
import unnamed.LogoLoadTask;
import unnamed.RealmStrategyManager;
import unnamed.StrategyResultListener;
import unnamed.RealmEnterpriseConfigManager;
import unnamed.EnterpriseConfigCallback;
import unnamed.RealmSuperSkinManager;
import unnamed.SuperSkinCallback;
import unnamed.RealmSplashConfig;
import unnamed.RealmI18nResolver;
import unnamed.RealmEntranceStore;
import unnamed.EntranceCallback;
import unnamed.ServiceDeskManager;
import unnamed.ServiceDeskConnectionListener;
import unnamed.RealmGuideManagerImpl;
import unnamed.ExclusiveResourceIds;
import unnamed.BrandingConfigManager;
import unnamed.RealmRawConfigLoader;
import unnamed.ExclusiveStatus;
import unnamed.SplashManager;
import unnamed.OperationSplashScheduler;
import unnamed.OperationSplashTask;
import unnamed.OperationSplashCallback;
import unnamed.OrgSelectPanelImpl;
import unnamed.RealmStartupHelper;
import unnamed.RealmStrategyCenter;
import unnamed.StrategyInterceptCallback;
import unnamed.StrategyConditionListener;
import unnamed.StrategyConditionChecker;
import unnamed.SplashSyncHandler;
import unnamed.RealmInitTaskA;
import unnamed.RealmInitTaskB;
import unnamed.RealmInitTaskC;
import unnamed.RealmInitTaskD;
import unnamed.RealmInitTaskE;
import unnamed.RealmInitTaskF;
import unnamed.TraineeTipsManager;
import unnamed.VariantFeatureSwitch;
import unnamed.RealmVariableSync;
import unnamed.VariantTracker;
import unnamed.VariantLogger;
import unnamed.RealmExtensionManager;
import unnamed.VariableModuleSyncReceiver;
import unnamed.RealmOrderIndexStore;
import unnamed.RealmLifecycleHelper;
import unnamed.StringBuilderUtils;
import unnamed.CollectionHelper;
import unnamed.RpcServiceFactory;

/**
 * Registers the class as a plugin under the shown key. The only instance state is the cached
 * safety string; everything else lives in the singletons it drives.
 */
@RegisterPlugin("module_realm_impl")
public class RealmImpl extends RealmInterface {

    /**
     * Filled lazily by setConfigMap the first time it finds the field empty, then reused for every
     * later map; no method here resets it, so init2 leaves it in place.
     */
    private String safeInfo = null;

    @Override
    public void onApplicationCreate() {
        // The parent setup runs before any handler is registered or any singleton is touched.
        super.onApplicationCreate();

        // register the sync handlers
        RealmInitTaskE.register(RealmInitTaskE.getInstance().handler);
        RealmInitTaskF.register(RealmInitTaskF.getInstance().handler);
        RealmInitTaskA.register(RealmInitTaskA.getInstance().handler);
        RealmInitTaskC.register(RealmInitTaskC.getInstance().handler);
        RealmInitTaskD.register(RealmInitTaskD.getInstance().handler);
        RealmInitTaskB.register(RealmInitTaskB.getInstance().handler);
        VariableModuleSyncReceiver.register(VariableModuleSyncReceiver.getInstance().syncListener);
        RealmBootstrapTask.register(RealmBootstrapTask.getInstance().handler);

        // The handler instance is fetched whatever the switch says, but it is registered only when
        // the operation splash gray switch is on.
        SplashSyncHandler splashSyncHandler = SplashSyncHandler.getInstance();
        if (!VariantFeatureSwitch.isOperationSplashEnabled()) {
            VariantLogger.log("skip reg operation splash sync handler, gray key is not enabled");
        } else {
            SplashSyncHandler.register(splashSyncHandler.handler);
        }

        // Strategies are loaded only when a user is logged in, meaning a uid above zero.
        if (UserEngine.getInstance().getCurrentUid() > 0L) {
            VariantLogger.log("@onApplicationCreate...");
            RealmStrategyCenter.Holder.INSTANCE.loadStrategies();
        }
        // Copies the current uid into UserRealmManager; init2 later builds its uid-prefixed
        // preference keys from this field, so it must hold the uid of the user being served.
        UserRealmManager.InstanceHolder.instance.uid = UserEngine.getInstance().getCurrentUid();

        // The model store, app list and database-backed extensions are loaded before the theme
        // decision below, which asks hasRealm and isReady, and both depend on the user realm type.
        RealmModelStore.InstanceHolder.instance.init();
        RealmAppManager.InstanceHolder.instance.load();
        RealmExtensionManager.InstanceHolder.instance.syncFromDatabase();

        RealmThemeManager themeManager = RealmThemeManager.InstanceHolder.instance;
        RealmStrategyManager.getInstance().init();
        // Chooses the startup theme. With a logged-in user, a custom-tab realm uses the default
        // realm id, a super realm uses the stored skin org id, and any other realm loads nothing.
        // With no user, a nonzero stored skin org still gets its skin prepared and its logo
        // loaded. For example, uid 0 and domain_skin_org_id 42 start a LogoLoadTask for org 42 on
        // the "skin" thread.
        if (UserEngine.getInstance().getCurrentUid() != 0L) {
            if (RealmInterface.getInstance().hasRealm()) {
                themeManager.loadTheme(RealmInterface.getInstance().getDefaultRealmId());
            } else if (RealmInterface.getInstance().isReady()) {
                themeManager.loadTheme(PreferenceStore.getLong(null, "domain_skin_org_id", 0L));
            }
        } else {
            RealmLogoLoader logoLoader = themeManager.logoLoader;
            long skinOrgId = PreferenceStore.getLong(null, "domain_skin_org_id", 0L);
            if (skinOrgId != 0L) {
                SkinManager.Holder.INSTANCE.prepare();
                ActivityUtils.getThread("skin").start(new LogoLoadTask(logoLoader, skinOrgId));
            }
        }
        // Binds a ThemeChangeListener for this theme manager to the resource store, after the
        // initial theme load has been started.
        themeManager.resourceStore.listener = new ThemeChangeListener(themeManager);

        RealmConfigStore configStore = RealmConfigStore.InstanceHolder.instance;
        RealmStrategyManager.getInstance().init();
        RealmThemeColorManager themeColorManager = RealmThemeColorManager.getInstance();
        RealmStrategyManager.getInstance().init();
        // getCurrentRealmId returns 0 when the user is not in a super realm, so in that case the
        // theme color is loaded for org 0.
        themeColorManager.loadThemeColor(RealmInterface.getInstance().getCurrentRealmId());
        RealmVariableSync.init();

        RealmEnterpriseConfigManager configManager = RealmEnterpriseConfigManager.Holder.INSTANCE;
        // The custom entry interceptor is installed only for a logged-in super-realm user.
        // Enterprise config is loaded only when release has stored a nonzero function org id; a
        // fresh install reads 0 and skips the load.
        if (UserEngine.getInstance().getCurrentUid() > 0L && RealmInterface.getInstance().isReady()) {
            ContactInterface.getInstance().setCustomEntryConfigInterceptor(configManager.entryConfigInterceptor);
            long configOrgId = PreferenceStore.getLong(null, "domain_function_org_id");
            if (configOrgId != 0L) {
                configManager.loadConfig(configOrgId);
            }
        }

        RealmLifecycleHelper.init();
        RealmStartupHelper.init();

        // Service desk handling has three outcomes: disabled only logs; an existing connection
        // requests at once; otherwise a connection listener is registered so the request is made
        // later.
        ServiceDeskManager serviceDeskManager = ServiceDeskManager.Companion.getInstance();
        if (!serviceDeskManager.isEnabled()) {
            VariantLogger.log("RealmServiceDeskManager", "service desk is disable!");
        } else if (WKManager.isConnected()) {
            serviceDeskManager.requestServiceDesk();
        } else {
            WKManager.registerConnectionListener(new ServiceDeskConnectionListener(serviceDeskManager));
        }

        // Flushes the log entries written by the steps above.
        VariantLogger.flush();
    }

    @Override
    public final void reset() {
        // The manager is handed to both push callbacks below so that their replies are applied to
        // the global config.
        RealmGlobalConfigManager orgManager = RealmGlobalConfigManager.getInstance();
        // The push block runs only when the package list for this context has more than one entry;
        // with a single entry both global pushes are skipped.
        boolean nonDingtalkUser = ApplicationPackages.list(AppContextHolder.getInstance().getContext()).length > 1;
        if (nonDingtalkUser) {
            // The versioned push is skipped once the checked_realm_version preference is true, and
            // also when no user is logged in.
            if (UserEngine.getInstance().getCurrentUid() > 0L
                    && !PreferenceStore.getBoolean(null, "checked_realm_version", false)) {
                EnterpriseRealmIService realmIService = RpcServiceFactory.get(EnterpriseRealmIService.class);
                if (realmIService != null) {
                    // Sends the stored global realm version, which defaults to 0 when nothing has
                    // been saved yet.
                    long version = PreferenceStore.getLong(null, "g_realm_version");
                    VariantLogger.log("global", StringUtils.concat(new String[]{"init & pushGlobalByVersion: ", String.valueOf(version)}));
                    realmIService.pushGlobalByVersion(version, new GlobalPushCallback(orgManager));
                }
            }
            // request the latest sync data again if it has not been loaded yet
            if (UserEngine.getInstance().getCurrentUid() > 0L && RealmInterface.getInstance().isReady()
                    && VariantFeatureSwitch.isSyncCompensateEnabled()
                    && (!PreferenceStore.getBoolean(null, "realm_has_load_sync_data", false)
                    || !PreferenceStore.isTrue(PreferenceStore.read("pref_is_config_sync_reloaded")))) {
                VariantLogger.log("global", "compensate, request global to get latest sync data");
                EnterpriseRealmIService realmIService = RpcServiceFactory.get(EnterpriseRealmIService.class);
                // With no RPC service available, both pushes are skipped silently and nothing is
                // logged.
                if (realmIService != null) {
                    realmIService.pushGlobalByVersion(0L, new CompensatePushCallback(orgManager));
                }
            }
        }

        RealmExtensionManager extManager = RealmExtensionManager.InstanceHolder.instance;
        // Variable modules are fetched from scratch only for an online user whose stored model
        // version is still 0; any nonzero version skips the fetch here.
        if (RealmInterface.getInstance().isOnline()) {
            long explicitVersion = PreferenceStore.getLong(null, "realm_variable_model_version");
            if (explicitVersion == 0) {
                VariantLogger.log("variant", "version 0, requestAllVariableModules");
                extManager.fetchVariableModules(explicitVersion);
            }
        }

        // Tracking starts and the lifecycle helper is told the realm is ready only after both push
        // branches have been issued; neither waits for a push reply.
        VariantTracker.start();
        RealmLifecycleHelper.onReady();
    }

    @Override
    public final void clear() {
        // Reloads the app list and refreshes the stored uid from VariantLogger, so later uid-keyed
        // preference writes use this user.
        RealmAppManager.InstanceHolder.instance.load();
        UserRealmManager.InstanceHolder.instance.uid = VariantLogger.getCurrentUid();

        RealmExtensionManager extManager = RealmExtensionManager.InstanceHolder.instance;
        // A login to a realm, or an online realm type, re-reads extensions from the database and
        // then asks for all variable modules with version 0.
        if (UserRealmManager.InstanceHolder.instance.loginRealm || RealmInterface.getInstance().isOnline()) {
            extManager.syncFromDatabase();
            VariantLogger.log("variant", "login, requestAllVariableModules");
            extManager.fetchVariableModules(0L);
        }

        RealmEnterpriseConfigManager configManager = RealmEnterpriseConfigManager.Holder.INSTANCE;
        // The interceptor is reinstalled only for super-realm users, matching the check made at
        // application start.
        if (RealmInterface.getInstance().isReady()) {
            ContactInterface.getInstance().setCustomEntryConfigInterceptor(configManager.entryConfigInterceptor);
        }

        // loginRealm is set through setEnabled; only when it is true are the global config, splash
        // sync and bootstrap data requested again.
        if (UserRealmManager.InstanceHolder.instance.loginRealm) {
            RealmGlobalConfigManager.getInstance().requestGlobalConfig(null);
            SplashSyncHandler.getInstance().request();
            RealmBootstrapTask.getInstance().request();
        }

        // Unlike onApplicationCreate, this requests the service desk without checking whether it
        // is enabled or connected.
        ServiceDeskManager.Companion.getInstance().requestServiceDesk();

        VariantLogger.flush();
    }

    @Override
    public final void init2() {
        // Clears the in-memory realm models first, so no query after logout sees the previous
        // user's orgs.
        RealmModelStore.InstanceHolder.instance.reset();

        UserRealmManager realmManager = UserRealmManager.InstanceHolder.instance;
        // The raw field is set to Integer.MIN_VALUE before the setter stores 0, which leaves
        // isOnline false for the logged-out state.
        realmManager.userRealmType = Integer.MIN_VALUE;
        realmManager.loginRealm = false;
        realmManager.setUserRealmType(0);
        PreferenceHelper.putBoolean("pref_key_is_domain_user", false);
        // Both keys are built from realmManager.uid, so these writes must happen before the uid is
        // zeroed; reversing the order would write the zeros under keys prefixed with 0 and leave
        // the real user's values in place.
        PreferenceStore.putLong("PreferenceForAppStart",
                StringUtils.concat(new String[]{String.valueOf(realmManager.uid), "sp_realm_lwp_org"}), 0L);
        PreferenceStore.putLong("PreferenceForAppStart",
                StringUtils.concat(new String[]{String.valueOf(realmManager.uid), "sp_main_realm_flag_orgid"}), 0L);
        realmManager.uid = 0L;

        // Drops the enterprise config, the skin config and the contact entry interceptor that
        // onApplicationCreate, clear and release install.
        RealmEnterpriseConfigManager.Holder.INSTANCE.config = null;
        SkinConfigHolder.getInstance().config = null;
        ContactInterface.getInstance().setCustomEntryConfigInterceptor((ICustomEntryConfigInterceptor) null);

        OrgModelManager.Companion.getInstance().clear();
        // Resetting the sync version makes the next extension sync start again from version 0.
        RealmExtensionManager.InstanceHolder.instance.lastSyncVersion = 0L;

        VariantLogger.log("variant", "logout, remove dynamic extensions");
        ExtensionManager.getInstance().removeBundle("realm_extension_point");

        RealmLifecycleHelper.onLogout();

        RealmConfigStore configStore = RealmConfigStore.InstanceHolder.instance;
        // Every config value is overwritten with an empty string rather than removed, so the key
        // set is kept while each value is blanked.
        for (Map.Entry<String, String> entry : configStore.values.entrySet()) {
            entry.setValue("");
        }

        // Flips the requested flag back to false only if it was true, so a later login can request
        // the service desk again.
        ServiceDeskManager.Companion.getInstance().requested.compareAndSet(true, false);
    }

    @Override
    public final void release() {
        // All the recalculation below runs on the "realm" thread, so callers of release return
        // before the preferences are updated.
        ActivityUtils.getThread("realm").start(new Runnable() {
            @Override
            public void run() {
                //初始化配置管理
                RealmEnterpriseConfigManager configManager = RealmEnterpriseConfigManager.Holder.INSTANCE;
                // For a super realm with a non-null org list, the first org whose orgFlag is 1
                // becomes domain_function_org_id. If no org is flagged, the stored id is left
                // unchanged, but applyConfig still runs. Without a super realm, both configs are
                // cleared.
                boolean isSuperRealm = RealmInterface.getInstance().isReady();
                if (isSuperRealm) {
                    UserRealmManager realmManager = UserRealmManager.InstanceHolder.instance;
                    EntRealmModel entRealmModel = UserRealmManager.getMainRealmModel();
                    if (entRealmModel != null && entRealmModel.entRealmOrgModels != null) {
                        ContactInterface.getInstance().setCustomEntryConfigInterceptor(configManager.entryConfigInterceptor);
                        for (EntRealmOrgModel orgModel : entRealmModel.entRealmOrgModels) {
                            // orgFlag is an Integer, so it is null-checked before intValue to
                            // avoid an unboxing NullPointerException.
                            if (orgModel != null && orgModel.orgFlag != null && orgModel.orgFlag.intValue() == 1) {
                                PreferenceStore.save(null, "domain_function_org_id", NumberParser.toLong(orgModel.orgId, 0L));
                                VariantLogger.log("super_config", StringUtils.concat(new String[]{"set config orgId:", String.valueOf(orgModel.orgId)}));
                                break;
                            }
                        }
                        configManager.applyConfig();
                    }
                } else {
                    VariantLogger.log("super_config", "not super realm，clean config");
                    configManager.config = null;
                    SkinConfigHolder.getInstance().config = null;
                }

                //初始化超级皮肤
                RealmSuperSkinManager skinManager = RealmSuperSkinManager.Holder.INSTANCE;
                // Writes domain_skin_org_id, which onApplicationCreate reads on the next start;
                // every branch writes a value, using 0 to mean no skin.
                if (VariantLogger.isSuperRealmUser()) {
                    UserRealmManager realmManager = UserRealmManager.InstanceHolder.instance;
                    EntRealmModel entRealmModel = UserRealmManager.getMainRealmModel();
                    EntRealmOrgModel entOrgModel = null;
                    if (entRealmModel != null && entRealmModel.entRealmOrgModels != null) {
                        // A missing or unparsable theme org id becomes 0. Example: with themeOrgId
                        // 7 and orgs {5, flag 1} then {7, flag 0}, org 5 is picked first and then
                        // replaced by 7, which breaks the loop. If no org matches 7, the last
                        // flagged org is kept.
                        long themeOrgId = NumberParser.toLong(entRealmModel.themeOrgId, 0L);
                        // the theme org wins, otherwise the last org flagged as main
                        for (EntRealmOrgModel model : entRealmModel.entRealmOrgModels) {
                            if (model != null) {
                                if (NumberParser.toLong(model.orgId, 0L) == themeOrgId) {
                                    entOrgModel = model;
                                    break;
                                } else if (model.getOrgFlag() == 1) {
                                    entOrgModel = model;
                                }
                            }
                        }
                    }
                    // Covers both a missing main realm model and a model with no matching or
                    // flagged org.
                    if (entOrgModel == null) {
                        VariantLogger.log("super_skin", "clean super skin orgId");
                        PreferenceStore.putLong(null, "domain_skin_org_id", 0L);
                    } else {
                        long skinOrgId = NumberParser.toLong(entOrgModel.orgId, 0L);
                        VariantLogger.log("super_skin", StringUtils.concat(new String[]{"set skin orgId:", String.valueOf(skinOrgId)}));
                        PreferenceStore.putLong(null, "domain_skin_org_id", skinOrgId);
                    }
                } else {
                    VariantLogger.log("super_skin", "not super realm，clean skin");
                    PreferenceStore.putLong(null, "domain_skin_org_id", 0L);
                }

                // Strategies are reloaded after the realm preferences above have been rewritten.
                RealmStrategyCenter.Holder.INSTANCE.loadStrategies();

                // Theme and theme color follow the current org of the main org employee; with no
                // such employee both keep their previous values.
                OrgEmployeeExtensionObject myOrg = ContactInterface.getInstance().getMainOrgEmployee();
                if (myOrg != null) {
                    long defaultOrgId = ContactInterface.getInstance().getCurrentOrgId(myOrg.orgId);
                    RealmThemeManager.InstanceHolder.instance.loadTheme(defaultOrgId);
                    RealmThemeColorManager.getInstance().loadThemeColor(defaultOrgId);
                }

                // Broadcasts action_realm_update with org 0 and no refresh as the last step, so
                // receivers run after every preference above has been written.
                setFlag(0L, false);
            }

        });
    }

    @Override
    public final void checkConversation(Conversation conv, Callback<Boolean> call) {
        // A null callback returns at once; every other path reports exactly one success or
        // exception.
        if (call == null) return;
        if (conv == null) {
            call.onSuccess(false);
            return;
        }
        ContactInterface contact = ContactInterface.getInstance();
        if (contact == null) {
            call.onException("", "ContactInterface null");
            return;
        }
        // With exclusive mode off, every conversation is reported as non-realm.
        if (!contact.isExclusiveEnabled()) {
            call.onSuccess(false);
            return;
        }
        // Type 1 is checked through its peer id. Type 2 is judged by whether the conversation's
        // org id is a realm org. Any other type is false.
        if (conv.type() == 1) {
            VariantLogger.checkSingleConversation(conv.getPeerId(), call);
        } else if (conv.type() == 2) {
            call.onSuccess(contact.isRealmOrg(IMInterface.getInstance().getConversationOrgId(conv)));
        } else {
            call.onSuccess(false);
        }
    }

    @Override
    public final void fetchSpace(SpaceDo spaceDo, Callback<Boolean> call) {
        if (spaceDo == null) {
            call.onSuccess(false);
            return;
        }
        // An org id that is missing or not numeric makes Long.valueOf throw NumberFormatException;
        // the id then stays 0 and verifyEntAccess falls back to its space-type list.
        long orgId = 0;
        try {
            orgId = Long.valueOf(spaceDo.orgId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        verifyEntAccess(orgId, spaceDo.dentrySpaceType, spaceDo.cid, call);
    }

    @Override
    public final void verifyEntAccess(long orgId, String spaceType, String cid, Callback<Boolean> call) {
        // Unlike checkConversation, a missing contact service answers false rather than raising an
        // exception.
        if (call == null) return;
        ContactInterface contact = ContactInterface.getInstance();
        if (contact == null) {
            VariantLogger.log("contact service null.");
            call.onSuccess(false);
            return;
        }
        if (!contact.isExclusiveEnabled()) {
            call.onSuccess(false);
            return;
        }
        // A single-chat space with a cid is checked as a single conversation, using a peer id
        // built from the cid and the current user's open id.
        if (!TextUtils.isEmpty(cid) && TextUtils.equals(spaceType, "imSingle")) {
            VariantLogger.checkSingleConversation(StringBuilderUtils.buildPeerId(cid, AuthService.getInstance().getOpenId()), call);
        } else {
            // A nonzero org answers whether it is a realm org. For org 0 only four space types are
            // accepted; for example "ding" gives true and any other type gives false.
            if (orgId != 0) {
                call.onSuccess(contact.isRealmOrg(orgId));
            } else {
                call.onSuccess(TextUtils.equals(spaceType, "operator")
                        || TextUtils.equals(spaceType, "ding") || TextUtils.equals(spaceType, "favorites")
                        || TextUtils.equals(spaceType, "calendar"));
            }
        }

    }

    @Override
    public final void onModelsResult(long orgId, EntRealmModelsResult modelsResult) {
        VariantLogger.log("save realm models by external.");
        // Passes null as the first argument and hands the org id and models result to
        // UserRealmManager to store.
        UserRealmManager.InstanceHolder.instance.applyRealmModels(null, orgId, modelsResult);
    }

    @Override
    public final boolean isOnline() {
        // Any realm type above zero counts as online; the 0 and Integer.MIN_VALUE that init2
        // writes both read as offline.
        return UserRealmManager.InstanceHolder.instance.getUserRealmType() > 0;
    }

    @Override
    public final boolean isReady() {
        return VariantLogger.isSuperRealm(UserRealmManager.InstanceHolder.instance.getUserRealmType());
    }

    @Override
    public final boolean isLegacyMode() {
        return VariantLogger.isExclusiveRealm(UserRealmManager.InstanceHolder.instance.getUserRealmType());
    }

    @Override
    public final boolean hasRealm() {
        // With the package check switch on, an exclusive realm also needs the stored custom tab
        // validity flag to be true; with it off, the realm type alone decides.
        if (!VariantFeatureSwitch.isPackageCheckEnabled()) {
            return isLegacyMode();
        }
        return isLegacyMode() && PreferenceHelper.getBoolean("pref_key_custom_tab_validity", false);
    }

    @Override
    public final boolean isRealmEnabled(long orgId) {
        // Org 0 is always false. Otherwise the org's model must exist and carry a non-null realm
        // type that VariantLogger accepts as super.
        if (orgId == 0) return false;

        RealmModelStore modelStore = RealmModelStore.InstanceHolder.instance;
        EntRealmModel entRealmModel = modelStore.getRealmModel(orgId);
        return entRealmModel != null && entRealmModel.realmType != null
                && VariantLogger.isSuperRealm(entRealmModel.realmType.intValue());
    }

    @Override
    public final boolean isLegacyEnabled(long orgId) {
        // Same lookup as isRealmEnabled, but the stored realm type is tested with the
        // exclusive-realm check.
        if (orgId == 0) return false;

        RealmModelStore modelStore = RealmModelStore.InstanceHolder.instance;
        EntRealmModel entRealmModel = modelStore.getRealmModel(orgId);
        return entRealmModel != null && entRealmModel.realmType != null
                && VariantLogger.isExclusiveRealm(entRealmModel.realmType.intValue());
    }

    @Override
    public final boolean isPinned(long orgId) {
        // With the switch off this equals isLegacyEnabled. With it on, the org also needs a stored
        // org model whose available package ids VariantLogger accepts; otherwise the rejection is
        // logged and the result is false.
        if (!VariantFeatureSwitch.isPackageCheckEnabled()) {
            return isLegacyEnabled(orgId);
        }
        boolean result = isLegacyEnabled(orgId);
        if (!result) return false;

        EntRealmOrgModel entRealmModel = RealmModelStore.InstanceHolder.instance.getRealmOrgModel(orgId);
        boolean pkgSupport = entRealmModel != null && VariantLogger.isPackageAvailable(entRealmModel.availablePackageIds);
        if (!pkgSupport) {
            VariantLogger.log("[BPaas] exclusive design invalid for current pkg, disable custom tab for org " + orgId);
            return false;
        }

        return result;
    }

    @Override
    public final boolean isJoined(long orgId) {
        // Any stored model with a positive realm type counts as joined, whatever kind of realm it
        // is.
        if (orgId == 0) return false;

        RealmModelStore modelStore = RealmModelStore.InstanceHolder.instance;
        EntRealmModel entRealmModel = modelStore.getRealmModel(orgId);
        return entRealmModel != null && entRealmModel.realmType != null && entRealmModel.realmType.intValue() > 0;
    }


    @Override
    public final EntRealmModel getCurrentRealm() {
        RealmModelStore modelStore = RealmModelStore.InstanceHolder.instance;
        // Returns the store's main realm model.
        return modelStore.getMainRealmModel();
    }

    @Override
    public final void onRealmChanged(long orgId) {
        // Org 0 is ignored; any other org reloads the theme.
        if (orgId == 0) return;

        RealmThemeManager.InstanceHolder.instance.loadTheme(orgId);
    }

    @Override
    public final String getRealmString(long orgId, String key, String defaultStr) {
        // Returns null without a lookup when the org is 0 or either string is empty.
        if (orgId == 0 || TextUtils.isEmpty(key) || TextUtils.isEmpty(defaultStr)) return null;

        new RealmI18nResolver();
        String value = RealmI18nResolver.getString(Long.valueOf(orgId), key, defaultStr);

        // When the text is not found, a splash query for the org is started with this key, but the
        // current call still returns the empty value.
        if (TextUtils.isEmpty(value)) {
            // not cached locally, request the splash of the org
            RealmSplashManager splashManager = RealmSplashManager.Holder.INSTANCE;
            splashManager.splashSource.getSplash(orgId, new SplashQueryCallback(splashManager, key));
        }

        return value;
    }

    @Override
    public final boolean isManaged(long orgId) {
        // Three checks in order: a custom-tab realm, a pinned org, and at least one valid app for
        // the org. Only the last one logs when it fails.
        if (!RealmInterface.getInstance().hasRealm()) {
            return false;
        }
        if (!RealmInterface.getInstance().isPinned(orgId)) {
            return false;
        }
        if (!RealmAppManager.InstanceHolder.instance.hasValidApps(orgId)) {
            VariantLogger.log("app", StringUtils.concat(new String[]{"isOrgCustomTab: no valid app models"}));
            return false;
        }
        return true;
    }

    @Override
    public final void putConfig(Map<String, String> configMap) {
        UserRealmManager manager = UserRealmManager.InstanceHolder.instance;
        // Adds the app-realm-orgId header only when the map is non-null and a nonzero org id is
        // stored; otherwise the map is left unchanged and only a log line is written.
        long lwpOrgId = PreferenceStore.getLong("PreferenceForAppStart", "sp_realm_lwp_org");
        if (configMap != null && lwpOrgId != 0) {
            String key = String.valueOf(lwpOrgId);
            VariantLogger.log(StringUtils.concat(new String[]{"append lwp header:", key}));
            configMap.put("app-realm-orgId", key);
        } else {
            VariantLogger.log(StringUtils.concat(new String[]{"append lwp header none"}));
        }
    }

    @Override
    public final void setFlag(long orgId, boolean needRefresh) {
        // Sends a local, in-process broadcast; receivers read org_id and refresh from the extras.
        // release calls this with 0 and false.
        Intent intent = new Intent("action_realm_update");
        intent.putExtra("org_id", orgId);
        intent.putExtra("refresh", needRefresh);
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
    }

    @Override
    public final void onRealmSelected(long orgId) {
        // Uses a different action from setFlag, and always asks receivers to refresh.
        Intent intent = new Intent("action_realm_app_update");
        intent.putExtra("org_id", orgId);
        intent.putExtra("refresh", true);
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
    }

    @Override
    public final void requestStatus(ApiEventListener<Boolean> listener) {
        // Delegates directly; the listener receives the outcome of the global config request.
        RealmGlobalConfigManager.getInstance().requestGlobalConfig(listener);
    }

    @Override
    public final EntRealmTraineeTipsModel getTraineeTips(long orgId) {
        return TraineeTipsManager.getTips(orgId);
    }

    @Override
    public final void refresh() {
        ContactInterface contactInterface = ContactInterface.getInstance();
        // The tips are reapplied only when the preference keyed by the current org's tips key is
        // true; the org id is 0 when no current org is set.
        long orgId = contactInterface.getCurrentOrgId(0L);
        EntRealmTraineeTipsModelResult tipsModelResult = TraineeTipsManager.getTipsResult();
        if (PreferenceStore.isTrue(PreferenceStore.read(TraineeTipsManager.getTipsKey(orgId)))) {
            TraineeTipsManager.updateTips(tipsModelResult, true);
        }
    }

    @Override
    public final long getCurrentRealmId() {
        // Outside a super realm the answer is always 0.
        if (!RealmInterface.getInstance().isReady()) return 0;
        // Before auth is initialized or the model store is ready, the id persisted under
        // sp_main_realm_flag_orgid is returned; init2 writes 0 to that key under the user's uid
        // prefix.
        if (!AuthService.getInstance().isInitialized() || !RealmModelStore.InstanceHolder.instance.isReady()) {
            UserRealmManager realmManager = UserRealmManager.InstanceHolder.instance;
            return PreferenceStore.getLong("PreferenceForAppStart", "sp_main_realm_flag_orgid");
        }
        UserRealmManager realmManager = UserRealmManager.InstanceHolder.instance;
        EntRealmModel entRealmModel = UserRealmManager.getMainRealmModel();
        if (entRealmModel == null || CollectionUtils.isEmpty(entRealmModel.entRealmOrgModels)) {
            return 0;
        }
        // The first org whose flag parses to 1 wins; a null flag parses to 0, and when no org is
        // flagged the result is 0.
        for (EntRealmOrgModel orgModel : entRealmModel.entRealmOrgModels) {
            boolean mainOrg = (orgModel != null && NumberParser.toInt(orgModel.orgFlag, 0) == 1);
            if (mainOrg) {
                return NumberParser.toLong(orgModel.orgId, 0L);
            }
        }
        return 0;
    }

    @Override
    public final boolean isTrainee(long orgId) {
        // Non-positive ids and users outside a super realm are rejected before the main realm
        // model is read.
        if (orgId <= 0) return false;
        if (!RealmInterface.getInstance().isReady()) return false;

        UserRealmManager realmManager = UserRealmManager.InstanceHolder.instance;
        EntRealmModel entRealmModel = UserRealmManager.getMainRealmModel();
        if (entRealmModel == null || CollectionUtils.isEmpty(entRealmModel.entRealmOrgModels)) {
            return false;
        }

        // Any org of the main realm matching the id counts, whether or not it is flagged as the
        // main org.
        for (EntRealmOrgModel item : entRealmModel.entRealmOrgModels) {
            if (item != null && NumberParser.toLong(item.orgId, 0L) == orgId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void requestOrgFlag(final long orgId, final ApiEventListener<Boolean> listener) {
        // Once the app refresh finishes, the listener is given true rather than the refreshed
        // data, and then onRealmSelected broadcasts an app update for the org.
        RealmAppManager.InstanceHolder.instance.refreshApps(orgId, new ApiEventListener() {
            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onException(errorCode, errorMsg);
                }
            }

            @Override
            public void onDataReceived(Object data) {
                if (listener != null) {
                    listener.onDataReceived(true);
                }
                // The broadcast is sent even when no listener was supplied.
                onRealmSelected(orgId);
            }
        });
    }

    @Override
    public final long getDefaultRealmId() {
        ContactInterface contactInterface = ContactInterface.getInstance();
        // Falls back to the main org employee's org when no current org is set; with neither
        // available, 0 is returned.
        long ownerId = contactInterface.getCurrentOrgId(0L);
        if (ownerId == 0) {
            OrgEmployeeExtensionObject employeeExtensionObject = contactInterface.getMainOrgEmployee();
            if (employeeExtensionObject != null) {
                ownerId = employeeExtensionObject.orgId;
            }
        }
        return ownerId;
    }

    @Override
    public final boolean isGuideShown() {
        ExclusiveInterface manager = ExclusiveInterface.getInstance();
        // Answers whether ExclusiveInterface reports an implementation.
        return manager.hasImpl();
    }

    @Override
    public final IOrgSelectPanel createOrgSelectPanel(Activity activity, ViewGroup container) {
        // Each call builds a new panel bound to the given activity and container.
        return new OrgSelectPanelImpl(activity, container);
    }

    @Override
    public final IDockDrawerView createDockDrawerView(Context context) {
        // A new drawer view is created for each call.
        return new AppDockDrawerView(context);
    }

    @Override
    public final IRealmGuideManager getGuideManager() {
        // A new guide manager is created on each call, so none of its state is shared between
        // callers.
        return new RealmGuideManagerImpl();
    }

    @Override
    public final boolean isPanelEnabled() {
        ExclusiveInterface.getInstance();
        // Org switching is restricted only for an exclusive app with the general-config switch on;
        // then the cloud integer must be 0 for the panel to be enabled. All other cases return
        // true.
        if (ExclusiveInterface.isExclusiveApp()
                && GaeaConfigInterface.getInstance().getBoolean(
                "general", "is_exclusive_app_disable_switch_org", true, false)) {
            return CloudConfigUtils.getInt(ExclusiveResourceIds.integer.app_disable_change_org, 0) == 0;
        }
        return true;
    }

    @Override
    public final boolean isDockEnabled() {
        // The config flag is checked first; hasRealm is evaluated only when the flag is true.
        return GaeaConfigInterface.getInstance().getBoolean("im", "is_exclusive_design_customize_chat_bubble_bg_enable_android", false, false)
                && hasRealm();
    }

    @Override
    public final boolean isSearchEnabled() {
        // Reads the realm boolean for "wallet". Outside a super realm the default true is
        // returned.
        return getBooleanOrDefault("wallet", true);
    }

    @Override
    public final boolean isNotifyEnabled() {
        // With the wallet switch off this is true. Otherwise disable_wallet must be 0, and outside
        // a super realm it reads its default of 0, which also gives true.
        if (!VariantFeatureSwitch.isWalletSwitchEnabled()) {
            return true;
        }
        int notify = getIntOrDefault("disable_wallet", 0);
        return notify == 0;
    }

    @Override
    public final boolean isChatEnabled() {
        // Same pattern as isNotifyEnabled, gated by a contact config flag and read from
        // disable_business_card.
        if (!GaeaConfigInterface.getInstance().getBoolean("contact", "enable_block_exclusive_namecard_android", false, false)) {
            return true;
        }
        int switchFlag = RealmInterface.getInstance().getIntOrDefault("disable_business_card", 0);
        return switchFlag == 0;
    }

    @Override
    public final void requestRealmInfo(final ApiEventListener<ExclusiveStatus> listener) {
        // The status is built on the "EXCLUSIVE_INFO" thread, so the listener is called from that
        // thread and not from the caller's.
        ActivityUtils.getThread("EXCLUSIVE_INFO").start(new Runnable() {
            @Override
            public void run() {
                ExclusiveStatus ss = new ExclusiveStatus();
                long orgId = getCurrentRealmId();
                ss.exclusive = ExclusiveInterface.getInstance().hasImpl();
                // A current realm id of 0 or below is reported as -1.
                ss.mainOrgId = (orgId <= 0) ? -1L : orgId;
                ss.realmOrgIds = RealmModelStore.InstanceHolder.instance.getRealmOrgIdList();
                listener.onDataReceived(ss);
            }
        });
    }

    @Override
    public final String getStringWithFallback(int type, String key, String defaultValue) {
        String ret = defaultValue;
        // Every config getter below reads RealmConfigStore only while isReady is true; otherwise
        // it returns its default, or null for getStringValue. This one passes the caller's type
        // through, while the others pass a fixed type.
        if (isReady()) {
            RealmConfigStore store = RealmConfigStore.InstanceHolder.instance;
            ret = store.getString(type, key, defaultValue);
        }
        return ret;
    }

    @Override
    public final String getStringOrDefault(String key, String defaultValue) {
        String value = defaultValue;
        if (isReady()) {
            RealmConfigStore store = RealmConfigStore.InstanceHolder.instance;
            // Fixed type 4 is used for string lookups with a default.
            value = store.getString(4, key, defaultValue);
        }
        return value;
    }

    @Override
    public final int getIntOrDefault(String key, int defaultValue) {
        int value = defaultValue;
        if (isReady()) {
            RealmConfigStore store = RealmConfigStore.InstanceHolder.instance;
            // Fixed type 1 is used here, unlike readInt, which passes 3 for the same kind of
            // lookup.
            value = store.getInt(1, key, defaultValue);
        }
        return value;
    }

    @Override
    public final String getStringValue(String key) {
        String value = null;
        if (isReady()) {
            RealmConfigStore store = RealmConfigStore.InstanceHolder.instance;
            // Type 3 with a null default; callers such as isSplashEnabled treat null as empty.
            value = store.getString(3, key, null);
        }
        return value;
    }

    @Override
    public final boolean getBooleanOrDefault(String key, boolean defaultValue) {
        boolean value = defaultValue;
        if (isReady()) {
            RealmConfigStore store = RealmConfigStore.InstanceHolder.instance;
            // The boolean lookup passes no type argument to the store.
            value = store.getBoolean(key, defaultValue);
        }
        return value;
    }

    @Override
    public final int readInt(String key, int defaultValue) {
        int value = defaultValue;
        if (isReady()) {
            RealmConfigStore store = RealmConfigStore.InstanceHolder.instance;
            // Type 3, the same type getStringValue passes.
            value = store.getInt(3, key, defaultValue);
        }
        return value;
    }

    @Override
    public final void fetchConfigMap(ApiEventListener<Map<String, String>> listener) {
        // An offline user gets an empty map at once, without reaching the strategy manager.
        if (!isOnline()) {
            listener.onDataReceived(new HashMap<String, String>(0));
            return;
        }
        RealmStrategyManager strategyManager = RealmStrategyManager.getInstance();
        // A disabled switch reports an exception rather than an empty map.
        if (!VariantFeatureSwitch.isConfigMapEnabled()) {
            listener.onException("", "not support, please gray first.");
            return;
        }
        // The request uses the current realm id, which is 0 outside a super realm even though the
        // user is online.
        strategyManager.requestConfigMap(getInstance().getCurrentRealmId(), new StrategyResultListener(strategyManager, listener));
    }

    @Override
    public final boolean isCalendarEnabled() {
        boolean configEnable = GaeaConfigInterface.getInstance().getBoolean(
                "general", "exclusive_disable_enlarge_avatar_android", false, true);

        // True when the config flag is off. Otherwise enlarge_avatar must equal 1; its default is
        // 1, so it also reads true outside a super realm.
        return !configEnable || readInt("enlarge_avatar", 1) == 1;
    }

    @Override
    public final void removeKey(final String key) {
        // The removal task is run through ActivityUtils.execute, so this method returns before the
        // key is removed.
        ActivityUtils.execute(VariantLogger.buildRemoveTask(key));
    }

    @Override
    public final void interceptStrategy(String type, String scene, StrategyContext context, InterceptListener listener) {
        // Every early exit reports false, which means no interception: no realm org, the gray key
        // off, or no strategy for this org, type and scene.
        final long orgId = getCurrentRealmId();
        if (orgId <= 0) {
            listener.onInterceptResult(false);
            return;
        }
        if (!GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.EXCLUSIVE_STRATEGY_CENTER_ENABLE, false)) {
            VariantLogger.log("strategy", "gray key not enabled");
            listener.onInterceptResult(false);
            return;
        }
        RealmStrategyCenter manager = RealmStrategyCenter.Holder.INSTANCE;
        RealmStrategyModel strategyModel = manager.getStrategy(orgId, type, scene);
        if (strategyModel == null) {
            listener.onInterceptResult(false);
            return;
        }
        // Matching conditions are checked against the caller's context, and the
        // StrategyInterceptCallback reports the final result to the listener.
        new StrategyConditionChecker(strategyModel.conditions).check(context,
                new StrategyInterceptCallback(manager, scene, strategyModel, listener));
    }

    @Override
    public final void sendJsonRequest(JSONObject data, final Callback<JSONObject> call) {
        // Checks run in order: realm org, request data, gray key. Each failure reports its own
        // message.
        final long orgId = getCurrentRealmId();
        if (orgId <= 0) {
            call.onException("", "not realm user");
            return;
        }
        if (data == null) {
            call.onException("", "missing context");
            return;
        }
        if (!GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.EXCLUSIVE_STRATEGY_CENTER_ENABLE, false)) {
            call.onException("", "gray key disabled");
            return;
        }
        StrategyContext sctx = new StrategyContext();
        try {
            // pointType supplies the scene and pointId the type. Example:
            // {"pointType":"s","pointId":"p","context":{}} looks up the strategy for the current
            // org with type "p" and scene "s".
            final String scene = data.optString("pointType");
            final String type = data.optString("pointId");
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(scene)) {
                call.onException("", "param missing point info");
                return;
            }

            JSONObject context = data.optJSONObject("context");
            if (context == null) {
                call.onException("", "param missing context");
                return;
            }
            // Fields missing from the context become null because of the null fallback; org ids
            // are converted by VariantLogger.parseOrgId before they are set.
            String bizType = context.optString("bizType", null);
            String sourceCorpId = context.optString("sourceCorpId", null);
            String sourceOrgId = context.optString("sourceOrgId", null);
            String sourceCid = context.optString("sourceCid", null);
            String targetCorpId = context.optString("targetCorpId", null);
            String targetOrgId = context.optString("targetOrgId", null);
            String targetCid = context.optString("targetCid", null);

            sctx.bizName = bizType;
            sctx.setSourceConversationContext(sourceCid, null);
            sctx.setSourceOrgContext(VariantLogger.parseOrgId(sourceOrgId), sourceCorpId);
            sctx.setTargetConversationContext(targetCid, null);
            sctx.setTargetOrgContext(VariantLogger.parseOrgId(targetOrgId), targetCorpId);

            RealmStrategyCenter manager = RealmStrategyCenter.Holder.INSTANCE;
            Callback<RealmStrategyModel> listener = new Callback<RealmStrategyModel>() {
                @Override
                public void onProgress(RealmStrategyModel idntifier, int progress) {

                }

                @Override
                public void onSuccess(RealmStrategyModel result) {
                    // The response always carries pointId. With no strategy, actionValue is the
                    // string "false" and actionType is left out; a failed put is logged and the
                    // partial response is still sent.
                    JSONObject response = new JSONObject();
                    try {
                        response.put("pointId", type);
                        if (result != null) {
                            response.put("actionType", result.actionType);
                            response.put("actionValue", result.actionValue);
                        } else {
                            response.put("actionValue", "false");
                        }
                    } catch (Throwable e) {
                        VariantLogger.log("strategy", "getJSApiExclusiveStrategy result exception");
                    }
                    call.onSuccess(response);
                }

                @Override
                public void onException(String code, String reason) {
                    call.onException("", "get strategy failed");
                }
            };

            // When no strategy exists for the point, the listener is called directly and the
            // caller receives {"pointId":"p","actionValue":"false"}.
            RealmStrategyModel strategyModel = manager.getStrategy(orgId, type, scene);
            if (strategyModel == null) {
                listener.onSuccess(null);
                return;
            }
            new StrategyConditionChecker(strategyModel.conditions).check(sctx,
                    new StrategyConditionListener(manager, listener, strategyModel));
        } catch (Throwable e) {
            VariantLogger.log("strategy", "getJSApiExclusiveStrategy parse params exception");
            call.onException("", "parse strategy exception");
        }
    }

    @Override
    public final boolean isSplashEnabled() {
        // Both the watermark string and the v3 config flag must be present; the string is empty or
        // null outside a super realm.
        return !TextUtils.isEmpty(RealmInterface.getInstance().getStringValue("custom_global_water_mark"))
                && GaeaConfigInterface.getBooleanValue(GaeaConfigInterface.getInstance(), "general", "realm_custom_watermark_enable_v3_android", false);
    }

    @Override
    public final void fetchConfigString(boolean focus, final ApiEventListener<String> listener) {
        RealmThemeColorManager manager = RealmThemeColorManager.getInstance();
        // With the theme color switch off, the listener receives null at once; otherwise the task
        // runs on its own named thread, with the focus flag passed through.
        boolean enabled = VariantFeatureSwitch.isThemeColorEnabled();
        if (!enabled) {
            listener.onDataReceived(null);
            return;
        }
        ActivityUtils.getThread("RealmThemeColorConfigManager").start(new ThemeColorConfigTask(manager, focus, listener));
    }

    @Override
    public final String getStringForFlag(int type, boolean flag) {
        RealmThemeColorManager manager = RealmThemeColorManager.getInstance();
        // Delegates to the theme color manager with the type and flag.
        return manager.getThemeColor(type, flag);
    }

    @Override
    public final void fetchAppOrg(final long orgId, final ApiEventListener<RealmAppOrgModel> listener) {
        // A null result is reported as an exception. Load failures forward the method and data but
        // not the Throwable.
        RealmAppManager.InstanceHolder.instance.loadApps(orgId, new LoadCallback() {
            @Override
            public void onLoadSuccess(Object result) {
                RealmAppResult appResult = (RealmAppResult) result;
                if (appResult != null) {
                    listener.onDataReceived(appResult.appOrgModel);
                } else {
                    listener.onException("", "realm app empty");
                }
            }

            @Override
            public void onException(String method, String data, Throwable e) {
                listener.onException(method, data);
            }
        });
    }

    @Override
    public final int getOrderIndex(String key) {
        // Delegates to the order index store for the key.
        return RealmOrderIndexStore.Holder.INSTANCE.getIndex(key);
    }

    @Override
    public final RawConfig getRawConfig(String key) {
        // Delegates to RealmRawConfigLoader for the key.
        return RealmRawConfigLoader.load(key);
    }

    @Override
    public final SplashDataObject getSplashCache() {
        // Takes the next splash and persists its id under pref_next_splash_id; with no splash
        // nothing is written, and null is returned.
        SplashDataObject dataObject = SplashManager.Holder.INSTANCE.nextSplash();
        SplashManager manager = SplashManager.Holder.INSTANCE;
        if (dataObject == null) {
            VariantLogger.log("update consume abort, object is null ");
        } else {
            PreferenceStore.save("PreferenceForAppStart", "pref_next_splash_id", dataObject.splashId);
        }
        return dataObject;
    }

    @Override
    public final String getSplashText(SplashDataObject splash) {
        SplashManager manager = SplashManager.Holder.INSTANCE;
        long orgId = RealmInterface.getInstance().getCurrentRealmId();
        // The splash config is created on first use and kept on the manager for later calls; the
        // text is resolved for the current realm id.
        if (manager.splashConfig == null) {
            manager.splashConfig = new RealmSplashConfig();
        }
        return manager.splashConfig.textResolver.resolve(orgId, splash);
    }

    @Override
    public final boolean isUpgradeNeeded() {
        // Both the operation splash switch and the stored app-start flag must be true.
        return VariantFeatureSwitch.isOperationSplashEnabled() &&
                PreferenceStore.getBoolean("PreferenceForAppStart", "pref_key_is_operation_splash_enabled", false);
    }

    @Override
    public final void onExit() {
        // With operation splash unsupported, no task is started.
        boolean operationEn = VariantFeatureSwitch.isOperationSplashEnabled();
        if (!operationEn) {
            VariantLogger.log("idle init task abort, do not support operation splash");
            return;
        }
        SplashManager manager = SplashManager.Holder.INSTANCE;
        // The realm id is captured when this method is called, and both the callback and the task
        // on the "operation" thread use that same id.
        long orgId = RealmInterface.getInstance().getCurrentRealmId();
        OperationSplashCallback callback = new OperationSplashCallback(manager, orgId);
        OperationSplashScheduler scheduler = manager.scheduler;
        ActivityUtils.getThread("operation", 1).start(new OperationSplashTask(scheduler, orgId, callback));
    }

    @Override
    public final void setConfigMap(Map<String, String> map) {
        // Both the cloud integer equal to 1 and the general-config flag are required; otherwise
        // the map is left unchanged.
        boolean safeSwitchEnabled = CloudConfigUtils.getInt(ExclusiveResourceIds.integer.android_is_exclusive_root_control_enabled, 0) == 1;
        if (!safeSwitchEnabled || !GaeaConfigInterface.getInstance().getBoolean(
                "general", "is_report_safe_info_enabled_android", true, true)) {
            VariantLogger.log("[DtExclusiveRootControl] root control not enabled, skip append extra");
            return;
        }
        if (map != null) {
            // The security data is fetched only while the cached value is empty, so an empty
            // result is retried on the next call and a non-empty one is reused.
            if (TextUtils.isEmpty(safeInfo)) {
                safeInfo = SafeGuardMain.getSecurityDataEx(CommandType.GET_ATTEND_SECURITY_DATA);
            }
            map.put("realm-safe-info", safeInfo);
        } else {
            VariantLogger.log("[DtExclusiveRootControl] extras is null ");
        }
    }

    @Override
    public final void requestWithIds(String key, String appId, List<String> ids, ApiEventListener<String> listener) {
        BrandingConfigManager manager = BrandingConfigManager.getInstance();
        // Fails early when the key maps to no file name or the file content is empty; a file with
        // no i18nResources array, or an empty one, reports null data.
        String fileName = BrandingConfigManager.getConfigFileName(key);
        if (TextUtils.isEmpty(fileName)) {
            listener.onException("", "no branding config file");
            return;
        }
        String assetsContent = manager.readConfig(fileName);
        if (TextUtils.isEmpty(assetsContent)) {
            listener.onException("", "branding config is empty");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(assetsContent);
            JSONArray i18nResources = jsonObject.optJSONArray("i18nResources");
            if (i18nResources == null || i18nResources.length() == 0) {
                listener.onDataReceived(null);
                return;
            }
            int length = i18nResources.length();
            JSONArray newArray = new JSONArray();
            for (int i = 0; i < length; i++) {
                JSONObject resObj = i18nResources.getJSONObject(i);
                if (resObj == null) continue;
                // Only others.json entries are filtered by app ids, and that filter is a substring
                // test of the key within the appIds string.
                boolean isAppId = TextUtils.equals(fileName, "others.json");
                if (isAppId) {
                    String appIds = resObj.getString("appIds");
                    if (TextUtils.isEmpty(appIds) || !appIds.contains(key)) continue;
                }
                // getString throws when a field is missing, which aborts the whole request into
                // the "parse branding config failed" path.
                String mcmsKey = resObj.getString("mcmsKey");
                // an empty id list accepts every key
                boolean idsContains = CollectionHelper.isEmpty(ids) || ids.contains(mcmsKey);
                if (!idsContains) {
                    continue;
                }
                String mcmsAppId = resObj.getString("mcmsAppId");
                if (TextUtils.equals(mcmsAppId, appId)) {
                    JSONObject newJo = BrandingConfigManager.toResource(resObj);
                    newArray.put(newJo);
                }
            }
            JSONObject buildData = new JSONObject();
            buildData.put("i18nResources", newArray);
            // The matching resources are returned as a JSON string shaped like
            // {"i18nResources":[...]}.
            listener.onDataReceived(buildData.toString());
        } catch (Exception e) {
            VariantLogger.log(BrandingConfigManager.TAG, StringUtils.concat(new String[]{"[mcmsMgr] build mcms result failed ", e.getMessage()}));
            listener.onException("", "parse branding config failed");
        }
    }

    @Override
    public final boolean isDebugEnabled() {
        // With the function switch off this is true. Otherwise it is the inverse of
        // ding_mail_disable, which defaults to false and so gives true outside a super realm.
        if (!VariantFeatureSwitch.isFunctionSwitchEnabled()) {
            return true;
        }
        boolean switchFlag = RealmInterface.getInstance().getBooleanOrDefault("ding_mail_disable", false);
        return !switchFlag;
    }

    @Override
    public final boolean isAvailable() {
        // Same pattern as isSupported and isVisible: a switched-off function is available, and
        // otherwise the named integer must be 0, which is its default.
        if (!VariantFeatureSwitch.isFunctionSwitchEnabled()) {
            return true;
        }
        int switchFlag = getIntOrDefault("sport", 0);
        return switchFlag == 0;
    }

    @Override
    public final boolean isSupported() {
        if (!VariantFeatureSwitch.isFunctionSwitchEnabled()) {
            return true;
        }
        int switchFlag = getIntOrDefault("global_journal", 0);
        return switchFlag == 0;
    }

    @Override
    public final boolean isVisible() {
        if (!VariantFeatureSwitch.isFunctionSwitchEnabled()) {
            return true;
        }
        int switchFlag = getIntOrDefault("real_quan_zi", 0);
        return switchFlag == 0;
    }

    @Override
    public final List<Long> listRealmIds() {
        // With the function switch off, or with an empty config value, an immutable empty list is
        // returned.
        if (!VariantFeatureSwitch.isFunctionSwitchEnabled()) {
            return Collections.emptyList();
        }
        String uidListString = getStringOrDefault("disable_sessions", "");
        if (!TextUtils.isEmpty(uidListString)) {
            // Parses the disable_sessions value as a JSON object holding a uidList array; a null
            // parse result or an empty array also yields the empty list.
            com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.parseObject(uidListString);
            if (jsonObject != null) {
                com.alibaba.fastjson.JSONArray array = jsonObject.getJSONArray("uidList");
                if (array != null && array.size() != 0) {
                    List<Long> uidList = new ArrayList<>(array.size());
                    for (int i = 0; i < array.size(); i++) {
                        try {
                            // An entry that fails conversion is logged and skipped, while the rest
                            // are kept; null values are dropped. Example: [1,2] yields [1,2].
                            Long uid = array.getLong(i);
                            if (uid != null) {
                                uidList.add(uid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            VariantLogger.log("realm", "getSuperRealmDisableFunctionUidList with exception:" + e.getLocalizedMessage());
                        }
                    }
                    return uidList;
                }
            }
        }
        return Collections.emptyList();
    }

    @Override
    public final void onJsonReceived(long orgId, JSONObject json) {
        RealmEnterpriseConfigManager configManager = RealmEnterpriseConfigManager.Holder.INSTANCE;
        // A null payload clears the media for the org in both managers. Otherwise each manager
        // reads its own nested JSON string and media id key.
        if (json == null) {
            configManager.mediaLoader.clear(orgId);
        } else {
            try {
                String mediaId = null;
                // optString returns "" for a missing key, so an absent setting leads to the clear
                // branch. Example: a payload with only enterprise_config_setting holding
                // enterprise_mediaid "m1" downloads m1 for config and clears the skin.
                String basicConfigSetting = json.optString("enterprise_config_setting");
                if (!TextUtils.isEmpty(basicConfigSetting)) {
                    org.json.JSONObject settingJo = new org.json.JSONObject(basicConfigSetting);
                    mediaId = settingJo.optString("enterprise_mediaid");
                }
                if (TextUtils.isEmpty(mediaId)) {
                    configManager.mediaLoader.clear(orgId);
                } else {
                    configManager.mediaLoader.download(orgId, null, mediaId, new EnterpriseConfigCallback(configManager));
                }
            } catch (Exception e) {
                VariantLogger.log("super_config", StringUtils.concat(new String[]{"realm config onPush exception: ", e.getMessage()}));
            }
        }

        RealmSuperSkinManager skinManager = RealmSuperSkinManager.Holder.INSTANCE;
        if (json == null) {
            skinManager.mediaLoader.clear(orgId);
        } else {
            try {
                String mediaId = null;
                String basicConfigSetting = json.optString("enterprise_org_config");
                if (!TextUtils.isEmpty(basicConfigSetting)) {
                    org.json.JSONObject settingJo = new org.json.JSONObject(basicConfigSetting);
                    mediaId = settingJo.optString("mediaId");
                }
                if (TextUtils.isEmpty(mediaId)) {
                    skinManager.mediaLoader.clear(orgId);
                } else {
                    skinManager.mediaLoader.download(orgId, null, mediaId, new SuperSkinCallback(skinManager, orgId));
                }
            } catch (Exception e) {
                VariantLogger.log("super_skin", StringUtils.concat(new String[]{"realm config onPush exception: ", e.getMessage()}));
            }
        }
    }

    @Override
    public final void setEnabled(boolean enable) {
        // Sets loginRealm, which clear reads to decide whether to fetch variable modules and
        // request global data.
        UserRealmManager.InstanceHolder.instance.loginRealm = enable;
        VariantLogger.log(StringUtils.concat(new String[]{"set login realm flag@", String.valueOf(enable)}));
    }

    @Override
    public final Bitmap loadBitmap(long orgId, String name) {
        RealmThemeManager manager = RealmThemeManager.InstanceHolder.instance;
        // Org 0 means the theme manager's current org.
        if (orgId == 0) {
            orgId = manager.currentOrgId;
        }
        // The cache is keyed by name alone, so the org is used only on a cache miss.
        Bitmap bmp = manager.bitmapCache.get(name);
        if (bmp == null) {
            if (TextUtils.isEmpty(name)) return null;

            String path = null;
            String lowName = name.toLowerCase();
            // Names ending in png, jpg or jpeg, in any case, resolve through the logo path; any
            // other name resolves inside the org's resource directory.
            if (lowName.endsWith(".png") || lowName.endsWith(".jpg") || lowName.endsWith(".jpeg")) {
                path = RealmLogoLoader.getLogoPath(name);
            } else {
                File file = manager.resourceStore.getResourceDir(orgId, null);
                if (file != null && !TextUtils.isEmpty(name)) {
                    path = new File(file, name).getAbsolutePath();
                }
            }
            if (TextUtils.isEmpty(path)) return null;

            File file = new File(path);
            // A missing or zero-length file returns null without putting anything in the cache.
            if (!file.exists() || file.length() <= 0) {
                VariantLogger.log("theme", StringUtils.concat(new String[]{"logo file not exist: ", name}));
                return null;
            }
            bmp = BitmapFactory.decodeFile(path);
            manager.bitmapCache.put(name, bmp);
        }
        return bmp;
    }

    @Override
    public final void onRealmRemoved(long orgId) {
        RealmSplashManager manager = RealmSplashManager.Holder.INSTANCE;
        // Org 0 is ignored. An org that is not pinned clears the splash. A pinned org loads its
        // splash asynchronously.
        if (orgId != 0) {
            boolean pinned = RealmInterface.getInstance().isPinned(orgId);
            if (!pinned) {
                VariantLogger.log("splash", "no realm org, set null");
                RealmSplashManager.setSplash(0L, null, false);
            } else {
                VariantLogger.log("splash", "selectRealmSplash " + orgId);
                manager.splashSource.getSplash(orgId, new SplashLoadCallback(manager, orgId));
            }
        }
    }

    @Override
    public final SplashDataObject getSplashData() {
        RealmSplashManager manager = RealmSplashManager.Holder.INSTANCE;
        // Uses the org stored under realm_splash_org. If that org is no longer pinned, the splash
        // is cleared and null returned; a stored has-more flag of false also returns null.
        long orgId = PreferenceStore.getLong("PreferenceForAppStart", "realm_splash_org");
        if (!RealmInterface.getInstance().isPinned(orgId)) {
            RealmSplashManager.setSplash(0L, null, false);
            return null;
        }
        boolean hasMore = PreferenceStore.getBoolean("PreferenceForAppStart", "realm_splash_has_more", false);
        if (!hasMore) {
            VariantLogger.log("splash", StringUtils.concat(new String[]{"no more realm splash@", String.valueOf(orgId)}));
            return null;
        }

        // The org's splash list is filtered with the flag true and then converted into the
        // returned data object.
        return RealmSplashManager.toSplashData(orgId,
                RealmSplashManager.filterSplash(orgId, true, manager.splashSource.getSplash(orgId)));
    }

    @Override
    public final String getRealmName(long orgId) {
        RealmEntranceStore realmEntranceStore = RealmEntranceStore.Holder.INSTANCE;
        // Org 0 returns null. Otherwise the name is read from the cached key, for example
        // realm_app_12, with "" when nothing is cached.
        if (orgId == 0) return null;

        String key = StringUtils.concat(new String[]{"realm_app_", String.valueOf(orgId)});
        String cacheName = PreferenceStore.getString(null, key, "");
        return cacheName;
    }

    @Override
    public final void fetchManageEntrance(final long orgId, final ApiEventListener<EntRealmManageEntranceModel> listener) {
        RealmEntranceStore realmEntranceStore = RealmEntranceStore.Holder.INSTANCE;
        // Org 0 receives null data and no remote request is made.
        if (orgId == 0) {
            listener.onDataReceived(null);
            return;
        }

        // The listener first receives a model built from the cached link, with disable false and
        // freeSkinDisable true. The remote request then receives the same listener and the cached
        // link.
        String key = StringUtils.concat(new String[]{"realm_manager_", String.valueOf(orgId)});
        final String cacheEntrance = PreferenceStore.getString(null, key, "");
        EntRealmManageEntranceModel model = new EntRealmManageEntranceModel();
        model.link = cacheEntrance;
        model.disable = false;
        model.freeSkinDisable = true;
        listener.onDataReceived(model);
        EnterpriseRealmIService realmIService = RpcServiceFactory.get(EnterpriseRealmIService.class);
        if (realmIService != null) {
            realmIService.getManagerEntrance(orgId, new EntranceCallback(realmEntranceStore, listener, cacheEntrance, orgId));
        }
    }

    @Override
    public final String getStringById(int number) {
        int realNumber = number;
        // Zero or negative day counts become 30.
        if (number <= 0) {
            realNumber = 30;
        }
        // The 24L factor makes the multiplication long, so large day counts do not overflow int.
        // Example: 7 days adds 604800000 ms to the server time.
        long time = ActivityUtils.getServerTime() + realNumber * 24L * 60L * 60L * 1000L;
        String time2 = String.valueOf(time);
        return ContactInterface.getInstance().formatTime(time2);
    }

    @Override
    public final boolean isBlocked() {
        ExclusiveInterface manager = ExclusiveInterface.getInstance();
        // True only when ExclusiveInterface reports an implementation and the general-config
        // quick-action flag is on; the flag is read only when an implementation exists.
        return manager.hasImpl()
                && GaeaConfigInterface.getInstance().getBoolean(
                "general", "exclusive_enable_home_quickaction_android", true, false);
    }

    @Override
    public void init(Application application) {
    }

}
