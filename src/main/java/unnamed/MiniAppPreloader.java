/*
 * Preloads mini app packages ahead of launch, by one of two paths. The runtime path asks a package
 * loader to prepare the package. The container path looks up or fetches an app model, then
 * downloads and installs the package when the resource manager reports it unavailable. Either path
 * queues the request into one of two copy-on-write lists when its framework is not yet ready.
 * flushPendingPreloads replays the first list through preloadMiniApp. Each outcome is logged and
 * reported to RuntimeStatistics with its elapsed time.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.lightapp.runtime.ariver.TheOneLauncher;
import com.alibaba.lightapp.runtime.ariver.utils.TheOneAppUtils;
import com.alibaba.lightapp.runtime.miniapp.IMiniAppPackagePrepareListener;
import com.alibaba.lightapp.runtime.miniapp.MiniappRuntime;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;
import com.selrovel.protocol.android.LWP;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A process-wide singleton reached through getInstance; the public constructor still lets callers
 * build separate instances with their own queues.
 */
public class MiniAppPreloader {
    /**
     * Volatile so the double-checked read in getInstance never sees a half-built instance.
     */
    private static volatile MiniAppPreloader instance;
    /**
     * Requests from preloadMiniApp that arrived before the runtime was ready; each holds the appId
     * and Bundle as given.
     */
    public final List<PendingPreload> pendingPreloads = new CopyOnWriteArrayList<>();
    /**
     * Requests from preloadAriverMiniApp that arrived before the framework was initialised.
     */
    public final List<PendingPreload> pendingAriverPreloads = new CopyOnWriteArrayList<>();
    /**
     * Upper bound, in seconds, that fetchAppModel blocks waiting for a remote app model; fixed at
     * 30 by the constructor.
     */
    private final int timeoutSeconds;

    public MiniAppPreloader() {
        timeoutSeconds = 30;
    }

    /**
     * Double-checked locking: the unlocked check keeps the common path lock-free, and the second
     * check under the class lock stops two racing threads from each creating an instance.
     */
    public static MiniAppPreloader getInstance() {
        if (MiniAppPreloader.instance == null) {
            Class<MiniAppPreloader> clazz = MiniAppPreloader.class;
            synchronized (clazz) {
                if (MiniAppPreloader.instance == null) {
                    MiniAppPreloader.instance = new MiniAppPreloader();
                }
            }
        }
        return MiniAppPreloader.instance;
    }

    /**
     * Which readiness test gates the preload depends on the "ga_6330x_fix_preload_miniapp_android"
     * switch. When on, it asks MiniappRuntime; when off, it asks whether the launcher framework is
     * initialised. A request that is not ready is queued and is not started.
     */
    public final void preloadMiniApp(final String appId, final Bundle extraInfo) {
        if(FeatureSwitch4.isEnabled("ga_6330x_fix_preload_miniapp_android")){
            if(!MiniappRuntime.a().c()){
                PendingPreload pendingPreload = new PendingPreload(appId, extraInfo);
                this.pendingPreloads.add(pendingPreload);
                return;
            }
        }else{
            boolean frameworkInited = TheOneLauncher.getInstance().isFrameworkInited();
            if(! frameworkInited){// 框架相关还未初始化,添加进待预加载队列
                PendingPreload pendingPreload = new PendingPreload(appId, extraInfo);
                this.pendingPreloads.add(pendingPreload);
                return;
            }
        }
        // Reached only when the selected readiness check passed.
        this.doPreloadMiniApp(appId, extraInfo);
    }

