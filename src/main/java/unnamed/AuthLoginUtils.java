/*
 * Checks an intent from a calling app, builds the auth login URL from it, and later delivers the
 * auth result back to that app. buildAuthLoginUrl accepts the caller only if its installed
 * signature matches the one it claims, or, in debug mode, if it is the debuggable conference
 * package. The caller's SDK version must also be high enough. On success it records the package
 * and redirect URI in static fields that AuthLoginOverrideUrlHandler reads. That handler then
 * calls callbackToThirdApp when the redirect host is reached. An empty string means the request
 * was rejected.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.rimet.utils.UrlUtils;
import com.android.dingtalk.share.ddsharemodule.plugin.SignatureCheck;

public final class AuthLoginUtils {
    /**
     * Shared with AuthLoginOverrideUrlHandler; overwritten by each accepted request, even with
     * null when the intent has no redirect extra, so the latest request wins.
     */
    static String redirectUri;
    static String packageName;

    /**
     * Returns "" for a null intent, a missing login URL, a failed signature check or a version
     * below the threshold; otherwise returns the login URL with the request's parameters appended.
     */
    public static String buildAuthLoginUrl(Intent intent, Activity activity) {
        if (intent == null) {
            return "";
        }

        String authLoginUrl = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_AUTH_LOGIN_URL");
        if (TextUtils.isEmpty(authLoginUrl)) {
            Logger.logWithTag("user", "AuthLoginUtils", "auth login url is empty");
            return "";
        }

        String callerPackage = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_APP_PACKAGE_NAME");
        String appSignature = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_APP_SIGNATURE");
        // True when the debug bypass applies or the queried MD5 signature equals the signature the
        // intent carries.
        boolean passed;
        String[] logParts;

        // a debuggable conference app in debug mode skips the signature check
        if (!(passed = intent.getBooleanExtra("android.intent.ding.EXTRA_MESSAGE_DEBUG", false) && "com.alibaba.android.dtconference".equals(callerPackage) &&
                isDebuggablePackage(activity, callerPackage))) {
            String md5Signature = SignatureCheck.getMD5Signature(activity, callerPackage);
            if (!(passed = TextUtils.equals(md5Signature, appSignature))) {
                logParts = new String[4];
                logParts[0] = "checkSumConsistent fail, queryMd5Signature : ";
                logParts[1] = md5Signature;
                logParts[2] = ", thirdAppMd5Signature : ";
                logParts[3] = appSignature;
                Logger.logWithTag("user", "AuthLoginUtils", StringUtils.concat(logParts));
            }

            if (!passed) {
                Logger.logWithTag("user", "AuthLoginUtils", StringUtils.concat("signature check mismatch, packageName = ", callerPackage));
                return "";
            }
        }

        // A missing extra defaults to 0, so a request without a version is rejected; for example
        // 20201231 fails and 20210101 passes.
        int sdkVersion = intent.getIntExtra("android.intent.ding.EXTRA_MESSAGE_SDK_VERSION", 0);
        if (sdkVersion < 20210101) {
            Logger.logWithTag("user", "AuthLoginUtils", StringUtils.concat("Auth login SDK version mismatch, curVersion : ",
                    Integer.valueOf(sdkVersion), ", targetVersion : ", Integer.valueOf(20210101)));
            return "";
        } else {
            // Assigned only after both checks pass, so a rejected request leaves the previous
            // caller in place.
            packageName = callerPackage;
            String appId = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_APP_ID");
            String state = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_STATE");
            String nonce = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_NONCE");
            String scope = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_SCOPE");
            String responseType = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_RESPONSE_TYPE");
            String prompt = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_PROMPT");
            redirectUri = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_REDIRECT_URI");
            Uri uri = Uri.parse(authLoginUrl);
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(uri.getScheme());
            builder.authority(uri.getAuthority());
            builder.path(uri.getPath());
            builder.query(uri.getQuery());
            builder.fragment(uri.getFragment());
            appendParamIfNotEmpty(builder, "redirect_uri", redirectUri);
            appendParamIfNotEmpty(builder, "response_type", responseType);
            appendParamIfNotEmpty(builder, "client_id", appId);
            appendParamIfNotEmpty(builder, "scope", scope);
            appendParamIfNotEmpty(builder, "nonce", nonce);
            appendParamIfNotEmpty(builder, "state", state);
            appendParamIfNotEmpty(builder, "prompt", prompt);
            // sdk_version and client_type are never empty on this path, so both are always sent.
            appendParamIfNotEmpty(builder, "sdk_version", String.valueOf(sdkVersion));
            appendParamIfNotEmpty(builder, "identifier", packageName);
            appendParamIfNotEmpty(builder, "signature", appSignature);
            appendParamIfNotEmpty(builder, "client_type", "android");
            return builder.toString();
        }
    }

    /**
     * Skips null or empty values, so absent fields are omitted rather than sent as empty
     * parameters.
     */
    private static void appendParamIfNotEmpty(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }

    }

    /**
     * Targets an explicit activity named from the package, e.g. "a.b" gives
     * "a.b.ddauth.DDAuthActivity", and returns true only if startActivity does not throw.
     */
    public static boolean callbackToThirdApp(Context context, String targetPackage, Uri uri) {
        Intent intent;
        (intent = new Intent()).setComponent(new ComponentName(targetPackage, targetPackage + ".ddauth.DDAuthActivity"));
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // authCode, state and error are always put on the intent, as "" when the URI lacks them.
        String value = UrlUtils.getQueryParameter(uri, "authCode");
        String extra = value;
        if (value == null) {
            extra = "";
        }

        intent.putExtra("authCode", extra);
        value = UrlUtils.getQueryParameter(uri, "state");
        extra = value;
        if (value == null) {
            extra = "";
        }

        intent.putExtra("state", extra);
        value = UrlUtils.getQueryParameter(uri, "error");
        extra = value;
        if (value == null) {
            extra = "";
        }

        intent.putExtra("error", extra);
        // the query and fragment carry the auth code and are kept out of the log
        Uri loggedUri = uri == null ? null : uri.buildUpon().clearQuery().fragment(null).build();
        Logger.log("user", StringUtils.concat("callback to 3rd app, redirectUri = ", loggedUri));

        String failMessage;
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            failMessage = "callback to 3rd app failed, 3rd app callbackActivity not found";
        } catch (Exception e) {
            failMessage = StringUtils.concat("callback to 3rd app failed, exception : ", e.getLocalizedMessage());
        }

        Logger.log("user", failMessage);
        return false;
    }

    /**
     * Returns false for a null or empty package, a null context or an uninstalled package;
     * otherwise it tests the debuggable bit of the application flags.
     */
    private static boolean isDebuggablePackage(Context context, String pkg) {
        if (pkg != null && pkg.length() != 0 && context != null) {
            PackageManager packageManager = context.getPackageManager();

            int flags;
            try {
                flags = packageManager.getApplicationInfo(pkg, 0).flags;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logWithTag("user", "AuthLoginUtils", StringUtils.concat("package not found, e = ", e.getLocalizedMessage()));
                return false;
            }

            // ApplicationInfo.FLAG_DEBUGGABLE
            return (flags & 2) != 0;
        } else {
            return false;
        }
    }
}
