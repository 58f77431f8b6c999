/*
 * One Robolectric test for resetting a forgotten password. The verify page is opened by address
 * with the forgetPwd target. A wrong code must toast and start nothing. After the code is sent,
 * the code the fake server sent must open the change-password page marked as a secure reset.
 * Confirming a new password there is expected to store it on the server account, sign in, start
 * home and finish the page.
 */
package com.alibaba.android.user.login.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.user.settings.activity.ChangePwdActivity;
import com.alibaba.wukong.auth.AuthService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoginRpcClient;
import unnamed.R;
import unnamed.RouteConstants;

/** The verify page, opened by its address: a forgotten password is reset with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndLogsIn() {
        LoginRpcClient server = LoginRpcClient.getInstance();
        LoginRpcClient.Account account = server.register("+86-13700000001", "oldpassword", "Dee");
        // The intent has both the verify address and an explicit class, with the extras the login
        // page's reset dialog sends.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteConstants.VERIFY_URL))
                .setClass(RuntimeEnvironment.getApplication(), VerifyActivity.class)
                .putExtra("TARGET", "forgetPwd").putExtra("phone", "13700000001").putExtra("areaCode", "+86");
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();

        // A code typed before any was sent must show the server's text with its error code in
        // parentheses.
        verify.codeInput.setText("000000");
        verify.findViewById(R.id.btn_verify).performClick();
        idle();
        assertEquals("wrong verification code(123002)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verify).getNextStartedActivity());

        verify.findViewById(R.id.btn_send_code).performClick();
        idle();
        // lastCodeSentTo reads the code the fake server sent to the full number including its area
        // code.
        verify.codeInput.setText(server.lastCodeSentTo("+86-13700000001"));
        verify.findViewById(R.id.btn_verify).performClick();
        idle();
        Intent reset = shadowOf(verify).getNextStartedActivity();
        assertEquals(ChangePwdActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("from_secure_reset_pwd", reset.getStringExtra("intent_key_page_source"));

        // The intent started by the verify page is reused, so its page-source extra reaches the
        // change-password page.
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, reset).setup().get();
        ((android.widget.EditText) change.findViewById(R.id.et_pwd_input)).setText("newpassword");
        change.findViewById(R.id.btn_confirm).performClick();
        idle();
        // The account object is the server's own record, so its password field shows the change
        // reached the server.
        assertEquals("newpassword", account.password);
        assertEquals(account.uid, AuthService.getInstance().getOpenId());
        Intent home = shadowOf(change).getNextStartedActivity();
        assertEquals(LaunchHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(change.isFinishing());
    }
}
