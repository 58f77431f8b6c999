/*
 * Routes one URL, read from the bundle's "url" entry, to the first handler that claims it. The
 * handlers are an immersive container, an app link, a tiny-app start, debug and gray instructions,
 * a Weex handler, a parsed mini-app launch, a document page, a native conversation page, and
 * finally the mini-app runtime, which falls back to openFallback on failure. Each handler that
 * succeeds returns, so the order of the blocks decides the winner when a URL matches several. Some
 * steps rewrite the local url and some write it back into the bundle, which the fallback calls
 * read. Feature switches, cloud settings and experiments gate most branches.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.RuntimeUtil;
import com.alibaba.lightapp.runtime.ariver.TheOneLauncher;
import com.alibaba.lightapp.runtime.ariver.node.TheOneH5AppNode;
import com.alibaba.lightapp.runtime.miniapp.MiniappRuntime;
import com.alibaba.lightapp.runtime.monitor.LaunchSceneUTCommitUtils;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;
import com.alibaba.lightapp.runtime.nav.model.AliPayMiniParseUrlResult;
import com.alibaba.lightapp.runtime.nav.model.CommonParseUrlResult;
import com.alibaba.lightapp.runtime.weex.WMLUrlHandler;
import com.alibaba.lightapp.runtime.weex.WeexInterface;
import com.alipay.mobile.nebula.provider.H5NebulaDebugProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.StringUtils;
import com.alipay.mobile.nebulax.inside.TinyHelper;
import com.alipay.mobile.nebulax.inside.extension.JumpToAlipayManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static entry points: the two-argument open defers the work to ThreadHelper, and the
 * three-argument open does all of the routing.
 */
public final class RuntimeNavigator {

    /**
     * Does not route at once. It hands ThreadHelper.post the bundle and a runnable, and the
     * runnable calls the three-argument open with fromH5AppNode false, so the native
     * conversation-page attempt further down stays eligible.
     */
    public static void open(final Context context, final Bundle bundle) {
        ThreadHelper.post(bundle, new Runnable() {
            @Override
            public void run() {
                RuntimeNavigator.open(context, bundle, false);
            }
        });
    }