    /**
     * Starts one package preparation and reports success or failure with the elapsed milliseconds;
     * it returns at once, and the result arrives through the listener.
     */
    public final void doPreloadMiniApp(final String appId, final Bundle extraInfo) {
        // Any non-zero result from the host check cancels the preload without logging or
        // statistics.
        if (LightAppRuntimeReverseInterface.getInterfaceImpl().checkPreloadMiniApp(appId, extraInfo) != 0) {
            return;
        }
        MiniAppLogger.log("mini_widget", "LightAppRuntime", new Object[]{"start preloadMiniApp", appId});
        // Wall-clock start captured by both callbacks; e.g. a start of 1000 and success at 1450
        // commits a cost of 450 ms.
        final long startTime = System.currentTimeMillis();
        MiniAppPackageLoader.getInstance().preparePackage(appId, null, false, false, 1, new IMiniAppPackagePrepareListener() {

            @Override
            public final void onSuccess() {
                long l = System.currentTimeMillis() - startTime;
                MiniAppLogger.log("mini_data", "LightAppRuntime", new Object[]{"preloadMiniApp, preload success", appId, ", cost:", Long.valueOf(l)});
                RuntimeStatistics.commitMiniAppPreload(appId, true, l, null, null);
            }

            @Override
            public final void onFail(String errCode, String errMsg) {
                MiniAppLogger.log("mini_data", "LightAppRuntime", new Object[]{"preloadMiniApp, preload fail, appId =", appId, ", errCode =", errCode, ", errMsg =", errMsg});
                long l = System.currentTimeMillis() - startTime;
                RuntimeStatistics.commitMiniAppPreload(appId, false, l, errCode, errMsg);
            }
        }, null);
    }


