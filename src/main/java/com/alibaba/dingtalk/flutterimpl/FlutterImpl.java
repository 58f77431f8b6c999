/*
 * Opens Flutter pages and fragments on request, first making sure the Flutter engine is
 * initialised, and records each outcome in statistics. A URI's query parameters decide how it is
 * shown: float mode as a bottom sheet holding a fragment, modal mode as a dialog, otherwise a
 * routed page, with engine init done blocking or asynchronously according to FlutterConfig. Every
 * public entry point captures isLazyLoad before any init so the statistics show whether that call
 * had to start the engine. init registers the statistic points that these reports use, and
 * handleLanguageChanged forwards locale changes to Flutter as an event.
 */
package com.alibaba.dingtalk.flutterimpl;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.flutterimpl.container.DTFlutterFragment;
import com.alibaba.dingtalk.flutterimpl.router.DTFlutterRouter;
import com.alibaba.dingtalk.flutterinterface.FlutterFailBack;
import com.alibaba.dingtalk.flutterinterface.FlutterInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.EngineInitCallbackAdapter;
import unnamed.FlutterConfig;
import unnamed.FlutterEngineLoader;
import unnamed.FlutterEngineManager;
import unnamed.FlutterEventDispatcher;
import unnamed.FlutterLog;
import unnamed.FlutterUriUtils;
import unnamed.StatisticsReporter;

@RegisterPlugin("module_flutter_impl")
public class FlutterImpl extends FlutterInterface {