    /**
     * Walks the chain below from top to bottom and stops at the first handler that takes the URL;
     * fromH5AppNode true only skips the native conversation-page attempt. A null bundle or an
     * empty "url" entry ends the call with nothing opened, and that early guard is what lets later
     * steps write into bundle without checking it for null.
     */
    public static void open(final Context context, final Bundle bundle, final boolean fromH5AppNode) {
        if (bundle == null) {
            MiniAppLogger.info("mini_task", "RuntimeNavigator", new Object[]{"open", "bundle == null"});
            return;
        }

        String url = bundle.getString("url");
        MiniAppLogger.info("mini_task", "RuntimeNavigator", new Object[]{"RuntimeNavigator open",
                "url = " , url});
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // RA路由拦截重构-广义调用入口假如RA强判定拦截
        if (FeatureSwitch4.isOpen("ra_6555x_navigate_intercept_android")) {
            // When the switch is on and the registered AvailabilityCheck reports available, the
            // call ends here after logging, before any other handler sees the URL; a missing
            // service lets routing continue.
            AvailabilityCheck availabilityCheck = ServiceRegistry.get(AvailabilityCheck.class);
            if (availabilityCheck != null && availabilityCheck.isAvailable()) {
                MiniAppLogger.info("mini_task", "RuntimeNavigator", new Object[]{"RuntimeNavigator open",
                        "url = " , url , " checkInterceptByEnvironment true"});
                return;
            }
        }

        try {
            Uri uri = Uri.parse(url);
            if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("mini_app_scheme")) && uri.getQueryParameter("mini_app_scheme").startsWith("dingtalk://platformapi/startapp?") &&
                    FeatureSwitch4.isOpen("ra_6022X_inside_app_url_replace_android")) {
                String startAppUrl = uri.getQueryParameter("mini_app_scheme");
                url = startAppUrl;
                MiniAppLogger.info("mini_task", "RuntimeNavigator", new Object[]{"RuntimeNavigator.open","repleace inside app url:" + url});
            }
        } catch (Exception e) {
            MiniAppLogger.warn("RuntimeNavigator", new Object[]{"RuntimeNavigator.open","repleace inside app url error:" + e.getMessage()});
        }

        // open immerse
        if (ClientFlags.isImmerse() && context instanceof Activity) {
            // A result of 1 ends routing and is logged as a started immersive container; any other
            // value is logged as a failure and routing goes on.
            int res = RuntimeLogger.tryImmerse(context, bundle, url);
            if (res == 1) {
                MiniAppLogger.warn("RuntimeNavigator", new Object[]{"RuntimeNavigator.open","start immerse ctnr: " + url});
                return;
            }
            MiniAppLogger.warn("RuntimeNavigator", new Object[]{"RuntimeNavigator.open","start immerse fail: " + url});
        }

        /*
         *  根据AppLinkHandler判断url是否命中app Link
         */
        if (FeatureSwitch4.isEnabled("ga_6315x_app_link_android") && AppLinkHandler.isAppLinkUrl(url)) {
            // An app-link match goes to ActivityLauncher.openAppLink and nothing after it runs, so
            // app links win over every later branch.
            ActivityLauncher.openAppLink(context, url);
            return;
        }

        /*
         *  若安全红灯场景,拦截打开钱包小程序
         */
        if (url.startsWith("dingtalk://dingtalkclient/action/open_mini_app") && !RealmInterface.getInstance().isNotifyEnabled()) {
            // With notifications disabled in RealmInterface, an open_mini_app URL whose decoded
            // page parameter starts with the transfer-status page path is refused with a toast.
            // Other pages, and parse errors, fall through to normal routing.
            try {
                Uri uri = Uri.parse(url);
                if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("page")) && uri.getQueryParameter("page").startsWith("/pages/transfer-status/index?")) {
                    ActivityUtils.showToast(ResourceUtils.getString(R.string.dt_exclusive_security_blocked_wallet));
                    return;
                }
            } catch (Exception e) {
                MiniAppLogger.warn("RuntimeNavigator", new Object[]{"RuntimeNavigator.open", e});
            }
        }

        /*
         *  若安全红灯场景,拦截打开聊天小程序
         */
        if (url.startsWith("dingtalk://dingtalkclient/action/open_mini_app") && !RealmInterface.getInstance().isChatEnabled()) {
            // Same shape as the block above, but keyed on chat being disabled and an exact
            // miniAppId match; any other miniAppId, or none, continues routing.
            try {
                Uri uri = Uri.parse(url);
                if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("miniAppId"))
                        && "5000000001540530".equals(uri.getQueryParameter("miniAppId"))) {
                    ActivityUtils.showToast(
                            ResourceUtils.getString(R.string.dt_exclusive_function_blocked));
                    return;
                }
            } catch (Exception e) {
                MiniAppLogger.warn("RuntimeNavigator", new Object[]{"RuntimeNavigator.open", e});
            }
        }

        // 卡片维度的DAU打点
        if (FeatureSwitch4.isOpen("ra_6030x_ut_mdcard_dau_android")) {
            // Only records the card launch type; it never ends routing.
            LaunchSceneUTCommitUtils.tryCommitAppType(url, bundle);
        }

        // Pending StartupGuard work is handed to handlePending before any launch below is
        // attempted.
        if (StartupGuard.isWaiting()) {
            StartupGuard.handlePending();
        }

        if (url.startsWith("dingtalk://platformapi/tinyapp_jumpback?")) {
            try {
                Uri uri = Uri.parse(url);
                JumpToAlipayManager.getInstance().jumpBack(uri.getEncodedQuery());
                url = url.replaceFirst("tinyapp_jumpback", "startapp");
                MiniAppLogger.warn("RuntimeNavigator", new Object[]{"RuntimeNavigator.open", "tinyapp_jumpback:" + url});
            } catch (Exception e) {
                MiniAppLogger.warn("RuntimeNavigator", new Object[]{"RuntimeNavigator.open", e});
            }
        }

        if (url.startsWith("dingtalk://platformapi/startapp?")) {
            try {
                // On API level 17 (JELLY_BEAN_MR1) or lower, only a warning dialog is shown and
                // routing ends without starting anything.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
                    builder.setMessage(context.getString(R.string.dt_tinyapp_android_system_may_error));
                    builder.setPositiveButton(context.getString(R.string.dd_mini_check_permission_deny_confirm), null);
                    builder.show();
                    return;
                }
                // 处理startApp方式
                Uri uri = Uri.parse(url);
                String appId = uri.getQueryParameter("appId");
                // startParams always carry the full URL under ddOriginUrl and the ALIPAY instance
                // type value under _mp_code. Query parameters copied below also use putString, so
                // a query key with either of those names overwrites them.
                Bundle startParams = new Bundle();
                startParams.putString("ddOriginUrl", url);
                startParams.putString("_mp_code", InstanceType.ALIPAY.getValue());
                RVConfigService configService = RVProxy.get(RVConfigService.class);
                boolean appendParamsToPage = true;
                // appendParamsToPage turns false only when the inside_share_no_page_list config is
                // a non-empty JSON array that contains appId. For example, a config of ["123"]
                // with appId=123 leaves startParams holding just the two fixed entries. Without
                // the config service, or with an empty config, every usable query parameter is
                // copied.
                if (configService != null) {
                    String insideShareNoPageList = configService.getConfigWithProcessCache("inside_share_no_page_list", "");
                    if (!StringUtils.isEmpty(insideShareNoPageList)) {
                        appendParamsToPage = !JSONUtils.parseArray(insideShareNoPageList).contains(appId);
                    }
                }
                if (appendParamsToPage) {
                    // 遍历queryNames，并逐一添加到startParams中
                    Set<String> names = uri.getQueryParameterNames();
                    // Parameters with an empty name or an empty value are skipped, so a query of
                    // "a=&b=2" adds only b.
                    if (names != null && !names.isEmpty()) {
                        for (String name : names) {
                            if (!TextUtils.isEmpty(name)) {
                                String value = uri.getQueryParameter(name);
                                if (!TextUtils.isEmpty(value)) {
                                    startParams.putString(name, value);
                                }
                            }
                        }
                    }
                }
                MiniAppLogger.warn("RuntimeNavigator", new Object[]{"RuntimeNavigator.open", "start inside app:" + url});
                // When the tiny-app layer is not both initialized and ready, init is called and
                // the user gets a retry toast showing both flags. startTinyApp is not called on
                // this path, and the return below ends routing either way.
                if (TinyAppInitializer.isInitialized() && TinyAppInitializer.isReady()) {
                    TinyHelper.startTinyApp(appId, startParams);
                } else {
                    TinyAppInitializer.init();
                    ActivityUtils.showToast("小程序初始化中,请稍后重试" + ",(" + TinyAppInitializer.isInitialized() + " " + TinyAppInitializer.isReady() + ")");
                }
                // Every path through this block that does not throw ends routing here; only an
                // exception falls through to the handlers below, still carrying the startapp URL.
                return;
            } catch (Exception e) {
                MiniAppLogger.warn("RuntimeNavigator", new Object[]{"RuntimeNavigator.open", e});
            }
        }

        // The debug-setting URL is acted on only in debug or gray running mode. There is no return
        // here, so the same URL continues through the rest of the chain.
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
            if (url.equals("dingtalk://dingtalkclient/action/debug_ariver_miniapp")) {
                // 打开ariver的调试设置
                H5NebulaDebugProvider debugProvider = (H5NebulaDebugProvider) H5Utils.getProvider(H5NebulaDebugProvider.class.getName());
                if (debugProvider != null) {
                    debugProvider.openDebugSetting();
                }
            }
        }

        FeatureConfig.refresh();
        // 全链路corpId替换
        if (FeatureConfig.getBoolean("hybrid_enable_replace_corpid_holder", true)) {
            // The corp id comes from the current department of this context. When it is non-empty,
            // the placeholder in url is replaced and the result is stored back, so fallbacks
            // opened from the bundle use the replaced URL. An empty corp id leaves both url and
            // the bundle untouched.
            OAInterface oaInterface = OAInterface.getInstance();
            String deptId = oaInterface.getCurrentDeptId(context);
            String currentCorpId = oaInterface.getCorpIdByDeptId(deptId);
            if (!TextUtils.isEmpty(currentCorpId)) {
                url = OAInterface.getInstance().replaceCorpIdHolder(url, currentCorpId);
                bundle.putString("url", url);
            }
        }

        // Cloud kill switch: when miniapp_open_disable is true, every URL reaching this point goes
        // to openFallback with the bundle as it stands.
        if (RuntimeUtil.getCloudBoolean("miniapp_open_disable", false)) {
            MiniAppLogger.warn("RuntimeNavigator", new Object[]{"open", "CLOUD_SETTING_DISABLE_MINIAPP Hit"});
            ActivityLauncher.openFallback(context, bundle);
            return;
        }

        // debug
        if (DebugInstruction.handle(url)) {
            MiniAppLogger.warn("RuntimeNavigator", new Object[]{"open", "DebugInstruction.handle(url)"});
            return;
        }

        // gray
        if (GrayInstruction.handle(url)) {
            MiniAppLogger.warn("RuntimeNavigator", new Object[]{"open grayInstruction.handle(url)"});
            return;
        }

        // weex
        if (WMLUrlHandler.handle(context, url)) {
            MiniAppLogger.warn("RuntimeNavigator", new Object[]{"WeexUrlHandler handled:", url});
            return;
        }

        // parse mini
        if (ActivityLauncher.isMiniAppUrl(url)) {
            if (bundle == null) {
                MiniAppLogger.warn("RuntimeNavigator2", new Object[]{"open", "bundle == null"});
                return;
            }

            // The mini-app branch repeats the empty, cloud-switch, debug, gray and Weex checks on
            // urlInner. urlInner is re-read from the bundle, so it reflects the corp-id write-back
            // above but not a rewrite of url that was never stored.
            String urlInner = bundle.getString("url");
            MiniAppLogger.warn("RuntimeNavigator2", new Object[]{"RuntimeNavigator2 open", "url = ", urlInner});
            if (TextUtils.isEmpty(urlInner)) {
                return;
            }

            if (RuntimeUtil.getCloudBoolean("miniapp_open_disable", false)) {
                MiniAppLogger.warn("RuntimeNavigator2", new Object[]{"open", "CLOUD_SETTING_DISABLE_MINIAPP Hit"});
                ActivityLauncher.openFallback(context, bundle);
                return;
            }

            // debug
            if (DebugInstruction.handle(urlInner)) {
                MiniAppLogger.warn("RuntimeNavigator2", new Object[]{"open", "DebugInstruction.handle(url)"});
                return;
            }

            // gray
            if (GrayInstruction.handle(urlInner)) {
                MiniAppLogger.warn("RuntimeNavigator2", new Object[]{"open grayInstruction.handle(url)"});
                return;
            }

            // weex
            if (WMLUrlHandler.handle(context, urlInner)) {
                MiniAppLogger.warn("RuntimeNavigator2", new Object[]{"WeexUrlHandler handled:", urlInner});
                return;
            }

            // parse
            UrlParser parser = new UrlParser();
            // A null parse result sends the bundle to openFallback and ends routing.
            CommonParseUrlResult baseParseUrlResult = parser.parse(urlInner);
            if (baseParseUrlResult == null) {
                ActivityLauncher.openFallback(context, bundle);
                MiniAppLogger.warn("RuntimeNavigator2", new Object[]{"parseUrl in RuntimeNavigator2","baseParseUrlResult is null and originUrl= ", urlInner});
                return;
            }
            // 版本检查
            String ddVersion = baseParseUrlResult.ddVersion;
            // If the URL asks for a client version (ddVersion) newer than the running one,
            // openFallback runs instead of the launch; an empty ddVersion skips this test.
            if (!TextUtils.isEmpty(ddVersion)) {
                String currentVersion = ActivityUtils.getCurrentVersion(context);
                if (VersionChecker.isNewerVersion(ddVersion, currentVersion)) {
                    ActivityLauncher.openFallback(context, bundle);
                    MiniAppLogger.warn("RuntimeNavigator2", new Object[]{"handleMiniAppUrl","ddversion is greater than currentVersion, ddVersion= ", ddVersion, "and currentVersion is: ", currentVersion});
                    return;
                }
            }
            // urlInner is normalized through getMiniAppUrl, and the time the navigation handed off
            // is stored in the bundle in milliseconds since the epoch.
            urlInner = ActivityLauncher.getMiniAppUrl(urlInner);
            // 记录跳转时间
            bundle.putLong("navi_to_open_mini_app", System.currentTimeMillis());
            try {
                Uri uri = Uri.parse(urlInner);

                // 判断是否命中ariver协议
                if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
                    Set<String> queryParams = uri.getQueryParameterNames();
                    if (queryParams == null || queryParams.isEmpty()) {
                        uri = null;
                    } else {
                        String params = null;
                        if (queryParams.contains("mini_app_scheme")) {
                            params = uri.getQueryParameter("mini_app_scheme");
                        } else if (queryParams.contains("micro_app_scheme")) {
                            params = uri.getQueryParameter("micro_app_scheme");
                        }

                        uri = Uri.parse(params);
                    }
                } else if (!TextUtils.equals("dingtalk", uri.getScheme())) {
                    uri = null;
                }
                if (uri == null) {
                    MiniAppLogger.warn("RuntimeNavigator2", new Object[]{"parse dingtalkuri is null "});
                    ActivityLauncher.openFallback(context, bundle);
                    return;
                }

                // protocol version check
                String pVersion = uri.getQueryParameter("pVersion");
                // When VersionChecker rates pVersion as newer than the supported "1", the bundle
                // is launched with parameters built from the URI, and the package type is never
                // examined.
                if (VersionChecker.isProtocolTooNew(pVersion, "1")) {
                    ActivityLauncher.launchWithParams(context, bundle, ActivityLauncher.buildParams(uri));
                    MiniAppLogger.warn("RuntimeNavigator2", new Object[]{"handleMiniAppUrl","protocolVersion is greater than currentVersion, protocolVersion= ", pVersion, "and currentVersion is: ", "1"});
                    return;
                }

                // packageType chooses the launcher. "1" and "4" run their tasks on a new thread
                // named RuntimeNavigator2, so this call returns at once; "3" is handled inline;
                // "2" and "0" open nothing; any other value goes to launchWithParams. A missing
                // packageType makes the string switch throw a NullPointerException, which the
                // catch below turns into openFallback.
                String packageType = uri.getQueryParameter("packageType");
                String originUrl = uri.toString();
                String ddCombined = uri.getQueryParameter("ddCombined");

                switch (packageType) {
                    case "1": {
                        // startTime is taken on this thread before the worker thread starts and is
                        // passed into the task with the parsed result and the bundle.
                        long startTime = System.currentTimeMillis();
                        ActivityUtils.newThread("RuntimeNavigator2").start(new MiniAppUrlParser.APMiniAppTask(startTime, context,
                                originUrl, baseParseUrlResult, pVersion, packageType, bundle, urlInner));
                        break;
                    }
                    case "4": {
                        long startTime = System.currentTimeMillis();
                        ActivityUtils.newThread("RuntimeNavigator2").start(new MiniAppUrlParser.TangoMiniAppTask(startTime, ddCombined,
                                originUrl, context, baseParseUrlResult, pVersion, packageType, bundle, urlInner));
                        break;
                    }
                    case "3":
                        // isDynamicRouting records whether the URL was re-issued as a
                        // dynamic-container URL; the Weex page path below runs only while it stays
                        // false.
                        boolean isDynamicRouting = false;
                        // A redirect needs a context, plus a non-empty pVersion and miniAppId in
                        // originUrl; missing any of them keeps the normal path.
                        if (context != null && !TextUtils.isEmpty(originUrl)) {
                            Uri originUri = Uri.parse(originUrl);
                            if (originUri != null) {
                                String pVersionStr = originUri.getQueryParameter("pVersion");
                                if (!TextUtils.isEmpty(pVersionStr)) {
                                    String miniAppId = originUri.getQueryParameter("miniAppId");
                                    if (!TextUtils.isEmpty(miniAppId)) {
                                        String version = originUri.getQueryParameter("TheONEMiniAppIdV3");
                                        String version1 = originUri.getQueryParameter("TheONEMiniAppIdV2");
                                        // 命中动态容器时使用的小程序id，为null表示未命中
                                        String dynamicAppId = null;
                                        boolean pageKeepAlive = false;
                                        // The target id is picked in priority order. First comes
                                        // TheONEMiniAppIdV3, when its experiment is on or the app
                                        // runs in debug mode. Next is TheONEMiniAppIdV2, when its
                                        // mapping experiment or the keep-alive group is on. Last
                                        // is a fixed replacement id for one specific miniAppId
                                        // under that same group. pageKeepAlive follows its own
                                        // experiment for the V3 choice and is forced true for the
                                        // other two.
                                        if (!TextUtils.isEmpty(version)) {
                                            ExperimentManager.refresh();
                                            // 子包命中动态容器开关
                                            if (ExperimentManager.isEnabled("enable_dynamic_tango_sub_package") || Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                                                ExperimentManager.refresh();
                                                pageKeepAlive = ExperimentManager.isEnabled("enable_dynamic_sub_package_keep_alive");
                                                dynamicAppId = version;
                                            }
                                        }
                                        if (dynamicAppId == null && !TextUtils.isEmpty(version1)) {
                                            ExperimentManager.refresh();
                                            // 老应用命中动态容器开关
                                            boolean mappingEnabled = ExperimentManager.isEnabled("hybrid_enable_dynamic_tango_app_id_mapping");
                                            if (!mappingEnabled) {
                                                ExperimentManager.refresh();
                                                mappingEnabled = ExperimentManager.isGroupEnabled("hybrid_enable_class_group_page_keep_alive_0603");
                                            }
                                            if (mappingEnabled) {
                                                pageKeepAlive = true;
                                                // 对应到新的动态容器id
                                                dynamicAppId = version1;
                                            }
                                        }
                                        if (dynamicAppId == null && TextUtils.equals(miniAppId, "2019010362721990")) {
                                            ExperimentManager.refresh();
                                            // 特殊应用命中动态容器开关
                                            if (ExperimentManager.isGroupEnabled("hybrid_enable_class_group_page_keep_alive_0603")) {
                                                pageKeepAlive = true;
                                                dynamicAppId = "2019012163144277";
                                            }
                                        }

                                        // Even with a target id, a redirect happens only if the
                                        // URL has a page and a fallbackUrl and the transfer
                                        // experiment is on; otherwise isDynamicRouting stays
                                        // false.
                                        if (dynamicAppId != null) {
                                            String pageName = originUri.getQueryParameter("page");
                                            if (!TextUtils.isEmpty(pageName)) {
                                                String fallbackUrl = originUri.getQueryParameter("fallbackUrl");
                                                if (!TextUtils.isEmpty(fallbackUrl)) {
                                                    ExperimentManager.refresh();
                                                    if (ExperimentManager.isOn("hybrid_enable_tango_scheme_transfer_to_the_one")) {
                                                        boolean fullScreen = originUri.getBooleanQueryParameter("dd_full_screen", false);
                                                        // 这个逻辑是打开小程序，所以是open_mini_app
                                                        String newUrl = null;

                                                        // For example,
                                                        // "...?pVersion=1&miniAppId=A&TheONEMiniAppIdV2=B&page=p&fallbackUrl=f"
                                                        // with the mapping experiment on yields an
                                                        // open_mini_app URL. It carries pVersion=1,
                                                        // miniAppId=B, page=p, packageType=4, the fixed
                                                        // loading and Weex flags, pageKeepAlive=2,
                                                        // ddJointNavi=1002, ddMode=push and fallbackUrl=f.
                                                        // That URL later takes the "4" case, and
                                                        // appendQueryParameter encodes each value.
                                                        Uri.Builder builder = Uri.parse("dingtalk://dingtalkclient/action/open_mini_app").buildUpon();
                                                        if (builder != null) {
                                                            builder.appendQueryParameter("pVersion", pVersionStr);
                                                            builder.appendQueryParameter("miniAppId", dynamicAppId);
                                                            builder.appendQueryParameter("page", pageName);
                                                            builder.appendQueryParameter("packageType", "4");
                                                            builder.appendQueryParameter("ignoreConfigCheck", "true");
                                                            builder.appendQueryParameter("ddEnableLoading", "true");
                                                            builder.appendQueryParameter("ddCombined", "1");
                                                            builder.appendQueryParameter("bundle_page_render", "weex");
                                                            if (pageKeepAlive) {
                                                                builder.appendQueryParameter("pageKeepAlive", "2");
                                                            }
                                                            builder.appendQueryParameter("ddJointNavi", "1002");
                                                            builder.appendQueryParameter("ddMode", "push");
                                                            builder.appendQueryParameter("fallbackUrl", fallbackUrl);
                                                            ExperimentManager.refresh();
                                                            // dd_full_screen is copied only when that experiment
                                                            // is on; a missing original value is written as
                                                            // "false".
                                                            if (ExperimentManager.isOn("rollback_4715x_android_enable_weex_full_screen")) {
                                                                builder.appendQueryParameter("dd_full_screen", String.valueOf(fullScreen));
                                                            }
                                                            newUrl = builder.build().toString();
                                                        }

                                                        if (!TextUtils.isEmpty(newUrl)) {
                                                            isDynamicRouting = true;
                                                            // The new URL goes into a fresh bundle and through
                                                            // the two-argument open, so it is posted again and
                                                            // re-enters the whole chain. The caller's bundle and
                                                            // its extras are not carried over.
                                                            Bundle newBundle = new Bundle();
                                                            newBundle.putString("url", newUrl);
                                                            open(context, newBundle);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (!isDynamicRouting) {
                            // On the normal package-type-3 path, when
                            // hybrid_weex_page_package_loading (default true) is on, a Weex
                            // activity opens with the original URL plus the ids and page from the
                            // parsed result. A null result still opens it with just the URL, and a
                            // null context opens nothing.
                            AliPayMiniParseUrlResult pkgResult = MiniAppUrlParser.buildAliPayResult(originUrl, baseParseUrlResult, pVersion, packageType, bundle);
                            FeatureConfig.refresh();
                            if (FeatureConfig.getBoolean("hybrid_weex_page_package_loading", true)) {
                                if (context != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("url", originUrl);
                                    if (pkgResult != null) {
                                        intent.putExtra("micro_app", RuntimeUtil.formatId(pkgResult.ddAppId));
                                        intent.putExtra("micro_agent", RuntimeUtil.formatId(pkgResult.ddAgentId));
                                        if (!TextUtils.isEmpty(pkgResult.miniAppId)) {
                                            intent.putExtra("appId", pkgResult.miniAppId);
                                        }
                                        if (!TextUtils.isEmpty(pkgResult.page)) {
                                            intent.putExtra("page", pkgResult.page);
                                        }
                                    }
                                    // NEW_TASK is added when ActivityTasks says this context needs
                                    // it; on Android, starting an activity from a context outside
                                    // an activity task requires that flag.
                                    if (ActivityTasks.isNewTaskActivity(context)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    WeexInterface.getInterfaceImpl().jumpCommonWeexActivity(context, intent);
                                }
                            }
                        }
                        break;
                    // Package types 2 and 0 share one break, so neither opens anything and no
                    // fallback is shown.
                    case "2":
                        // 应用包：暂不处理
                    case "0":
                        break;
                    default:
                        // An unrecognized packageType is launched with parameters built from the
                        // URI and logged as wrong.
                        ActivityLauncher.launchWithParams(context, bundle, ActivityLauncher.buildParams(uri));
                        MiniAppLogger.warn("RuntimeNavigator2", new Object[]{"launch fail, packageType is wrong & value is: " + packageType});
                        break;
                }
            } catch (Exception e) {
                // Any exception in this branch, including a missing packageType or a null target
                // scheme value, ends at openFallback.
                e.printStackTrace();
                MiniAppLogger.warn("RuntimeNavigator2", new Object[]{"parseUrl in RuntimeNavigator2 occurs error: ", e.getMessage()});
                ActivityLauncher.openFallback(context, bundle);
            }

            // The mini-app branch always ends routing here, whether or not anything was launched.
            return;
        } // end of RuntimeNavigator2 open

        FeatureConfig.refresh();
        // Document-page URLs either record stats and go to openFallback with url written into the
        // bundle, or go straight to openDocPage, depending on the switch. Both paths end routing.
        if (FeatureConfig.getBoolean("hybrid_enable_nav_doc_page", true) && ActivityLauncher.isDocPageUrl(url)) {
            if (FeatureSwitch4.isOpen("ra_6335x_opt_dokodemo_android")) {
                DocPageStats.record(url);
                Bundle docBundle = bundle;
                if (bundle == null) {
                    docBundle = new Bundle();
                }
                docBundle.putString("url", url);
                ActivityLauncher.openFallback(context, docBundle);
            } else {
                ActivityLauncher.openDocPage(context, url);
            }
            MiniAppLogger.warn("RuntimeNavigator", new Object[]{"open", "enableDocPage"});
            return;
        }

        // navigation to conv page
        if (!fromH5AppNode && context instanceof Activity) {
            // The native conversation page is tried only for activity contexts not coming from an
            // H5 app node, and only with the experiment on. Under new navigation, a URI blocked by
            // RuntimeLogger skips the attempt; without new navigation, the IM handler is asked
            // directly. Any Throwable, or the handler declining, lets routing continue.
            ExperimentManager.refresh();
            if (ExperimentManager.isOn("ra_603x_nav_conv_with_native_android")) {
                try {
                    if (ClientFlags.isUseNewNav() && !RuntimeLogger.isBlockedUri(Uri.parse(url))
                            && IMInterface.getInstance().handleNavToConversationPage((Activity) context, Uri.parse(url))) {
                        MiniAppLogger.warn("RuntimeNavigator", new Object[]{"open", "handleNavToConversationPage success"});
                        return;
                    } else if (!ClientFlags.isUseNewNav() && IMInterface.getInstance().handleNavToConversationPage((Activity) context, Uri.parse(url))) {
                        MiniAppLogger.warn("RuntimeNavigator", new Object[]{"open", "handleNavToConversationPage success"});
                        return;
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        // convert: kaoqin
        try {
            // KaoqinUrlMapper may swap url for another; a failure logs and keeps the previous url.
            url = KaoqinUrlMapper.map(url);
        } catch (Exception e) {
            MiniAppLogger.warn("RuntimeNavigator", new Object[]{"mappingKaoQinUrltoMiniApp", e.getMessage()});
        }
        // get miniapp url
        final String miniAppUrl = ActivityLauncher.getMiniAppUrl(url);
        // 记录跳转时间
        bundle.putLong("navi_to_open_mini_app", System.currentTimeMillis());
        // The runtime reports back through this callback, which shares the caller's bundle; its
        // "url" entry may be replaced with the runtime's fallback URL before openFallback reads
        // it.
        MiniappRuntime.getInstance().openMiniApp(context, miniAppUrl, bundle, new MiniappRuntime.HandleMiniAppCallback() {
            @Override
            public void openMiniResult(MiniappRuntime.OpenResult openResult) {
                // A null result opens the fallback with the bundle unchanged and skips statistics.
                if (openResult == null) {
                    ActivityLauncher.openFallback(context, bundle);
                    return;
                }
            // Any status other than 200 counts as a failure. A non-empty fallbackUrl replaces the
            // bundle's url so openFallback uses it, and every failure except 407 is reported as an
            // OpenFail1 event with the app id, status and fallback URL.
            if (openResult.openStatus != 200) { // open fail
                String fallbackUrl = openResult.fallbackUrl;
                if (null != bundle && !TextUtils.isEmpty(fallbackUrl)) {
                    bundle.putString("url", fallbackUrl);
                }
                if (openResult.openStatus != 407) {
                    Map<String, String> args = new HashMap<>();
                    args.put("miniAppId", openResult.miniAppId);
                    args.put("openStatus", String.valueOf(openResult.openStatus));
                    args.put("fallbackUrl", openResult.fallbackUrl);
                    UtTracker.commitEvent(205600010, "OpenFail1", args);
                }
                // Status 409 gets one more try: a throwaway TheOneH5AppNode, initialized with the
                // returned miniAppId and empty bundles, goes to TheOneLauncher. A successful
                // launch from an activity context returns before the fallback and before
                // statistics.
                if (openResult.openStatus == 409) {
                    String triTinyAppId = openResult.miniAppId;
                    TheOneH5AppNode tmp = new TheOneH5AppNode(
                            RVProxy.get(AppManager.class), InstanceType.DINGTALK);
                    tmp.init(triTinyAppId, new Bundle(), new Bundle());
                    if (context instanceof Activity &&
                            TheOneLauncher.launch((Activity) context, tmp, "", "")) {
                        return;
                    }
                }
                // Reached for every failure that the 409 retry did not handle.
                ActivityLauncher.openFallback(context, bundle);
            }

            // Statistics are committed for status 200 and for failures that ended at the fallback,
            // always with false as the first argument and the normalized miniAppUrl as the last.
            RuntimeStatistics.commitRuntimeNavigatorLaunchMiniApp(false,
                    openResult.miniAppId, openResult.openStatus, openResult.fallbackUrl, miniAppUrl);
            }
        });
    }
}
