/*
 * Intercepts URLs loaded in a web view during an auth login. When a URL's host matches the host of
 * the redirect URI that AuthLoginUtils.buildAuthLoginUrl stored, it passes that URL to the stored
 * caller package and returns a result; in every other case it returns null. A successful
 * buildAuthLoginUrl call must come first, because that call sets both static fields read here.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.lightapp.runtime.moban.override.IOverrideUrlHandler;
import com.uc.webview.export.WebView;

@RegisterPlugin("authLogin_overriderUrl_handler")
public class AuthLoginOverrideUrlHandler implements IOverrideUrlHandler {
    @Override
    public OverrideUrlResult handlerOverrideUrl(WebView view, String url) {
        String redirectUrl = AuthLoginUtils.redirectUri;
        String packageName = AuthLoginUtils.packageName;
        if (!TextUtils.isEmpty(redirectUrl) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(packageName)) {
            Uri uri;
            String host = (uri = Uri.parse(url)).getHost();
            if (host == null) {
                Logger.logWithTag("user", "AuthLoginOverriderUrlHandler", "host is empty");
                return null;
            } else if (matchesRedirectHost(redirectUrl, host)) {
                // The boolean from callbackToThirdApp is ignored, so the result below is returned
                // even when the activity could not be started.
                AuthLoginUtils.callbackToThirdApp(view.getContext(), packageName, uri);
                return new OverrideUrlResult(false, true);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    private static boolean matchesRedirectHost(String redirectUrl, String host) {
        String redirectHost = Uri.parse(redirectUrl).getHost();
        if (redirectHost == null) {
            redirectHost = redirectUrl;
        }
        return redirectHost.equalsIgnoreCase(host);
    }
}
