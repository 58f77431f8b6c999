package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wukong.Callback;

import dingtalk.alipay.mobile.nebulacore.ui.H5Activity;

/** Opens web pages in the web container, with the page params as the intent's extras. */
public final class ActivityLauncher2 {

    private static final String MINI_APP_SCHEME = "dingtalk://dingtalkclient/action/open_mini_app";

    private ActivityLauncher2() {
    }

    public static void launch(Context context, Bundle params) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtras(params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the page with extra params. */
    public static void launchWithParams(Context context, Bundle bundle, Bundle params) {
        Bundle all = new Bundle(bundle);
        all.putAll(params);
        launch(context, all);
    }

    /** The link's query params as page params. */
    public static Bundle buildParams(Uri uri) {
        Bundle params = new Bundle();
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.putString(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }

    /** Opens the fallback of a link that cannot open: its fallbackUrl param, else the link itself. */
    public static void openFallback(Context context, Bundle bundle) {
        String url = bundle.getString("url");
        Uri uri = url == null ? null : Uri.parse(url);
        String fallback = uri != null && uri.isHierarchical() ? uri.getQueryParameter("fallbackUrl") : null;
        Bundle params = new Bundle(bundle);
        if (!TextUtils.isEmpty(fallback)) {
            params.putString("url", fallback);
        }
        launch(context, params);
    }

    /** Whether the link opens a mini app: the client scheme, or an http page wrapping one. */
    public static boolean isMiniAppUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith(MINI_APP_SCHEME)) {
            return true;
        }
        Uri uri = Uri.parse(url);
        return uri.isHierarchical() && uri.getScheme() != null && uri.getScheme().startsWith("http")
                && (uri.getQueryParameter("mini_app_scheme") != null || uri.getQueryParameter("micro_app_scheme") != null);
    }

    /** The link with surrounding blanks removed. */
    public static String getMiniAppUrl(String url) {
        return url == null ? null : url.trim();
    }

    /** Whether the link is a document page (served from a "docs." host). */
    public static boolean isDocPageUrl(String url) {
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        return uri != null && uri.getHost() != null && uri.getHost().startsWith("docs.")
                && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()));
    }

    public static void openDocPage(Context context, String url) {
        Bundle params = new Bundle();
        params.putString("url", url);
        launch(context, params);
    }

    /**
     * Resolves an app link and opens what it names: a page's home url in the web container, a
     * mini app through the navigator; when it cannot be resolved, its fallback.
     */
    public static void openAppLink(final Context context, final String url) {
        AppLinkHandler.handleAppLink(url, context, new Callback<AppLinkInfo>() {
            @Override
            public void onSuccess(final AppLinkInfo info) {
                MainThreadHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bundle params = new Bundle();
                        if (info instanceof MiniAppLinkInfo) {
                            params.putString("url", ((MiniAppLinkInfo) info).url);
                            RuntimeNavigator.open(context, params);
                            return;
                        }
                        String homeUrl = info instanceof AppLinkOpenInfo ? ((AppLinkOpenInfo) info).homeUrl
                                : info instanceof AppLinkPageInfo ? ((AppLinkPageInfo) info).homeUrl : null;
                        params.putString("url", TextUtils.isEmpty(homeUrl) ? info.getFallbackUrl() : homeUrl);
                        if (!TextUtils.isEmpty(params.getString("url"))) {
                            launch(context, params);
                        }
                    }
                });
            }

            @Override
            public void onException(String code, String reason) {
                final Bundle params = new Bundle();
                params.putString("url", url);
                MainThreadHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openFallback(context, params);
                    }
                });
            }

            @Override
            public void onProgress(AppLinkInfo info, int progress) {
            }
        });
    }
}