    @Override
    public final void preloadEngine() {
        // Preloading happens only when FlutterConfig enables engine pre-init; otherwise the engine
        // is left for the first page or API call.
        if (!FlutterConfig.isEnginePreInitEnabled()) {
            return;
        }
        FlutterEngineManager.getInstance().initEngine(false, new EngineInitCallbackAdapter() {
            @Override
            public final void onEngineInitSuccess() {
                super.onEngineInitSuccess();
            }

            @Override
            public final void onEngineInitException(String errorCode, String errorMsg) {
                super.onEngineInitException(errorCode, errorMsg);
                // Failures are recorded as FlutterEnginePreLoadInit with result false; a null or
                // empty code or message is replaced by "".
                StatisticsReporter.commitResult("FlutterEnginePreLoadInit", false, TextUtils.isEmpty(errorCode) ? "" : errorCode, TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
            }
        });
    }

    /**
     * Checked in order: float mode, then modal mode, then a normal route. Float and modal always
     * initialise the engine blocking, even when async init is enabled. isLazyLoad records whether the
     * engine was still uninitialised when the call arrived, and is captured before any init below
     * can change it.
     */
    @Override
    public final void openFlutterPageByOriginUrl(final Context context, Uri uri) {
        final Map<String, Object> queryParams = FlutterUriUtils.getQueryParams(uri);
        final String pageName = FlutterUriUtils.getPageName(queryParams);
        // initialized is read as an atomic flag; true means the engine was already up, so
        // isLazyLoad is false.
        final boolean isLazyLoad = !FlutterEngineManager.getInstance().initialized.get();
        if (FlutterUriUtils.isFloatMode(queryParams)) {
            openFlutterFragment(context, uri, isLazyLoad, pageName, null, "openFlutterPageByOriginUrl");
            return;
        }
        if (FlutterUriUtils.isModalMode(queryParams)) {
            openFlutterPage(context, uri, isLazyLoad, pageName, null, "openFlutterPageByOriginUrl");
            return;
        }
        if (FlutterConfig.isActivityInitAsyncEnabled()) {
            // Routing happens inside the callback, so the page may open after this method has
            // returned; an init failure only records a statistic.
            FlutterEngineLoader.initEngineAsync(new EngineInitCallbackAdapter() {
                @Override
                public final void onEngineInitSuccess() {
                    FlutterImpl.this.routeToFlutterPage(context, queryParams, isLazyLoad, false, null);
                }

                @Override
                public final void onEngineInitException(String errorCode, String errorMsg) {
                    StatisticsReporter.commitPagesLoadFailure(isLazyLoad, pageName, errorCode, errorMsg);
                }
            });
            return;
        }
        // The blocking path routes straight away on success; on failure it records
        // ENGINE_INIT_ERROR with the caller name in the message.
        if (FlutterEngineLoader.initEngineBlocking()) {
            routeToFlutterPage(context, queryParams, isLazyLoad, false, null);
            return;
        }
        StatisticsReporter.commitPagesLoadFailure(isLazyLoad, pageName, "ENGINE_INIT_ERROR", "engine_init_error:openFlutterPageByOriginUrl");
    }

    /**
     * Modal mode: the success statistic is recorded before the dialog is shown, so it does not
     * reflect whether showFlutterDialog itself succeeds.
     */
    private static void openFlutterPage(Context context, Uri uri, boolean isLazyLoad, String pageName, FlutterFailBack flutterFailBack, String callerName) {
        if (FlutterEngineLoader.initEngineBlocking()) {
            StatisticsReporter.commitPagesLoadSuccess(isLazyLoad, pageName);
            DTFlutterRouter.showFlutterDialog(context, uri);
            return;
        }
        // The message is "engine_init_error:" plus callerName, e.g.
        // "engine_init_error:navFlutterPage"; the same text goes to flutterFailBack when one is
        // given.
        StatisticsReporter.commitPagesLoadFailure(isLazyLoad, pageName, "ENGINE_INIT_ERROR", "engine_init_error:".concat(String.valueOf(callerName)));
        if (flutterFailBack != null) {
            flutterFailBack.onFailBack("ENGINE_INIT_ERROR", "engine_init_error:".concat(String.valueOf(callerName)));
        }
    }

    private static void openFlutterFragment(Context context, Uri uri, boolean isLazyLoad, String pageName, FlutterFailBack flutterFailBack, String callerName) {
        if (FlutterEngineLoader.initEngineBlocking()) {
            // The fragment is obtained through the registered FlutterInterface instance from the
            // full URI string; a null result counts as a float-mode failure.
            Fragment fragment = FlutterInterface.getInstance().getFlutterFragment(uri.toString());
            if (fragment != null) {
                StatisticsReporter.commitPagesLoadSuccess(isLazyLoad, pageName);
                DTFlutterRouter.showFlutterBottomSheet(context, uri, fragment);
                return;
            }
            // The statistic records NAV_FLOAT_FLUTTER_PAGE_ERROR while flutterFailBack receives
            // NAV_FLUTTER_PAGE_ERROR with "flutter open error: " plus the caller name.
            StatisticsReporter.commitPagesLoadFailure(isLazyLoad, pageName, "NAV_FLOAT_FLUTTER_PAGE_ERROR", "flutter float mode open error: ".concat(String.valueOf(callerName)));
            FlutterLog.log(callerName + ":isFloatMode:childFlutterFragment is null");
            if (flutterFailBack != null) {
                flutterFailBack.onFailBack("NAV_FLUTTER_PAGE_ERROR", "flutter open error: " + callerName);
                return;
            }
            return;
        }
        StatisticsReporter.commitPagesLoadFailure(isLazyLoad, pageName, "ENGINE_INIT_ERROR", "engine_init_error:".concat(String.valueOf(callerName)));
        if (flutterFailBack != null) {
            flutterFailBack.onFailBack("ENGINE_INIT_ERROR", "engine_init_error:".concat(String.valueOf(callerName)));
        }
    }

    /**
     * decode is passed to getDecodedQuery. openFlutterPageByOriginUrl passes false and navFlutterPage
     * passes true.
     */
    private void routeToFlutterPage(Context context, Map<String, Object> map, final boolean isLazyLoad, boolean decode, final FlutterFailBack flutterFailBack) {
        final String pageName = FlutterUriUtils.getPageName(map);
        Map<String, Object> decodedQuery = FlutterUriUtils.getDecodedQuery(map, decode);
        // Success and failure are recorded only when DTFlutterRouter reports back through this
        // callback, not when the call is made.
        DTFlutterRouter.openFlutterPage(context, pageName, FlutterUriUtils.getUniqueId(map), decodedQuery, FlutterUriUtils.isFadeIn(map), new DTFlutterRouter.FlutterPageLoadCallback() {
            public final void onSuccess() {
                StatisticsReporter.commitPagesLoadSuccess(isLazyLoad, pageName);
            }

            public final void onFailure(String errorCode, String errorMsg) {
                StatisticsReporter.commitPagesLoadFailure(isLazyLoad, pageName, errorCode, errorMsg);
                if (flutterFailBack != null) {
                    flutterFailBack.onFailBack(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Same dispatch as openFlutterPageByOriginUrl, but the query is decoded, and routing or
     * engine-init failures are also passed to flutterFailBack when it is non-null.
     */
    @Override
    public final void navFlutterPage(final Context context, Uri uri, final FlutterFailBack flutterFailBack) {
        final Map<String, Object> queryParams = FlutterUriUtils.getQueryParams(uri);
        final String pageName = FlutterUriUtils.getPageName(queryParams);
        final boolean isLazyLoad = !FlutterEngineManager.getInstance().initialized.get();
        if (FlutterUriUtils.isFloatMode(queryParams)) {
            openFlutterFragment(context, uri, isLazyLoad, pageName, flutterFailBack, "navFlutterPage");
            return;
        }
        if (FlutterUriUtils.isModalMode(queryParams)) {
            openFlutterPage(context, uri, isLazyLoad, pageName, flutterFailBack, "navFlutterPage");
            return;
        }
        // As in openFlutterPageByOriginUrl, the async path returns at once and any failure reaches
        // flutterFailBack from the callback.
        if (FlutterConfig.isActivityInitAsyncEnabled()) {
            FlutterEngineLoader.initEngineAsync(new EngineInitCallbackAdapter() {
                @Override
                public final void onEngineInitSuccess() {
                    FlutterImpl.this.routeToFlutterPage(context, queryParams, isLazyLoad, true, flutterFailBack);
                }

                @Override
                public final void onEngineInitException(String errorCode, String errorMsg) {
                    StatisticsReporter.commitPagesLoadFailure(isLazyLoad, pageName, errorCode, errorMsg);
                    if (flutterFailBack != null) {
                        flutterFailBack.onFailBack(errorCode, errorMsg);
                    }
                }
            });
            return;
        }
        if (FlutterEngineLoader.initEngineBlocking()) {
            routeToFlutterPage(context, queryParams, isLazyLoad, true, flutterFailBack);
            return;
        }
        StatisticsReporter.commitPagesLoadFailure(isLazyLoad, pageName, "ENGINE_INIT_ERROR", "engine_init_error:navFlutterPage");
        if (flutterFailBack != null) {
            flutterFailBack.onFailBack("ENGINE_INIT_ERROR", "engine_init_error:navFlutterPage");
        }
    }

    @Override
    public final void handleLanguageChanged(Locale locale) {
        // A null locale falls back to the app's locale setting; if that is also null the method
        // returns without initialising the engine or recording anything.
        if (locale == null) {
            locale = AppContextHolder.getInstance().localeSetting.getLocale();
            if (locale == null) {
                return;
            }
        }
        // The event payload is a single entry, e.g. Locale("zh", "CN") gives {"lang": "zh_CN"} by
        // Locale.toString.
        HashMap hashMap = new HashMap(1);
        hashMap.put("lang", locale.toString());
        boolean isLazyLoad = !FlutterEngineManager.getInstance().initialized.get();
        // The engine is initialised blocking before dispatch, so this call can start the engine;
        // success and failure are recorded as API calls named handleLanguageChanged.
        if (FlutterEngineLoader.initEngineBlocking()) {
            FlutterEventDispatcher.getInstance().dispatchEvent("language_changed", hashMap);
            StatisticsReporter.commitApiCallSuccess(isLazyLoad, "handleLanguageChanged");
            return;
        }
        StatisticsReporter.commitApiCallFailure(isLazyLoad, "handleLanguageChanged", "ENGINE_INIT_ERROR", "engine_init_error");
    }


    @Override
    public final Fragment getFlutterFragment(String str) {
        // Builds the fragment with statusBarFetched false.
        return getFlutterFragment(str, false);
    }

    @Override
    public final boolean isFlutterFragmentScrolled(Fragment fragment) {
        // Any fragment that is not a DTFlutterFragment counts as not scrolled; otherwise any
        // scrollOffset other than 0.0 counts as scrolled.
        return (fragment instanceof DTFlutterFragment) && ((DTFlutterFragment) fragment).scrollOffset != 0.0d;
    }

    /**
     * A null or empty URL returns null without initialising the engine or recording a statistic.
     * It also returns null when engine init fails. statusBarFetched is copied onto the new
     * fragment.
     */
    @Override
    public final Fragment getFlutterFragment(String url, boolean statusBarFetched) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, Object> queryParams = FlutterUriUtils.getQueryParams(Uri.parse(url));
        String pageName = FlutterUriUtils.getPageName(queryParams);
        // The query is always decoded here, matching navFlutterPage rather than
        // openFlutterPageByOriginUrl.
        Map<String, Object> decodedQuery = FlutterUriUtils.getDecodedQuery(queryParams, true);
        String uniqueId = FlutterUriUtils.getUniqueId(queryParams);
        boolean isLazyLoad = !FlutterEngineManager.getInstance().initialized.get();
        if (FlutterEngineLoader.initEngineBlocking()) {
            // Success is recorded before the fragment is created, once engine init has succeeded.
            StatisticsReporter.commitApiCallSuccess(isLazyLoad, "getFlutterFragment");
            FlutterEngineManager.getInstance();
            DTFlutterFragment createFragment = FlutterEngineManager.createFragment(pageName, decodedQuery, uniqueId);
            createFragment.statusBarFetched = statusBarFetched;
            return createFragment;
        }
        StatisticsReporter.commitApiCallFailure(isLazyLoad, "getFlutterFragment", "ENGINE_INIT_ERROR", "engine_init_error");
        return null;
    }

    @Override
    public void init(Application application) {
        // All four points share the module name Flutter_Hummer and one measure, "result"; they
        // differ only in their dimensions.
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        MeasureSet create = MeasureSet.create();
        create.addMeasure("result");
        DimensionSet create2 = DimensionSet.create();
        create2.addDimension("errorCode");
        create2.addDimension("errorMsg");
        // Both engine-init points carry just errorCode and errorMsg.
        statistics.register("Flutter_Hummer", "FlutterEnginePreLoadInit", create2, create);
        statistics.register("Flutter_Hummer", "FlutterEngineLazyLoadInit", create2, create);
        DimensionSet create3 = DimensionSet.create();
        create3.addDimension("errorCode");
        create3.addDimension("errorMsg");
        create3.addDimension("isLazyLoad");
        create3.addDimension("flutterPageName");
        // Page loads add isLazyLoad and flutterPageName to the error dimensions.
        statistics.register("Flutter_Hummer", "FlutterPagesLoad", create3, create);
        DimensionSet create4 = DimensionSet.create();
        create4.addDimension("errorCode");
        create4.addDimension("errorMsg");
        create4.addDimension("flutterApi");
        create4.addDimension("isLazyLoad");
        // API calls add flutterApi and isLazyLoad, matching the names passed by getFlutterFragment
        // and handleLanguageChanged.
        statistics.register("Flutter_Hummer", "FlutterApiCall", create4, create);
    }

    @Override
    public void onApplicationCreate() {
    }
}
