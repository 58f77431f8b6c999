/*
 * Robolectric tests drive the phone-and-password login page by opening it with phone and area-code
 * extras, typing a password, tapping the login button and draining the main looper before each
 * assertion. The first test registers an account with LoginRpcClient and expects the auth service
 * and the user engine to both hold its uid and the home page to be started. The second test
 * expects server error text in an alert and the app's own message for an empty password. It also
 * expects a reset offer after the third wrong password whose positive button opens the verify
 * address.
 */
package com.alibaba.android.user.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.wukong.auth.AuthService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoginRpcClient;
import unnamed.R;
import unnamed.RouteConstants;
import unnamed.UserEngine;

/** Login with phone number and password, opened the way the first login step opens it. */
@RunWith(RobolectricTestRunner.class)
public class SignUpWithPwdActivityTest {

    /**
     * Builds the page with the given number and a fixed "+86" area code; setup() runs it through
     * create, start and resume, so its views and fields exist when it is returned.
     */
    private static SignUpWithPwdActivity open(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpWithPwdActivity.class)
                .putExtra("phone", phone).putExtra("areaCode", "+86");
        return Robolectric.buildActivity(SignUpWithPwdActivity.class, intent).setup().get();
    }

    private static void login(SignUpWithPwdActivity activity, String password) {
        activity.pwdInput.setText(password);
        activity.findViewById(R.id.btn_pwd_login).performClick();
        // Clicking only posts work; idle() runs everything queued on the main looper so the login
        // result and any dialog exist before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Casts the latest dialog, so it fails with a ClassCastException if the newest dialog is not
     * an AlertDialog, and on null if none was shown.
     */
    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void rightPasswordSignsTheImEngineInAndGoesHome() {
        LoginRpcClient.Account account = LoginRpcClient.getInstance().register("+86-13900000001", "password1", "Bea");
        SignUpWithPwdActivity activity = open("13900000001");
        login(activity, "password1");

        assertEquals(account.uid, AuthService.getInstance().getOpenId());
        assertEquals(account.uid, UserEngine.getInstance().getCurrentUid());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchHomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void serverErrorsBecomeMessagesAndThreeWrongPasswordsOfferReset() {
        SignUpWithPwdActivity stranger = open("13900000099");
        login(stranger, "whatever");
        assertEquals("not registered", dialogMessage());
        // An empty password is expected to show the app's string resource rather than a text from
        // the server.
        login(stranger, "");
        assertEquals(stranger.getString(R.string.login_error_wrong_phoneorpwd), dialogMessage());

        LoginRpcClient.getInstance().register("+86-13900000002", "password2", "Cal");
        SignUpWithPwdActivity activity = open("13900000002");
        login(activity, "wrong1");
        login(activity, "wrong2");
        assertEquals("wrong password", dialogMessage());
        // The message of the third dialog is not checked; only its positive button must lead to
        // the reset.
        login(activity, "wrong3");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent verify = shadowOf(activity).getNextStartedActivity();
        // The verify route must carry the forgetPwd target and the number without its area code.
        assertEquals(RouteConstants.VERIFY_URL, verify.getDataString());
        assertEquals("forgetPwd", verify.getStringExtra("TARGET"));
        assertEquals("13900000002", verify.getStringExtra("phone"));
    }
}
