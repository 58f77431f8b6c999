package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.dso.DynamicSoManager;

import java.util.List;

/**
 * Result of loading the library at index of soNames: on success the next one is loaded, and after
 * the last the caller hears success; a failure ends the chain. The loading dialog closes at the
 * end either way.
 */
final class LiveDolphinDynamicSoLoadCallback extends LiveDynamicSoUtils.DynamicSoLoadCallbackAdapter {
    final int index;
    final List<String> soNames;
    final Activity activity;
    final DynamicSoManager.OnDynamicSoLoadCallback callback;
    final boolean isContainGraySo;
    final String soName;

    LiveDolphinDynamicSoLoadCallback(int index, List<String> soNames, Activity activity,
            DynamicSoManager.OnDynamicSoLoadCallback callback, boolean isContainGraySo, String soName) {
        this.index = index;
        this.soNames = soNames;
        this.activity = activity;
        this.callback = callback;
        this.isContainGraySo = isContainGraySo;
        this.soName = soName;
    }

    @Override
    public void onSuccess(Object result) {
        if (index + 1 < soNames.size()) {
            LiveDynamicSoUtils.loadSoWithLoading(activity, index + 1, callback, isContainGraySo);
            return;
        }
        LiveDynamicSoUtils.hideLoadingDialog(activity);
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onException(String code, String reason) {
        LiveLogger.log("LiveDynamicSoUtils-load ", soName, " failed, code=", code, "; reason=", reason);
        LiveDynamicSoUtils.hideLoadingDialog(activity);
        if (callback != null) {
            callback.onException(code, reason);
        }
    }
}
