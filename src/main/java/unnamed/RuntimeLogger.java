package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.lightapp.runtime.fragment.ImmerseCtnrInstance;
import com.alibaba.lightapp.runtime.immerse.IImmerseContainer;
import com.alibaba.lightapp.runtime.immerse.IImmerseCtnrDelegate;
import com.alibaba.wukong.Callback;

/** Immersive-container helpers of the navigator and its log. */
public final class RuntimeLogger {
    public static final int CODE_NO_CALLBACK = 1;
    public static final int CODE_BUNDLE_NULL = 2;
    public static final int CODE_URL_EMPTY = 3;
    public static final int CODE_APPLINK_ERROR = 4;

    private static final String MODULE = "mini_immerse";

    private RuntimeLogger() {
    }

    /**
     * Opens the url in an immersive container over the host screen's content; 1 when the container
     * is on its way, 0 when it failed at once (the link then opens the usual way).
     */
    public static int tryImmerse(Context context, Bundle bundle, String url) {
        log("RuntimeLogger", "tryImmerse ", url);
        if (!(context instanceof FragmentActivity)) {
            return 0;
        }
        final FragmentActivity activity = (FragmentActivity) context;
        Bundle args = bundle == null ? new Bundle() : new Bundle(bundle);
        args.putString("url", url);
        args.putInt("EmbedFragmentContainerId", android.R.id.content);
        final boolean[] failed = new boolean[1];
        ImmerseCtnrInstance.createInstance(activity, args, new Callback<IImmerseCtnrDelegate>() {
            @Override
            public void onSuccess(IImmerseCtnrDelegate delegate) {
                delegate.commmitView(activity, android.R.id.content, "ImmerseContainer");
            }

            @Override
            public void onException(String code, String reason) {
                failed[0] = true;
                log("RuntimeLogger", "tryImmerse failed ", code, " ", reason);
            }

            @Override
            public void onProgress(IImmerseCtnrDelegate data, int progress) {
            }
        });
        return failed[0] ? 0 : 1;
    }

    /** A link that must not be taken over by a native page: none or one without a scheme. */
    public static boolean isBlockedUri(Uri uri) {
        return uri == null || uri.getScheme() == null;
    }

    public static void log(String tag, Object... pieces) {
        MiniAppLogger.log(MODULE, tag, pieces);
    }

    public static void info(String tag, Object... pieces) {
        MiniAppLogger.info(MODULE, tag, pieces);
    }

    /** A mini-app link opens a mini app; any other url a web page. */
    public static ImmerseCtnrInstance.LaunchType parseLaunchType(String url) {
        if (url != null && (url.contains("/action/open_mini_app") || url.startsWith("dingtalk://platformapi/startapp"))) {
            return ImmerseCtnrInstance.LaunchType.MINIAPP;
        }
        return ImmerseCtnrInstance.LaunchType.WEBVIEW;
    }

    public static boolean isContainerValid(IImmerseContainer container) {
        return container != null;
    }

    public static void reportLaunchSuccess(long cost, ImmerseCtnrInstance.LaunchType type, boolean appLink, String appId) {
        info("RuntimeLogger", "immerse launch success type=", type, " applink=", appLink, " appId=", appId, " cost=", cost);
    }

    public static void reportLaunchFailure(long cost, ImmerseCtnrInstance.LaunchType type, boolean appLink, String appId, int code, String msg) {
        MiniAppLogger.error("RuntimeLogger", "immerse launch failure type=", type, " applink=", appLink, " appId=", appId,
                " code=", code, " msg=", msg, " cost=", cost);
    }
}
