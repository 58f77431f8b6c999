/*
 * A singleton that starts a native Nest engine for one user and gives it host services. init runs
 * only when a feature flag is on, the engine is not yet started and the native library has loaded.
 * It stores the app id, secret and user id, then registers a log handler, platformBridge, an app
 * state listener and service creators that hand out the shared service objects held in fields.
 * When the engine calls onEngineStarted, platformBridge creates the user's directories and a
 * NestManager for userId and attaches the statistics and switch services. release unregisters the
 * listener, releases the engine and clears the started state so init can run again.
 */
package com.alibaba.android.dingtalkbase.nest;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.StorageUtils;
import com.dingtalk.nest.core.ConfigChangedListener;
import com.dingtalk.nest.core.NestEngine;
import com.dingtalk.nest.core.NestGrayInterface;
import com.dingtalk.nest.core.NestLogLevel;
import com.dingtalk.nest.core.NestManager;
import com.dingtalk.nest.core.NestPlatformBridge;
import com.dingtalk.nest.core.NestUTInterface;
import com.dingtalk.nest.core.NestUserContext;
import com.dingtalk.nest.core_plugin.NestNestCorePlugin;
import com.dingtalk.nest.core_plugin.NestNetCallback;
import com.dingtalk.nest.core_plugin.NestNetService;
import com.dingtalk.nest.core_plugin.NestSchemeService;
import com.dingtalk.nest.core_plugin.NestUserListener;
import com.dingtalk.nest.core_plugin.NestUserService;
import com.dingtalk.nest.core_plugin.NestUserServiceCreator;
import com.dingtalk.nest.core_plugin.SchemeCreator;
import com.dingtalk.nest.slash_command.NestCommandModule;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.Logger;
import unnamed.NativeLibLoader;

public final class DDNestManager {

    /**
     * Created eagerly; the private constructor makes getInstance the only way to obtain it.
     */
    private static DDNestManager instance = new DDNestManager();

    /**
     * Read by platformBridge.onEngineStarted to name the per-user directories and create the
     * manager, so init stores it before registering that callback; release resets it to -1.
     */
    public long userId;
    /**
     * Set to true only after every registration step in init has finished without throwing; init
     * and release both check it, so repeated calls to either are no-ops.
     */
    public volatile boolean engineStarted;
    /**
     * Becomes true only after a load attempt succeeds; a failed attempt leaves it false, so a
     * later call tries again.
     */
    private volatile boolean libraryLoaded;

    String appId;
    String appSecret;
    /**
     * Supplies org and corp ids to the engine; when it is null, or returns null, the engine
     * receives empty strings.
     */
    public IUserListener userInfoListener;
    /**
     * Holds whatever listener the engine registers through userService.setUserListener.
     */
    public NestUserListener userListener;
    /**
     * Receives scheme URLs the engine asks to open; the Activity argument is not passed on, and
     * while this is null the requests are ignored.
     */
    public ISchemeService schemeService;

    // 灰度信息
    private NestGrayInterface grayService = new NestGrayInterface() {
        @Override
        public boolean isRealtimeSwitchOn(String module, String key) {
            return GaeaConfigInterface.getInstance().isSwitchOn(module, key, false, true);
        }

        @Override
        public boolean isCachedSwitchOn(String module, String key) {
            return GaeaConfigInterface.getInstance().isSwitchOn(module, key, false, true);
        }

        @Override
        public boolean isRealtimeSwitchOnBeforeLogin(String module, String key) {
            return GaeaConfigInterface.getInstance().isSwitchOn(module, key, false, true);
        }

        @Override
        public boolean isCachedSwitchOnBeforeLogin(String module, String key) {
            return GaeaConfigInterface.getInstance().isSwitchOn(module, key, false, true);
        }

        @Override
        public String stringValueForModuleKey(String module, String key, boolean defaultValue, String cachedValue) {
            return GaeaConfigInterface.getInstance().getStringValue(module, key, cachedValue, defaultValue);
        }

        @Override
        public long subscribe(String module, String key, ConfigChangedListener listener, boolean registerImmediately) {
            return 0;
        }

        @Override
        public void unsubscribe(long token) {

        }
    };