        /**
         * 预加载小程序
         * 1.框架未初始化时加入待预加载队列
         * 2.先尝试获取缓存模型,如果获取不到则主动拉取一次pre模型
         * 3.模型不可用时先下载,下载完成后安装
         */
        public final void preloadAriverMiniApp(final String appId, final Bundle extraInfo) {
            // Flow: queue if the framework is not initialised, then check eligibility, then on an
            // IO thread take a cached or freshly fetched model, return early if it is already
            // available, otherwise download and then install.
            final Bundle bundle = extraInfo;
            // Queued entries land in pendingAriverPreloads, which flushPendingPreloads does not
            // read.
            if (!TheOneLauncher.getInstance().isFrameworkInited()) {//框架相关还未初始化,添加进待预加载队列
                PendingPreload pendingAriverPreload = new PendingPreload(appId, bundle);
                this.pendingAriverPreloads.add(pendingAriverPreload);
                return;
            }
            // With "ra_6515x_preload_ariver_anr_android" off, the eligibility check runs here on
            // the caller's thread; with it on, it runs inside the IO task instead, so it is done
            // exactly once either way.
            if (!FeatureSwitch4.isEnabled("ra_6515x_preload_ariver_anr_android") && !MiniAppPreloader.canPreloadAriverMiniApp(appId)) {
                return;
            }
            ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {

                @Override
                public final void run() {
                    // Mirror of the caller-thread check, moved onto the IO thread when the switch
                    // is on.
                    if (FeatureSwitch4.isEnabled("ra_6515x_preload_ariver_anr_android") && !MiniAppPreloader.canPreloadAriverMiniApp(appId)) {
                        return;
                    }
                    MiniAppLogger.log("mini_data", "LightAppRuntime", new Object[]{"preloadAriverMiniApp, start :", appId});

                    // Timings on this path use LWP.currentServerTime rather than the device clock,
                    // so every useTime below is measured against this value.
                    long startTime = LWP.currentServerTime();
                    // May block this IO thread for up to timeoutSeconds while a remote model is
                    // fetched.
                    final AppModel model = fetchAppModel(appId);

                    final RVResourceManager rvResourceManager = RVProxy.get(RVResourceManager.class);
                    if (model != null) {
                        boolean available = rvResourceManager.isAvailable(model);
                        // An available package needs no download; it is reported as a successful
                        // preload and the task ends.
                        if (available) {
                            RuntimeStatistics.commitAriverMiniAppPreload(appId, true, true, LWP.currentServerTime() - startTime, null, "preloadAriverMiniApp : isAvailable");
                            MiniAppLogger.log("mini_data", "LightAppRuntime", new Object[]{"preloadAriverMiniApp, isAvailable to return :", appId});
                            return;
                        }
                        // The download callback only marks the start of the install; installation
                        // runs as a separate IO task once the download finishes.
                        rvResourceManager.downloadApp(model, true, new PackageDownloadCallback() {
                            @Override
                            public void onPrepare(String key) {

                            }

                            @Override
                            public void onProgress(String key, int progress) {

                            }

                            @Override
                            public final void onFinish(final String url) {
                                MiniAppLogger.log("mini_data", "LightAppRuntime", new Object[]{"preloadAriverMiniApp, downloadApp finish :", appId, ", url :", url});

                                // Installation is posted again to an IO executor rather than run
                                // inside the download callback.
                                ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
                                    @Override
                                    public final void run() {
                                        rvResourceManager.installApp(model, new PackageInstallCallback() {
                                            @Override
                                            public final void onResult(boolean success, String path) {
                                                MiniAppLogger.log("mini_data", "LightAppRuntime", new Object[]{"install onResult ".concat(String.valueOf(success))});
                                                // Covers fetch, download and install together,
                                                // because startTime was taken before fetchAppModel.
                                                long useTime = LWP.currentServerTime() - startTime;
                                                if (success) {
                                                    MiniAppLogger.log("mini_data", "LightAppRuntime", new Object[]{"preloadAriverMiniApp, installApp success :", appId, ", path :", path});
                                                    RuntimeStatistics.commitAriverMiniAppPreload(appId, true, true, useTime, null, null);
                                                } else {
                                                    MiniAppLogger.log("mini_data", "LightAppRuntime", new Object[]{"preloadAriverMiniApp, installApp fail :", appId, ", path :", path});
                                                    // A failed install is reported with the fixed error
                                                    // code "-1" and no message.
                                                    RuntimeStatistics.commitAriverMiniAppPreload(appId, false, true, useTime, "-1", null);
                                                }
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onCancel(String key) {
                            }

                            @Override
                            public final void onFailed(String key, int ret, String msg) {
                                // A download failure is reported with the callback's numeric code
                                // turned into a string, plus its message.
                                long useTime = LWP.currentServerTime() - startTime;
                                MiniAppLogger.log("mini_data", "LightAppRuntime", new Object[]{"preloadAriverMiniApp, downloadApp onfail :", appId, ", msg:", msg});
                                RuntimeStatistics.commitAriverMiniAppPreload(appId, false, model != null, useTime, String.valueOf(ret), msg);
                            }

                        });
                    } else {
                        // No model came from the cache or the fetch; fetchAppModel has already
                        // reported that failure, so only a log line is written here.
                        MiniAppLogger.log("mini_data", "LightAppRuntime", new Object[]{"preloadAriverMiniApp, preAppModel is null :", appId});
                    }
                }
            });
        }

    /**
     * Eligibility test that returns false for an empty appId, for an appId AnimationUtil does not
     * accept, or for a package that is already available.
     */
    private static boolean canPreloadAriverMiniApp(String string) {
        if (TextUtils.isEmpty(string)) {
            MiniAppLogger.log("mini_data", "LightAppRuntime", new Object[]{"preloadMiniApp empty, appId =", string});
            return false;
        }
        if (!AnimationUtil.isPreloadableAppId(string)) {
            MiniAppLogger.log("mini_data", "LightAppRuntime", new Object[]{"preloadMiniApp, not able appId =", string});
            return false;
        }
        final AppModel appModel = TheOneAppUtils.getAllAppModel(string);
        final RVResourceManager rVResourceManager = RVProxy.get(RVResourceManager.class);
        // An already available package counts as a successful preload with zero cost, yet the
        // method returns false so no work is scheduled.
        if (appModel != null && rVResourceManager.isAvailable(appModel)) {
            RuntimeStatistics.commitAriverMiniAppPreload(string, true, true, 0L, null, "enablePreloadAriverMiniApp : isAvailable");
            MiniAppLogger.log("mini_data", "LightAppRuntime", new Object[]{"enablePreloadAriverMiniApp , isAvailable to return :", string});
            return false;
        }
        return true;
    }

    /**
     * 同步拉取应用模型
     * 考虑到时效性则添加超时限制
     */
    final AppModel fetchAppModel(final String appId) {
        // The cached model is returned at once, without any network call or timing.
        AppModel model = TheOneAppUtils.getAllAppModel(appId);
        if (model != null) {
            return model;
        } else {
            // Device-independent start time, used only to report the failure cost when no model is
            // obtained.
            long startTime = LWP.currentServerTime();
            AppModelUpdater appModelUpdater = new AppModelUpdater();
            UpdateAppParam updateAppParam = new UpdateAppParam(appId, null);
            // The latch turns the asynchronous updateApp callback into a blocking call; the
            // one-element arrays let the anonymous callbacks hand results back.
            final CountDownLatch latch = new CountDownLatch(1);
            final AppModel[] results = new AppModel[1];
            final UpdateAppException[] exceptions = new UpdateAppException[1];
            appModelUpdater.updateApp(updateAppParam, new UpdateAppCallback() {
                @Override
                public final void onSuccess(List<AppModel> list) {
                    AppModel preAppModel = null;
                    if (list != null) {
                        for (AppModel appModel : list) {
                            // The update may return several models; only the first whose appId
                            // matches exactly is kept, and a list with no match leaves null.
                            if (TextUtils.equals(appModel.getAppInfoModel().getAppId(), appId)) {
                                preAppModel = appModel;
                                break;
                            }
                        }
                    }
                    // The result is stored before countDown, so the waiting thread sees it once
                    // await returns.
                    results[0] = preAppModel;
                    latch.countDown();
                    MiniAppLogger.log("mini_data", "LightAppRuntime", new Object[]{"preloadAriverMiniApp, getPreAppModel success :", appId, ", model :", preAppModel != null ? preAppModel.toString() : "null"});
                }

                @Override
                public final void onError(UpdateAppException exception) {
                    exceptions[0] = exception;
                    latch.countDown();
                    MiniAppLogger.log("mini_data", "LightAppRuntime", new Object[]{"preloadAriverMiniApp, getPreAppModel error :", appId, ", UpdateAppException :", exception.getMessage()});
                }
            });
            try {
                // Returns after the callback or after timeoutSeconds, whichever comes first; the
                // boolean result is ignored, so a timeout is detected only through the empty
                // result.
                latch.await((long) timeoutSeconds, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // After an interrupt the method still goes on to read whatever the callbacks have
                // stored so far.
                RVLogger.e("LightAppRuntime", "sync lock await error!");
            }
            // A null result is reported as a failure. Without a recorded exception, the code and
            // message are both "timeOut", which also covers a successful update that held no
            // matching appId.
            if (results[0] == null) {
                UpdateAppException ex = exceptions[0];
                RuntimeStatistics.commitAriverMiniAppPreload(appId, false, false, LWP.currentServerTime() - startTime, ex != null ? ex.getCode() : "timeOut", ex != null ? ex.getMessage() : "timeOut");
            }
            // May be null, and callers must handle that; a callback that fires after the timeout
            // still writes into the arrays, but nobody reads them.
            return results[0];
        }
    }

    /**
     * Replays queued runtime preloads; entries still not ready are queued again by preloadMiniApp.
     */
    public final void flushPendingPreloads() {
        // The copy-on-write iterator walks a snapshot, so entries added during the loop, including
        // re-queued ones, wait for the next flush.
        for (PendingPreload preload : pendingPreloads) {
            // Only the caller whose remove succeeds dispatches the entry, so concurrent flushes
            // never preload the same request twice.
            if (pendingPreloads.remove(preload)) {
                preloadMiniApp(preload.appId, preload.bundle);
            }
        }
    }

    /**
     * Mutable holder for a deferred request's appId and extras.
     */
    public static final class PendingPreload {
        public String appId;
        public Bundle bundle;

        public PendingPreload(String param, Bundle extraInfo) {
            this.appId = param;
            this.bundle = extraInfo;
        }
    }
}
