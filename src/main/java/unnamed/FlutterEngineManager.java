package unnamed;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.dingtalk.flutterimpl.container.DTFlutterFragment;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigFetcher;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigObject;
import com.alibaba.dingtalk.flutterimpl.router.DTFlutterRouter;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts the Flutter engine once, with the app's router, and builds the fragments of Flutter pages.
 */
public final class FlutterEngineManager {

    private static final FlutterEngineManager INSTANCE = new FlutterEngineManager();
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public static FlutterEngineManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the engine unless it runs already or the engine switch is off; after a start the
     * pages' global config is fetched. lazyLoad tells a start on first use from a preload.
     */
    public synchronized void initEngine(boolean lazyLoad, EngineInitCallbackAdapter callback) {
        if (initialized.get()) {
            callback.onEngineInitSuccess();
            return;
        }
        if (!FlutterConfig.isEngineInitEnabled()) {
            callback.onEngineInitException("ENGINE_INIT_DISABLED", "flutter engine init is switched off");
            return;
        }
        Application application = AppContextHolder.getInstance().getApplication();
        if (application == null) {
            callback.onEngineInitException("ENGINE_INIT_ERROR", "no application");
            return;
        }
        FlutterBoost.a().setup(application, new DTFlutterRouter());
        initialized.set(true);
        StatisticsReporter.commitResult(lazyLoad ? "FlutterEngineLazyLoadInit" : "FlutterEnginePreLoadInit", true, "", "");
        FlutterPageConfigFetcher.fetchEngineInitConfig(new FlutterPageConfigFetcher.PageConfigFetchCallback() {
            @Override
            public void onSuccess(FlutterPageConfigObject pageConfig) {
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                FlutterLog.log("engine init config: " + errorCode + ", " + errorMsg);
            }
        });
        callback.onEngineInitSuccess();
    }

    /** The fragment of a Flutter page, with its query and unique id as arguments. */
    public static DTFlutterFragment createFragment(String pageName, Map<String, Object> query, String uniqueId) {
        DTFlutterFragment fragment = new DTFlutterFragment();
        Bundle args = new Bundle();
        args.putString(FlutterBoostFragment.ARG_URL, pageName);
        args.putSerializable(FlutterBoostFragment.ARG_URL_PARAM,
                query instanceof Serializable ? (Serializable) query : new HashMap<>(query == null ? new HashMap<String, Object>() : query));
        args.putString(FlutterBoostFragment.ARG_UNIQUE_ID, uniqueId);
        fragment.setArguments(args);
        return fragment;
    }
}
