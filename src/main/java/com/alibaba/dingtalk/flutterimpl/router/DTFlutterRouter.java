/*
 * Handles FlutterBoost navigation requests and offers static helpers that open Flutter pages as an
 * activity, a dialog or a bottom sheet. Native routes become a URI with the route params appended
 * as query parameters, handed to the main module's openUri and, if that returns false, to the web
 * view. Flutter routes start DTFlutterActivity with the page, params, unique id and fade flag as
 * intent extras. popRoute returns false for every route.
 */
package com.alibaba.dingtalk.flutterimpl.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.dingtalk.flutterimpl.container.DTFlutterActivity;
import com.alibaba.dingtalk.flutterimpl.container.DTFlutterBottomSheetDialogFragment;
import com.alibaba.dingtalk.flutterimpl.container.DTFlutterDialogFragment;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.utils.CommonUtils;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import unnamed.FlutterLog;
import unnamed.FlutterRoute;

public final class DTFlutterRouter implements FlutterBoostDelegate {

    @Override
    public final void pushNativeRoute(FlutterRoute options) {
        if (options != null) {
            Uri.Builder uri = Uri.parse(options.getUrl()).buildUpon();
            Map<String,Object> params = options.getParams();
            if (!params.isEmpty()) {
                Iterator iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, Object> next = (Entry)iterator.next();
                    // appendQueryParameter adds to any existing query, so a repeated key appears
                    // twice. Non-null values are sent as their toString; null values are left out.
                    if (next.getValue() != null) {
                        uri.appendQueryParameter(next.getKey(), next.getValue().toString());
                    }
                }
            }
            Uri build = uri.build();
            // When openUri returns false, the same URI is handed to the web view as a string.
            if (!MainModuleInterface.getInstance().openUri(FlutterBoost.a().d(), build, null)) {
                WebViewInterface.getInstance().openUrl(FlutterBoost.a().d(), build.toString(), "");
            }
        }
    }

    @Override
    public final void pushFlutterRoute(FlutterRoute options) {
        // Any exception here, such as from null options, is swallowed, so a failed push is silent.
        try {
            openFlutterPage(FlutterBoost.a().d(), options.getUrl(), options.getUniqueId(), options.getParams(), false, null);
        } catch (Exception unused) {
        }
    }

    @Override
    public final boolean popRoute(FlutterRoute options) {
        return false;
    }

    /**
     * On success the callback hears onSuccess after startActivity returns; anything thrown,
     * including a params map that is not Serializable, gives onFailure with code openPageError and
     * the exception message, which may be null.
     */
    public static void openFlutterPage(Context context, String url, String uniqueId, Map<String, Object> params, boolean externalFadeinFlag, FlutterPageLoadCallback callback) {
        String page = url;
        try {
            Intent intent = new Intent(context, DTFlutterActivity.class);
            intent.putExtra("f_page", page);
            intent.putExtra("f_query", (Serializable) params);
            intent.putExtra("ext_fade_in", externalFadeinFlag);
            intent.putExtra("f_unique_id", uniqueId);
            context.startActivity(intent);
            FlutterLog.log("navToFlutterPage#startActivity, url: ".concat(String.valueOf(page)));
            // With the fade flag set and an Activity context, the default transition is replaced
            // by none (0, 0).
            if (externalFadeinFlag && (context instanceof Activity)) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Throwable t) {
            if (callback != null) {
                callback.onFailure("openPageError", t.getMessage());
            }
            FlutterLog.logDetail("openFlutterPage err=", CommonUtils.getStackMsg(t));
        }
    }

    /**
     * A null context or URI, or a context that is not a FragmentActivity, does nothing; the URI is
     * passed on as a string.
     */
    public static void showFlutterBottomSheet(Context context, Uri uri, Fragment fragment) {
        if (context == null) {
            return;
        }
        if (uri == null) {
            return;
        }
        if (context instanceof FragmentActivity) {
            DTFlutterBottomSheetDialogFragment.showFlutterBottomSheet((FragmentActivity)context, uri.toString(), fragment);
        }
    }

    public static void showFlutterDialog(Context context, Uri uri) {
        if (context == null) {
            return;
        }
        if (uri == null) {
            return;
        }
        if (context instanceof FragmentActivity) {
            // Reuse or reshowing of an existing dialog is decided inside
            // DTFlutterDialogFragment.showFlutterDialog.
            DTFlutterDialogFragment.showFlutterDialog((FragmentActivity)context, uri.toString());
        }
    }

    public interface FlutterPageLoadCallback {
        void onFailure(String errorCode, String errorMsg);

        void onSuccess();
    }
}
