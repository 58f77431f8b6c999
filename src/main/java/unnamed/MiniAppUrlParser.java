/*
 * Turns a parsed mini-app link into an AliPayMiniParseUrlResult and starts the mini-app host with
 * it through the H5ActivityProvider. The two Runnable tasks capture everything they need at
 * construction. When run, they build the result and call start. The Tango task first writes
 * ddCombined into the extras, so the value reaches both the result build and the launch intent.
 * When no provider is registered or the result has no app id, start opens the fallback instead.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.lightapp.runtime.nav.model.AliPayMiniParseUrlResult;
import com.alibaba.lightapp.runtime.nav.model.CommonParseUrlResult;

import dingtalk.alipay.mobile.nebula.provider.H5ActivityProvider;
import dingtalk.alipay.mobile.nebula.util.H5Utils;

/** Starts mini apps from their links: the link's app and page go to a host activity. */
public final class MiniAppUrlParser {
    private MiniAppUrlParser() {
    }

    /** The link's package-page result: its app, micro app and agent ids and page. */
    public static AliPayMiniParseUrlResult buildAliPayResult(String originUrl, CommonParseUrlResult parsed,
            String pVersion, String packageType, Bundle bundle) {
        AliPayMiniParseUrlResult result = new AliPayMiniParseUrlResult();
        Uri uri = Uri.parse(originUrl);
        // Values already parsed win for app id, page and version, and only without them are app id
        // and page read from the link's query. For example, a query of miniAppId=123&page=index
        // with parsed null gives 123, index and a null version.
        result.miniAppId = parsed != null ? parsed.miniAppId : uri.getQueryParameter("miniAppId");
        result.page = parsed != null ? parsed.page : uri.getQueryParameter("page");
        result.ddVersion = parsed != null ? parsed.ddVersion : null;
        // Fallback, ddAppId and ddAgentId always come from the link's own query, whatever parsed
        // holds.
        result.fallbackUrl = uri.getQueryParameter("fallbackUrl");
        result.ddAppId = uri.getQueryParameter("ddAppId");
        result.ddAgentId = uri.getQueryParameter("ddAgentId");
        result.packageType = packageType;
        result.pVersion = pVersion;
        return result;
    }

    /** Hands the link's app to the mini-app host; without one the link's fallback opens. */
    public static void start(Context context, AliPayMiniParseUrlResult result, Bundle bundle, String url) {
        Object provider = H5Utils.getProvider(H5ActivityProvider.class.getName());
        // The provider is looked up by class name, so a missing or differently typed registration
        // and a result without an app id both end in the fallback.
        if (!(provider instanceof H5ActivityProvider) || result.miniAppId == null) {
            ActivityLauncher.openFallback(context, bundle);
            return;
        }
        Intent intent = new Intent();
        // The caller's extras go in first so that the keys set below overwrite any same-named ones
        // from the bundle.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("appId", result.miniAppId);
        intent.putExtra("page", result.page);
        intent.putExtra("ddOriginUrl", url);
        intent.putExtra("packageType", result.packageType);
        ((H5ActivityProvider) provider).handlerStartActivity(context, intent);
    }

    /** Starts a mini app of the older (package) container. */
    public static final class APMiniAppTask implements Runnable {
        final long startTime;
        final Context context;
        final String originUrl;
        final CommonParseUrlResult parsed;
        final String pVersion;
        final String packageType;
        final Bundle bundle;
        final String url;

        public APMiniAppTask(long startTime, Context context, String originUrl, CommonParseUrlResult parsed,
                String pVersion, String packageType, Bundle bundle, String url) {
            this.startTime = startTime;
            this.context = context;
            this.originUrl = originUrl;
            this.parsed = parsed;
            this.pVersion = pVersion;
            this.packageType = packageType;
            this.bundle = bundle;
            this.url = url;
        }

        @Override
        public void run() {
            // No ddCombined is added here, unlike the Tango task.
            start(context, buildAliPayResult(originUrl, parsed, pVersion, packageType, bundle), bundle, url);
        }
    }

    /** Starts a mini app of the newer container, marked as combined when the link says so. */
    public static final class TangoMiniAppTask implements Runnable {
        final long startTime;
        final String ddCombined;
        final String originUrl;
        final Context context;
        final CommonParseUrlResult parsed;
        final String pVersion;
        final String packageType;
        final Bundle bundle;
        final String url;

        public TangoMiniAppTask(long startTime, String ddCombined, String originUrl, Context context,
                CommonParseUrlResult parsed, String pVersion, String packageType, Bundle bundle, String url) {
            this.startTime = startTime;
            this.ddCombined = ddCombined;
            this.originUrl = originUrl;
            this.context = context;
            this.parsed = parsed;
            this.pVersion = pVersion;
            this.packageType = packageType;
            this.bundle = bundle;
            this.url = url;
        }

        @Override
        public void run() {
            // A non-null caller bundle is changed in place. The same extras object is passed to
            // both steps, so the launch intent carries ddCombined.
            Bundle extras = bundle != null ? bundle : new Bundle();
            extras.putString("ddCombined", ddCombined);
            start(context, buildAliPayResult(originUrl, parsed, pVersion, packageType, extras), extras, url);
        }
    }
}
