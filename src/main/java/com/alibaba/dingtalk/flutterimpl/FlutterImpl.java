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
import unnamed.StatisticsReporter2;

@RegisterPlugin("module_flutter_impl")
public class FlutterImpl extends FlutterInterface {

    /**
     * Runs only when engine pre-init is enabled. Failures are reported under
     * FlutterEnginePreLoadInit, with an empty string in place of a null or empty code or message.
     */
    @Override
    public final void preloadEngine() {
        if (!FlutterConfig.isEnginePreInitEnabled()) {
            return;
        }
        FlutterEngineManager.getInstance().initEngine(false, new EngineInitCallbackAdapter() {
            @Override
            public final void onEngineInitSuccess() {
                super.onEngineInitSuccess();
            }

            @Override
            public final void onEngineInitException(String str, String str2) {
                super.onEngineInitException(str, str2);
                StatisticsReporter2.commitResult("FlutterEnginePreLoadInit", false, TextUtils.isEmpty(str) ? "" : str, TextUtils.isEmpty(str2) ? "" : str2);
            }
        });
    }

    /**
     * Checked in order: float mode, then modal mode, then a normal route. Float and modal always
     * initialise the engine blocking, even when async init is enabled. z records whether the
     * engine was still uninitialised when the call arrived, and is captured before any init below
     * can change it.
     */
    @Override
    public final void openFlutterPageByOriginUrl(final Context context, Uri uri) {
        final Map<String, Object> queryParams = FlutterUriUtils.getQueryParams(uri);
        final String pageName = FlutterUriUtils.getPageName(queryParams);
        final boolean z = !FlutterEngineManager.getInstance().initialized.get();
        if (FlutterUriUtils.isFloatMode(queryParams)) {
            openFlutterFragment(context, uri, z, pageName, null, "openFlutterPageByOriginUrl");
            return;
        }
        if (FlutterUriUtils.isModalMode(queryParams)) {
            openFlutterPage(context, uri, z, pageName, null, "openFlutterPageByOriginUrl");
            return;
        }
        // In the async path, routing happens in the callback. A failure is only reported, because
        // this method has no failure callback.
        if (FlutterConfig.isActivityInitAsyncEnabled()) {
            FlutterEngineLoader.initEngineAsync(new EngineInitCallbackAdapter() {
                @Override
                public final void onEngineInitSuccess() {
                    FlutterImpl.this.routeToFlutterPage(context, queryParams, z, false, null);
                }

                @Override
                public final void onEngineInitException(String str, String str2) {
                    StatisticsReporter2.commitPagesLoadFailure(z, pageName, str, str2);
                }
            });
            return;
        }
        // The blocking init runs on the calling thread.
        if (FlutterEngineLoader.initEngineBlocking()) {
            routeToFlutterPage(context, queryParams, z, false, null);
            return;
        }
        StatisticsReporter2.commitPagesLoadFailure(z, pageName, "ENGINE_INIT_ERROR", "engine_init_error:openFlutterPageByOriginUrl");
    }

    /**
     * Page load statistics are recorded only after the engine is ready.
     */
    private static void openFlutterPage(Context context, Uri uri, boolean z, String str, FlutterFailBack flutterFailBack, String str2) {
        if (FlutterEngineLoader.initEngineBlocking()) {
            StatisticsReporter2.commitPagesLoadSuccess(z, str);
            DTFlutterRouter.showFlutterDialog(context, uri);
            return;
        }
        StatisticsReporter2.commitPagesLoadFailure(z, str, "ENGINE_INIT_ERROR", "engine_init_error:".concat(String.valueOf(str2)));
        if (flutterFailBack != null) {
            flutterFailBack.onFailBack("ENGINE_INIT_ERROR", "engine_init_error:".concat(String.valueOf(str2)));
        }
    }