    // APP 前后台切换
    private APPStateListener appStateListener = new APPStateListener() {
        @Override
        public void onEnterBackground() {
            final NestEngine nestEngine = NestEngine.getNestEngine();
            if (nestEngine != null) {
                nestEngine.onAppDidEnterBackground();
            }
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                Logger.log("DtNest", "DtNest", "onEnterBackground");
            }
        }

        @Override
        public void onEnterForeground() {
            final NestEngine nestEngine = NestEngine.getNestEngine();
            if (nestEngine != null) {
                nestEngine.onAppWillEnterForeground();
            }
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                Logger.log("DtNest", "DtNest", "onEnterForeground");
            }
        }
    };

    // 用户信息
    NestUserService userService = new NestUserService() {
        @Override
        public String getUserMainOrgId() {
            final String mainOrgId = userInfoListener != null ? userInfoListener.getUserMainOrgId() : null;
            return (mainOrgId == null ? "" : mainOrgId);
        }

        @Override
        public String getUserMainCorpId() {
            final String mainCorpId = userInfoListener != null ? userInfoListener.getUserMainCorpId() : null;
            return (mainCorpId == null ? "" : mainCorpId);
        }

        // 设置宿主注册的 NestUserListener
        @Override
        public void setUserListener(NestUserListener listener) {
            userListener = listener;
        }
    };

    // 网络请求
    NestNetService netService = new NestNetService() {
        @Override
        public void send(String url, String method, HashMap<String, String> header, HashMap<String, String> params,
                         byte[] body, NestNetCallback callback, boolean authNeeded) {
        }
    };

    // 数据统计
    NestUTInterface utService = new NestUTInterface() {

        // Holds "name$eventName" keys whose dimensions and measures are already registered with
        // the statistics artifact; a synchronized set lets reports from different threads check
        // and add keys.
        private Set<String> registeredStatKeys = Collections.synchronizedSet(new HashSet<String>());

        @Override
        public void onSuccessReport(String name, String eventName, HashMap<String, String> params) {
            final Statistics artifact = (Statistics) Doraemon.getArtifact("STATISTICS");
            if (artifact != null) {
                try {
                    // Params are turned into a JSON string first; any exception, including one
                    // from that conversion, is printed and the report is dropped.
                    final String paramsStr = CommonUtils.map2JSONString(params);
                    artifact.commitRateSuccess(name, eventName, paramsStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailReport(String name, String eventName, int errorCode, String errorMsg, HashMap<String, String> params) {
            final Statistics artifact = (Statistics) Doraemon.getArtifact("STATISTICS");
            if (artifact != null) {
                try {
                    final String paramsStr = CommonUtils.map2JSONString(params);
                    final String errorStr = String.valueOf(errorCode);
                    artifact.commitRateFail(name, eventName, paramsStr, errorStr, errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCountReport(String name, String eventName, double count, HashMap<String, String> params) {
            final Statistics artifact = (Statistics) Doraemon.getArtifact("STATISTICS");
            if (artifact != null) {
                try {
                    final String paramsStr = CommonUtils.map2JSONString(params);
                    artifact.commitCountEvent(name, eventName, paramsStr, count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStatReport(final String name, final String eventName, HashMap<String, String> params, HashMap<String, Double> statParams) {
            // For name "chat" and eventName "send" the key is "chat$send". The first report
            // registers its params keys as dimensions and its statParams keys as measures, and
            // later reports with that key skip registration, even if they carry different keys.
            final String key = name + "$" + eventName;
            if (!registeredStatKeys.contains(key)) {   // 没有注册过，先注册（如果注册过就不用重复注册）
                HashSet<String> dimKeys = new HashSet<String>();
                HashSet<String> measureKeys = new HashSet<String>();
                if (params != null) {
                    dimKeys.addAll(params.keySet());
                }
                if (statParams != null) {
                    measureKeys.addAll(statParams.keySet());
                }
                registerState(name, eventName, dimKeys, measureKeys);
            }

            // 上报数据
            final Statistics artifact = (Statistics) Doraemon.getArtifact("STATISTICS");
            if (artifact != null) {
                try {
                    artifact.commitStatEvent(name, eventName, params, statParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void registerState(String name, String eventName, HashSet<String> dimKeys, HashSet<String> measureKeys) {
            // The key is recorded only when the artifact exists, so if it is missing, registration
            // is tried again on the next report.
            final Statistics artifact = (Statistics) Doraemon.getArtifact("STATISTICS");
            if (artifact != null) {//注册 维度、打点
                artifact.registerStatEvent(name, eventName, dimKeys, measureKeys);
                final String key = name + "$" + eventName;
                registeredStatKeys.add(key);
            }
        }
    };

    // 引擎启动后初始化当前用户
    NestPlatformBridge platformBridge = new NestPlatformBridge() {
        @Override
        public void onEngineStarted() {
            Logger.log("DtNest", "DtNest", "onEngineStarted");
            DDNestManager.registerCommandModule();
            NestEngine engine = NestEngine.getNestEngine();
            NestUserContext nestUserContext = new NestUserContext();
            // With userId 1001, the persistent path ends in "userData/1001" under internal files
            // and the temporary one in "userTempData/1001" under external cache, both under
            // "DtNest"; each is created if missing before the manager receives them.
            String userDataPath =
                    StorageUtils.getInternalFilesDir(Doraemon.getContext(), "DtNest", "userData/" + userId, StorageUtils.FileType.OTHER);
            nestUserContext.userDataPath = userDataPath;
            File userDataDir = new File(userDataPath);
            if (!userDataDir.exists()) {
                userDataDir.mkdirs();
            }
            String userTempDataPath =
                    StorageUtils.getExternalCacheDir(Doraemon.getContext(), "DtNest", "userTempData/" + userId, StorageUtils.FileType.OTHER);
            nestUserContext.userTempDataPath = userTempDataPath;
            File userTempDataDir = new File(userTempDataPath);
            if (!userTempDataDir.exists()) {
                userTempDataDir.mkdirs();
            }
            // Uses the userId field as it is when the engine starts, which is the value init
            // stored.
            NestManager cspaceManager = engine.createManagerForUser(userId, nestUserContext);
            engine.onUserRegSucceed(userId);
            cspaceManager.setUTService(utService);
            cspaceManager.setGrayService(grayService);
        }

        @Override
        public void onPlatformInit(long userId, NestManager manager) {
            Logger.log("DtNest", "DtNest", "onPlatformInit:" + String.valueOf(userId));
        }

        @Override
        public void onBeforeManagerRelease(long userId, NestManager manager) {
            Logger.log("DtNest", "DtNest", "onBeforeManagerRelease:" + String.valueOf(userId));
        }

        @Override
        public void onBeforeEngineRelease() {
            Logger.log("DtNest", "DtNest", "onBeforeEngineRelease");
        }
    };


    private DDNestManager() {
    }

    public static DDNestManager getInstance() {
        return instance;
    }

    /**
     * Tries System.loadLibrary first and, on any Throwable, falls back to NativeLibLoader with the
     * app context. If there is no context or the fallback also throws, it returns with
     * libraryLoaded still false.
     */
    public synchronized void loadNativeLibrary() {
        if (libraryLoaded) {
            return;
        }

        try {
            System.loadLibrary("dtnest");
        } catch (Throwable e) {
            Context context = Doraemon.getContext();
            if (context != null) {
                try {
                    NativeLibLoader nativeLibLoader = new NativeLibLoader(context, "dtnest");
                    nativeLibLoader.load();
                } catch (Throwable t) {
                    return;
                }
            } else {
                return;
            }
        }

        libraryLoaded = true;
    }

    /**
     * The checks run in order: feature flag (default off), not already started, library loaded.
     * Outside release mode, calling this on the main thread throws, so callers must use a
     * background thread. Any Throwable during registration returns with engineStarted still false.
     */
    public synchronized void init(String appId, String appSecret, long userId) {
        boolean baseFeatureEnable = GaeaConfigInterface.getInstance().isFeatureOn(GaeaConfigKey.ENABLE_NEST_BASE_FEATURE_ANDROID, false);
        if (!baseFeatureEnable) {
            return;
        }
        if (engineStarted) {
            return;
        }
        // Checked again after loading because loadNativeLibrary can fail silently and leave the
        // flag false.
        if (!libraryLoaded) {
            loadNativeLibrary();
        }
        if (!libraryLoaded) {
            return;
        }

        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            CommonUtils.throwExceptionIfInMainThread();
        }
        try {
            Logger.log("DtNest", "DtNest", "initContext");
            //设置环境变量
            this.appId = appId;
            this.appSecret = appSecret;
            this.appId = appId;
            // Must be assigned before registerAsyncInitCallback, since onEngineStarted reads this
            // field.
            this.userId = userId;
            //设置日志输出
            NestEngine.setLogHandler(NestLogLevel.NEST_LOG_LEVEL_DEBUG, new DtNestLogHandler());
            NestEngine.registerAsyncInitCallback(platformBridge);  //初始化 userId、platformBridge

            // Without the lifecycle artifact, foreground and background changes are not forwarded
            // to the engine.
            final LifecycleMonitor artifact = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
            if (artifact != null) {
                artifact.registerAppStateListener(appStateListener);
            }
            // 设置用户信息服务
            NestNestCorePlugin.setUserServiceCreator(new NestUserServiceCreator() {
                @Override
                public NestUserService createUserService() {
                    return userService;
                }

                @Override
                public void removeUserService(NestUserService nestUserService) {

                }
            });

            // 设置网络请求服务
            NestNestCorePlugin.setNetServiceCreator(new NestNestCorePlugin.NestServiceCreator<NestNetService>() {
                @Override
                public NestNetService create(long l) {
                    return netService;
                }

                @Override
                public void release(long l, NestNetService userService) {
                }
            });

            // 设置 ut 数据上报服务
            NestNestCorePlugin.setUtServiceCreator(new NestNestCorePlugin.NestServiceCreator<NestUTInterface>() {
                @Override
                public NestUTInterface create(long l) {
                    return utService;
                }

                @Override
                public void release(long l, NestUTInterface nestUTInterface) {
                }
            });

            // Each created scheme service reads the schemeService field at the moment a scheme
            // runs, so the host may set or replace it after init.
            NestNestCorePlugin.setSchemeService(new SchemeCreator() {
                @Override
                public NestSchemeService createSchemeService() {
                    return new NestSchemeService() {
                        @Override
                        public void runScheme(Activity activity, String schemeUrl) {
                            if (schemeService != null) {
                                schemeService.runScheme(schemeUrl);
                            }
                        }
                    };
                }

                @Override
                public void removeSchemeService(NestSchemeService nestSchemeService) {

                }
            });

        } catch (Throwable e) {
            return;
        }
        // Reached only when no step above threw, and blocks further init calls until release.
        engineStarted = true;
    }

    /**
     * Does nothing unless init completed. It stops forwarding app state before releasing the
     * engine, then resets engineStarted and userId; libraryLoaded stays true, so a later init does
     * not reload the library.
     */
    public synchronized void release() {
        if (!engineStarted) {
            return;
        }

        final LifecycleMonitor artifact = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (artifact != null) {
            artifact.unregisterAppStateListener(appStateListener);
        }

        Logger.log("DtNest", "DtNest", "onLogOut releaseNestEngine");
        NestEngine.releaseNestEngine();

        engineStarted = false;
        userId = -1;
    }

    /**
     * Called from onEngineStarted, so the command module is registered every time an engine
     * starts.
     */
    static void registerCommandModule(){
        Logger.log("DtNest", "DtNest", "NestCommandModule registerModule");
        NestCommandModule.registerModule("4");
    }


    /**
     * Implemented by the host to open scheme URLs coming from the engine; only the URL string is
     * passed.
     */
    public interface ISchemeService {
        void runScheme(String schemeUrl);
    }

    /**
     * Implemented by the host to give the current user's main org and corp ids; null results are
     * turned into empty strings by userService.
     */
    public interface IUserListener {
        String getUserMainOrgId();

        String getUserMainCorpId();
    }
}
