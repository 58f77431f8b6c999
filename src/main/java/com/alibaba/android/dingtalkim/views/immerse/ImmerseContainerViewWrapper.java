/*
 * Fetches the page delegate from the light-app runtime before anything is built, then hands it to
 * the parent container's show on the UI thread. The URL and container id go to the runtime in a
 * Bundle. The callback checks the result and whether the activity is still alive, then reports the
 * outcome to ImmerseMonitor. On success it stores the delegate and calls showSuper, so the parent
 * path commits the page and shows the sheet. The time of the fetch and of the parent show are then
 * reported together.
 */
package com.alibaba.android.dingtalkim.views.immerse;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.lightapp.runtime.immerse.IImmerseCtnrDelegate;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import unnamed.ActivityUtils;
import unnamed.ImLogger;
import unnamed.ImmerseMonitor;
import unnamed.R;
import unnamed.ResourceUtils;
import unnamed.ToastHelper;
import unnamed.UrlReporter;

public class ImmerseContainerViewWrapper extends ImmerseContainerViewV4 {
    @Override
    public void show(FragmentActivity activity, Uri uri) {
        // Nothing is built here; with a null URI nothing happens apart from the log line.
        if (uri == null) {
            ImLogger.logInfo("ImmerseContainerViewV4","get uri is null!");
        } else {
            String urlStr = uri.toString();

            Bundle extras = new Bundle();
            extras.putString("url", urlStr);
            extras.putInt("EmbedFragmentContainerId", containerId);
            // uptimeMillis is a monotonic clock, so the measured cost does not jump with
            // wall-clock changes.
            long startTime = SystemClock.uptimeMillis();
            LightAppRuntimeReverseInterface.getInterfaceImpl()
                    .getImmerseCtnrDelegate(activity, extras, new DelegateFetchCallback(this, activity,
                            startTime, uri));
        }

    }

    /**
     * The static callback class cannot call super.show itself, and calling show again would start
     * another fetch, so this forwards to the parent.
     */
    void showSuper(FragmentActivity activity, Uri uri) {
        super.show(activity, uri);
    }

    private static final class DelegateFetchCallback implements Callback<IImmerseCtnrDelegate> {
        final ImmerseContainerViewWrapper wrapper;
        final FragmentActivity activity;
        final long startTime;
        final Uri uri;

        DelegateFetchCallback(ImmerseContainerViewWrapper wrapper, FragmentActivity activity, long startTime, Uri uri) {
            this.wrapper = wrapper;
            this.activity = activity;
            this.startTime = startTime;
            this.uri = uri;
        }

        @Override
        public final void onSuccess(final IImmerseCtnrDelegate delegate) {
            // A null delegate is reported with code -1 and a finished activity with -2; in both
            // cases the sheet is never built.
            if (delegate == null) {
                ImLogger.logInfo("ImmerseContainerViewV4", "get instance null");
                ImmerseMonitor.Holder.getInstance();
                ImmerseMonitor.reportInstanceResult(false, "-1", "instance null");
            } else if (!ActivityUtils.isActivityAlive(activity)) {
                ImLogger.logInfo("ImmerseContainerViewV4", "get instance error, activity has destroyed");
                ImmerseMonitor.Holder.getInstance();
                ImmerseMonitor.reportInstanceResult(false, "-2", "activity has destroyed");
            } else {
                ImmerseMonitor.Holder.getInstance();
                ImmerseMonitor.reportInstanceResult(true, null, null);
                // Fetch cost is measured here, before the hop to the UI thread.
                final long fetchCost = SystemClock.uptimeMillis() - startTime;
                CallbackUtils.runOnUiThread(() -> applyDelegate(delegate, activity, uri, fetchCost));
            }
        }

        private void applyDelegate(final IImmerseCtnrDelegate delegate, FragmentActivity activity, Uri uri, long fetchCost) {
            long showStart = SystemClock.uptimeMillis();
            // The delegate must be stored before the parent show, which commits and shows the
            // sheet only when it finds one.
            wrapper.delegate = delegate;
            wrapper.showSuper(activity, uri);
            long showCost = SystemClock.uptimeMillis() - showStart;
            ImmerseMonitor.Holder.getInstance();
            // For a 120 ms fetch and a 30 ms show this gives costTime1:120;costTime2:30;total:150.
            String result = "costTime1:" + fetchCost + ";costTime2:" + showCost + ";total:" + (fetchCost + showCost);
            Log.e("TESTDY", result);
            UrlReporter.commit("immerse_container_cost", result, 1d);

        }

        @Override
        public final void onProgress(IImmerseCtnrDelegate instance, int progress) {
        }

        @Override
        public final void onException(String code, String info) {
            // The auth-page code gets no toast; every code is still reported and logged, and no
            // sheet exists on this path.
            if (!TextUtils.equals(code, "immerse_open_auth_page")) {
                ToastHelper.showToast(wrapper.activity, ResourceUtils.getString(R.string.dt_common_page_load_fail));
            }
            ImmerseMonitor.Holder.getInstance();
            ImmerseMonitor.reportInstanceResult(false, code, info);
            ImLogger.logStrings("ImmerseContainerViewV4", new String[]{"get instance error, code:", code, ", reason:", info});
        }
    }
}