    /**
     * getFlutterFragment initialises the engine and records its own API-call statistic, so a
     * float-mode open records both that and a page load result.
     */
    private static void openFlutterFragment(Context context, Uri uri, boolean z, String str, FlutterFailBack flutterFailBack, String str2) {
        if (FlutterEngineLoader.initEngineBlocking()) {
            Fragment fragment = FlutterInterface.getInstance().getFlutterFragment(uri.toString());
            if (fragment != null) {
                StatisticsReporter2.commitPagesLoadSuccess(z, str);
                DTFlutterRouter.showFlutterBottomSheet(context, uri, fragment);
                return;
            }
            StatisticsReporter2.commitPagesLoadFailure(z, str, "NAV_FLOAT_FLUTTER_PAGE_ERROR", "flutter float mode open error: ".concat(String.valueOf(str2)));
            FlutterLog.log(str2 + ":isFloatMode:childFlutterFragment is null");
            // The code passed to the callback, NAV_FLUTTER_PAGE_ERROR, differs from the one
            // recorded in statistics.
            if (flutterFailBack != null) {
                flutterFailBack.onFailBack("NAV_FLUTTER_PAGE_ERROR", "flutter open error: " + str2);
                return;
            }
            return;
        }
        StatisticsReporter2.commitPagesLoadFailure(z, str, "ENGINE_INIT_ERROR", "engine_init_error:".concat(String.valueOf(str2)));
        if (flutterFailBack != null) {
            flutterFailBack.onFailBack("ENGINE_INIT_ERROR", "engine_init_error:".concat(String.valueOf(str2)));
        }
    }

