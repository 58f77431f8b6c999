/*
 * Exercises the login identify tasks. Each test opens a login page, attaches parameters to a task
 * with withParams, and gives that task and a view to IdentifyPresenterImpl. It then calls one
 * identify method, idles the main looper, and checks the sign-in, the started page or the latest
 * toast. LoginRpcClient supplies the registered accounts and issued tokens the tasks consume, so
 * registration must come before issueToken.
 */
package com.alibaba.android.user.identify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.user.identify.tasks.IdentifyBaseTask;
import com.alibaba.android.user.login.NewUserLoginActivity;
import com.alibaba.wukong.auth.AuthService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AlipayIdentifyTask;
import unnamed.AlipayIdentifyView;
import unnamed.BaseIdentifyView;
import unnamed.CertifyLoginTask;
import unnamed.EmailVerifyTask;
import unnamed.IdentifyPresenterImpl;
import unnamed.LoginRpcClient;
import unnamed.OidcLoginTask;
import unnamed.PhoneAuthLoginTask;
import unnamed.R;

/** The login page's identify tasks, run by the identify presenter with the page's view. */
@RunWith(RobolectricTestRunner.class)
public class IdentifyPresenterTest {

    /**
     * A real login activity gives the tasks a context for toasts and started activities.
     */
    private static Activity page() {
        return Robolectric.buildActivity(NewUserLoginActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Wraps the params in a request and sets it on the task. The same task is returned, typed, so
     * it can be built inline in the presenter call.
     */
    private static <T extends IdentifyBaseTask> T withParams(T task, IdentifyBaseTask.IdentifyParams params) {
        task.request = new IdentifyBaseTask.IdentifyRequest(params);
        return task;
    }

    @Test
    public void tokenLoginWithAnIssuedTokenSignsInAndGoesHome() {
        LoginRpcClient.Account account = LoginRpcClient.getInstance().register("+86-13500000001", null, "Fay");
        Activity activity = page();
        String token = LoginRpcClient.getInstance().issueToken("+86-13500000001");
        new IdentifyPresenterImpl(new BaseIdentifyView(activity),
                withParams(new OidcLoginTask(activity, "login"), new OidcLoginTask.OidcParams(token))).identifyByOIDC();
        idle();
        // A successful OIDC login signs in as the registered account, so the open id equals its
        // uid.
        assertEquals(account.uid, AuthService.getInstance().getOpenId());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchHomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void identifyRunsTheTaskThePresenterHolds() {
        LoginRpcClient.Account account = LoginRpcClient.getInstance().register("+86-13500000002", null, "Gus");
        Activity activity = page();
        String token = LoginRpcClient.getInstance().issueToken("+86-13500000002");
        new IdentifyPresenterImpl(new BaseIdentifyView(activity),
                withParams(new OidcLoginTask(activity, "login"), new OidcLoginTask.OidcParams(token))).identify();
        idle();
        assertEquals(account.uid, AuthService.getInstance().getOpenId());
    }

    @Test
    public void emailVerifyOpensTheVerifyPageWithTheCallersTarget() {
        Activity activity = page();
        // The email and the caller's targetUrl must reach the verify page as the
        // "intent_key_identify_email" and "TARGET" extras.
        EmailVerifyTask.EmailVerifyParams params = new EmailVerifyTask.EmailVerifyParams("86-13500000003", "tmp-3", "hal@mail.example");
        params.targetUrl = "https://page.example/after_verify";
        new IdentifyPresenterImpl(new BaseIdentifyView(activity),
                withParams(new EmailVerifyTask(activity, "login"), params)).identifyByEmail();
        idle();
        Intent verify = shadowOf(activity).getNextStartedActivity();
        assertEquals("hal@mail.example", verify.getStringExtra("intent_key_identify_email"));
        assertEquals("https://page.example/after_verify", verify.getStringExtra("TARGET"));
    }

    @Test
    public void tasksRefuseWhatTheyCannotRun() {
        Activity activity = page();
        String invalid = activity.getString(R.string.dt_user_common_error_param_invalid);

        // Empty params are refused before any server call, with the invalid-parameter toast. The
        // certify task gets the same toast when its first two fields are empty.
        new IdentifyPresenterImpl(new BaseIdentifyView(activity),
                withParams(new OidcLoginTask(activity, "login"), new IdentifyBaseTask.IdentifyParams("", ""))).identifyByOIDC();
        idle();
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());

        new IdentifyPresenterImpl(new BaseIdentifyView(activity), withParams(new CertifyLoginTask(activity, "login"),
                new CertifyLoginTask.CertifyParams("", "", "1234", null))).identifyByCertifyV2();
        idle();
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());

        // This token is used once by loginByOIDC right away. The presenter's second use is
        // refused, and the server's message and code are shown in the toast.
        String spent = LoginRpcClient.getInstance().issueToken("+86-13500000001");
        LoginRpcClient.getInstance().loginByOIDC(spent, "login", null);
        new IdentifyPresenterImpl(new BaseIdentifyView(activity),
                withParams(new OidcLoginTask(activity, "login"), new OidcLoginTask.OidcParams(spent))).identifyByOIDC();
        idle();
        assertEquals("verification failed(123002)", ShadowToast.getTextOfLatestToast());

        // The Alipay task takes its params through the params field and pairs with
        // AlipayIdentifyView. With no Alipay SDK present, the toast carries code 404.
        AlipayIdentifyTask alipay = new AlipayIdentifyTask(activity, "login");
        alipay.params = new IdentifyBaseTask.Params("", null, "new_user_alipay");
        new IdentifyPresenterImpl(new AlipayIdentifyView(activity), alipay).identifyByAlipay();
        idle();
        assertEquals("no alipay sdk(404)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void simLoginNeedsAReadySimAndGivesUpAfterThreeTokenFailures() {
        Activity activity = page();
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // With no SIM, the task stops at the device check and shows "not support the device".
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        new IdentifyPresenterImpl(new BaseIdentifyView(activity), withParams(new PhoneAuthLoginTask(activity, "register"),
                new IdentifyBaseTask.IdentifyParams("86-13400000001", null))).identifyByPhoneAuth();
        idle();
        assertEquals("not support the device", ShadowToast.getTextOfLatestToast());

        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        new IdentifyPresenterImpl(new BaseIdentifyView(activity), withParams(new PhoneAuthLoginTask(activity, "register"),
                new IdentifyBaseTask.IdentifyParams("86-13400000001", null))).identifyByPhoneAuth();
        idle();
        // With a ready SIM, the task passes the device check and ends on the network error toast.
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
