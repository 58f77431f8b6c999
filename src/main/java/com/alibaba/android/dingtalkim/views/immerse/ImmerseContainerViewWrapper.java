package com.alibaba.android.dingtalkim.views.immerse;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

import unnamed.ImLogger;

/**
 * Fetches the delegate first. The sheet is built only after a successful fetch, through showSuper.
 * A null uri only logs and shows nothing.
 */
public class ImmerseContainerViewWrapper extends ImmerseContainerViewV4 {
    @Override
    public void show(FragmentActivity activity, Uri uri) {
        if (uri == null) {
            ImLogger.logInfo("ImmerseContainerViewV4","get uri is null!");
        } else {
            String urlStr = uri.toString();

            Bundle extras = new Bundle();
            extras.putString("url", urlStr);
            extras.putInt("EmbedFragmentContainerId", containerId);
            // The start of the fetch, reported later as costTime1.
            long startTime = SystemClock.uptimeMillis();
            LightAppRuntimeReverseInterface.getInterfaceImpl()
                    .getImmerseCtnrDelegate(activity, extras, new ImmerseContainerViewWrapper$1(this, activity,
                            startTime, uri));
        }

    }

    /**
     * Runs the base show without re-entering this override, which would fetch again.
     */
    void showSuper(FragmentActivity activity, Uri uri) {
        super.show(activity, uri);
    }
}
