/*
 * Robolectric tests for logging in another app's user. They build the caller's request as an
 * intent and check that a request with a wrong signature or a lower SDK value is refused. A
 * checked request is expected to start a page on the login host carrying redirect_uri and state.
 * The override-URL plugin must then ignore other addresses and send the auth code back to the
 * caller's own activity. A second test checks that the login-auth plugin list and container start
 * out empty.
 */
package com.alibaba.android.user.login.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.lightapp.runtime.moban.override.IOverrideUrlHandler;
import com.android.dingtalk.share.ddsharemodule.plugin.SignatureCheck;
import com.uc.webview.export.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AuthLoginUtils;
import unnamed.LoginAuthContainer;
import unnamed.LoginAuthPluginLoader;

/** Another app logs its user in through this app: the request's checks, then the answer's redirect. */
@RunWith(RobolectricTestRunner.class)
public class AuthLoginTest {

    /**
     * Only the SDK value and the signature vary between requests; the login URL, caller package,
     * redirect URI and state are the same in every one.
     */
    private static Intent request(int sdkVersion, String signature) {
        return new Intent(RuntimeEnvironment.getApplication(), AuthLoginActivity.class)
                .putExtra("android.intent.ding.EXTRA_MESSAGE_AUTH_LOGIN_URL", "https://login.app.example/oauth2/auth")
                .putExtra("android.intent.ding.EXTRA_MESSAGE_APP_PACKAGE_NAME", "org.example.third")
                .putExtra("android.intent.ding.EXTRA_MESSAGE_APP_SIGNATURE", signature)
                .putExtra("android.intent.ding.EXTRA_MESSAGE_SDK_VERSION", sdkVersion)
                .putExtra("android.intent.ding.EXTRA_MESSAGE_REDIRECT_URI", "https://third.example/callback")
                .putExtra("android.intent.ding.EXTRA_MESSAGE_STATE", "s1");
    }

    @Test
    public void checkedRequestOpensTheAuthPageAndTheRedirectGoesBackToTheCaller() {
        Application app = RuntimeEnvironment.getApplication();
        // The caller's package is not installed yet and the signature is arbitrary, so the
        // activity must finish without starting any page.
        AuthLoginActivity refused = Robolectric.buildActivity(AuthLoginActivity.class, request(20210101, "not-its-signature")).setup().get();
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        PackageInfo third = new PackageInfo();
        third.packageName = "org.example.third";
        // Installs the caller with a made-up signature so getMD5Signature can compute the value
        // the activity compares against.
        third.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        shadowOf(app.getPackageManager()).installPackage(third);
        String signature = SignatureCheck.getMD5Signature(app, "org.example.third");
        // With the right signature but the lower SDK value 20201231, no URL is built and the
        // result is empty, while 20210101 passes below.
        assertEquals("", AuthLoginUtils.buildAuthLoginUrl(request(20201231, signature), refused));
        Robolectric.buildActivity(AuthLoginActivity.class, request(20210101, signature)).setup();
        Intent page = shadowOf(app).getNextStartedActivity();
        Uri url = Uri.parse(page.getDataString());
        assertEquals("login.app.example", url.getHost());
        assertEquals("https://third.example/callback", url.getQueryParameter("redirect_uri"));
        assertEquals("s1", url.getQueryParameter("state"));

        // The handler is looked up by its registered name; it returns null for addresses it does
        // not take.
        IOverrideUrlHandler handler = PluginManager.getInstance().getPlugin("authLogin_overriderUrl_handler", IOverrideUrlHandler.class);
        // A callback whose address differs from the request's redirect_uri must not be handled.
        assertNull(handler.handlerOverrideUrl(new WebView(app), "https://other.example/callback?authCode=c1"));
        assertNotNull(handler.handlerOverrideUrl(new WebView(app), "https://third.example/callback?authCode=c1&state=s1"));
        Intent back = shadowOf(app).getNextStartedActivity();
        // The answer goes to the caller package plus ".ddauth.DDAuthActivity", with the code from
        // the URL and an empty error.
        assertEquals("org.example.third.ddauth.DDAuthActivity", back.getComponent().getClassName());
        assertEquals("c1", back.getStringExtra("authCode"));
        assertEquals("", back.getStringExtra("error"));
    }

    @Test
    public void loginAuthSlotIsAnEmptyPlaceholder() {
        assertTrue(LoginAuthPluginLoader.getLoginAuthPlugins().isEmpty());
        assertTrue(new LoginAuthContainer().isEmpty());
    }
}