    /**
     * z2 is passed to getDecodedQuery. openFlutterPageByOriginUrl passes false and navFlutterPage
     * passes true.
     */
    private void routeToFlutterPage(Context context, Map<String, Object> map, final boolean z, boolean z2, final FlutterFailBack flutterFailBack) {
        final String pageName = FlutterUriUtils.getPageName(map);
        Map<String, Object> decodedQuery = FlutterUriUtils.getDecodedQuery(map, z2);
        DTFlutterRouter.openFlutterPage(context, pageName, FlutterUriUtils.getUniqueId(map), decodedQuery, FlutterUriUtils.isFadeIn(map), new DTFlutterRouter.FlutterPageLoadCallback() {
            public final void onSuccess() {
                StatisticsReporter2.commitPagesLoadSuccess(z, pageName);
            }

            public final void onFailure(String str, String str2) {
                StatisticsReporter2.commitPagesLoadFailure(z, pageName, str, str2);
                if (flutterFailBack != null) {
                    flutterFailBack.onFailBack(str, str2);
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
        final boolean z = !FlutterEngineManager.getInstance().initialized.get();
        if (FlutterUriUtils.isFloatMode(queryParams)) {
            openFlutterFragment(context, uri, z, pageName, flutterFailBack, "navFlutterPage");
            return;
        }
        if (FlutterUriUtils.isModalMode(queryParams)) {
            openFlutterPage(context, uri, z, pageName, flutterFailBack, "navFlutterPage");
            return;
        }
        if (FlutterConfig.isActivityInitAsyncEnabled()) {
            FlutterEngineLoader.initEngineAsync(new EngineInitCallbackAdapter() {
                @Override
                public final void onEngineInitSuccess() {
                    FlutterImpl.this.routeToFlutterPage(context, queryParams, z, true, flutterFailBack);
                }

                @Override
                public final void onEngineInitException(String str, String str2) {
                    StatisticsReporter2.commitPagesLoadFailure(z, pageName, str, str2);
                    if (flutterFailBack != null) {
                        flutterFailBack.onFailBack(str, str2);
                    }
                }
            });
            return;
        }
        if (FlutterEngineLoader.initEngineBlocking()) {
            routeToFlutterPage(context, queryParams, z, true, flutterFailBack);
            return;
        }
        StatisticsReporter2.commitPagesLoadFailure(z, pageName, "ENGINE_INIT_ERROR", "engine_init_error:navFlutterPage");
        if (flutterFailBack != null) {
            flutterFailBack.onFailBack("ENGINE_INIT_ERROR", "engine_init_error:navFlutterPage");
        }
    }

    /**
     * A null locale falls back to the app setting. If that is also null, nothing is dispatched and
     * no statistic is recorded.
     */
    @Override
    public final void handleLanguageChanged(Locale locale) {
        if (locale == null) {
            locale = AppContextHolder.getInstance().localeSetting.getLocale();
            if (locale == null) {
                return;
            }
        }
        HashMap hashMap = new HashMap(1);
        hashMap.put("lang", locale.toString());
        boolean z = !FlutterEngineManager.getInstance().initialized.get();
        if (FlutterEngineLoader.initEngineBlocking()) {
            FlutterEventDispatcher.getInstance().dispatchEvent("language_changed", hashMap);
            StatisticsReporter2.commitApiCallSuccess(z, "handleLanguageChanged");
            return;
        }
        StatisticsReporter2.commitApiCallFailure(z, "handleLanguageChanged", "ENGINE_INIT_ERROR", "engine_init_error");
    }


    @Override
    public final Fragment getFlutterFragment(String str) {
        return getFlutterFragment(str, false);
    }

    /**
     * Only a DTFlutterFragment can count as scrolled. It does when its scroll offset is nonzero.
     */
    @Override
    public final boolean isFlutterFragmentScrolled(Fragment fragment) {
        return (fragment instanceof DTFlutterFragment) && ((DTFlutterFragment) fragment).scrollOffset != 0.0d;
    }

    /**
     * A null or empty URL returns null without initialising the engine or recording a statistic.
     * It also returns null when engine init fails. z is copied into statusBarFetched on the new
     * fragment.
     */
    @Override
    public final Fragment getFlutterFragment(String str, boolean z) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Map<String, Object> queryParams = FlutterUriUtils.getQueryParams(Uri.parse(str));
        String pageName = FlutterUriUtils.getPageName(queryParams);
        Map<String, Object> decodedQuery = FlutterUriUtils.getDecodedQuery(queryParams, true);
        String uniqueId = FlutterUriUtils.getUniqueId(queryParams);
        boolean z2 = !FlutterEngineManager.getInstance().initialized.get();
        if (FlutterEngineLoader.initEngineBlocking()) {
            StatisticsReporter2.commitApiCallSuccess(z2, "getFlutterFragment");
            FlutterEngineManager.getInstance();
            DTFlutterFragment createFragment = FlutterEngineManager.createFragment(pageName, decodedQuery, uniqueId);
            createFragment.statusBarFetched = z;
            return createFragment;
        }
        StatisticsReporter2.commitApiCallFailure(z2, "getFlutterFragment", "ENGINE_INIT_ERROR", "engine_init_error");
        return null;
    }

    /**
     * Registers the statistic points used by the reporters, and should run before they record
     * anything. All points share the single "result" measure. Both engine-init points share the
     * same errorCode/errorMsg dimensions.
     */
    @Override
    public void init(Application application) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        MeasureSet create = MeasureSet.create();
        create.addMeasure("result");
        DimensionSet create2 = DimensionSet.create();
        create2.addDimension("errorCode");
        create2.addDimension("errorMsg");
        statistics.register("Flutter_Hummer", "FlutterEnginePreLoadInit", create2, create);
        statistics.register("Flutter_Hummer", "FlutterEngineLazyLoadInit", create2, create);
        DimensionSet create3 = DimensionSet.create();
        create3.addDimension("errorCode");
        create3.addDimension("errorMsg");
        create3.addDimension("isLazyLoad");
        create3.addDimension("flutterPageName");
        statistics.register("Flutter_Hummer", "FlutterPagesLoad", create3, create);
        DimensionSet create4 = DimensionSet.create();
        create4.addDimension("errorCode");
        create4.addDimension("errorMsg");
        create4.addDimension("flutterApi");
        create4.addDimension("isLazyLoad");
        statistics.register("Flutter_Hummer", "FlutterApiCall", create4, create);
    }

    @Override
    public void onApplicationCreate() {
    }
}
