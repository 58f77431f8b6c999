/*
 * Makes sure the native libraries the live module needs are present and loaded before callers go
 * on. Two lists hold the library names: the default list is filled once when the class loads, and
 * a flag picks between it and the extra list in each check. Each entry point first asks a gray
 * switch and the channel, and when the normal channel may skip the check it reports success at
 * once. Otherwise a silent load runs at app launch, or a load with a dialog starts on the main
 * thread from index 0 of the chosen list and hands each result to a callback object.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.dso.DynamicSoManager;

import java.util.ArrayList;
import java.util.List;

public final class LiveDynamicSoUtils {
    /**
     * Library names checked or loaded by default; the static block below fills them in order, and
     * loadSoWithLoading reads them by index in that order.
     */
    final static List<String> defaultSoNames = new ArrayList<>();
    /**
     * Read instead of the default list whenever isContainGraySo is true.
     */
    final static List<String> extraSoNames = new ArrayList<>();

    static {
        defaultSoNames.add("TaoLive");
        defaultSoNames.add("taobaoplayer-dingtalk");
        defaultSoNames.add("taopai-ffmpeg");
    }

    public static boolean isDefaultSoReady() {
        return checkSoReady(false);
    }

    public static boolean isExtraSoReady() {
        return checkSoReady(true);
    }

    /**
     * Returns true at once when the normal-channel bypass applies. Otherwise it returns true only
     * when the manager reports every name of the chosen list ready: the first missing one gives
     * false, and an empty list gives true.
     */
    private static boolean checkSoReady(boolean isContainGraySo) {
        if (LiveGrayUtils.isNormalChannelCheckSoDisabled() && LiveEnvironment2.isNormalChannel()) {
            return true;
        }
        List<String> soList = isContainGraySo?extraSoNames:defaultSoNames;
        for (String soName : soList) {
            if (!DynamicSoManager.getInstance().isSoReady(soName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Loads only the default list, with no dialog, and forwards success or the error code and
     * reason to loadCallback; failures are also logged.
     */
    public static void checkDynamicSoOnAppLaunch(final DynamicSoManager.OnDynamicSoLoadCallback loadCallback) {
        if (LiveGrayUtils.isNormalChannelCheckSoDisabled() && LiveEnvironment2.isNormalChannel()) {
            LiveLogger.log("LiveDynamicSoUtils-checkDynamicSoOnAppLaunch: return success directly: isNormal");
            loadCallback.onSuccess(null);
        } else {
            LiveLogger.log("LiveDynamicSoUtils-checkDynamicSoOnAppLaunch");
            DynamicSoManager.getInstance().loadSoList(defaultSoNames, new DynamicSoLoadCallbackAdapter() {
                @Override
                public void onSuccess(Object result) {
                    // The manager's result is cast to Void, so any value other than null here
                    // would throw a ClassCastException.
                    Void value = (Void) result;
                    if (loadCallback != null) {
                        loadCallback.onSuccess(value);
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    LiveLogger.log("checkDynamicSoOnAppLaunch failed, code=", code, "; reason=", reason);
                    if (loadCallback != null) {
                        loadCallback.onException(code, reason);
                    }
                }
            });
        }
    }

    public static void checkDynamicSoWithLoading(final Activity activity, DynamicSoManager.OnDynamicSoLoadCallback callback) {
        checkDynamicSoWithLoadingAndGray(activity, callback, false);
    }

    /**
     * Posting to the main thread's handler means the dialog and the first load start on the UI
     * thread even when the caller is on another thread. The bypass path instead calls back
     * synchronously on the caller's thread.
     */
    public static void checkDynamicSoWithLoadingAndGray(final Activity activity, final DynamicSoManager.OnDynamicSoLoadCallback callback, final boolean isContainGraySo) {
        if (LiveGrayUtils.isNormalChannelCheckSoDisabled() && LiveEnvironment2.isNormalChannel()) {
            callback.onSuccess(null);
            return;
        }
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                loadSoWithLoading(activity, 0, callback, isContainGraySo);
            }
        });
    }

    // Loads the so at the given index of the chosen list; the loading dialog is shown before the first one.
    static void loadSoWithLoading(Activity activity, int index, DynamicSoManager.OnDynamicSoLoadCallback callback, boolean isContainGraySo) {
        // Only index 0 shows the dialog, so later steps of the same run don't open it again;
        // activities that aren't DingtalkBaseActivity, or aren't alive, get no dialog.
        if (index == 0 && activity instanceof DingtalkBaseActivity && ActivityUtils.isActivityAlive(activity)) {
            ((DingtalkBaseActivity) activity).showLoadingDialog();
        }
        List<String> soNames = isContainGraySo?extraSoNames:defaultSoNames;
        String soName = soNames.get(index);
        // Only this one name is requested here; the index, list, activity, flag and original
        // callback are all handed to the callback object that receives this load's result.
        DynamicSoManager.getInstance().loadSo(soName, new LiveDolphinDynamicSoLoadCallback(index, soNames, activity, callback, isContainGraySo, soName));
    }

    /**
     * Counterpart of the dialog shown at index 0; the alive check keeps it from touching a
     * finished activity.
     */
    static void hideLoadingDialog(Activity activity) {
        if (activity instanceof DingtalkBaseActivity && ActivityUtils.isActivityAlive(activity)) {
            ((DingtalkBaseActivity) activity).dismissLoadingDialog();
        }
    }

    /**
     * Supplies empty onStart, onProgress and onException, so subclasses need only write onSuccess,
     * which stays abstract here.
     */
    public static abstract class DynamicSoLoadCallbackAdapter implements DynamicSoManager.OnDynamicSoLoadCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(Object o, int total) {
        }

        @Override
        public void onException(String code, String reason) {
        }
    }
}
