/*
 * Robolectric tests for the version-two password login page. A helper types a password, taps login
 * and polls until the page finishes or a new AlertDialog appears. Wrong passwords are expected to
 * be counted per number: the third one for a number shows the forgot-password tip, and another
 * number starts at one. The right password must sign in and finish the page. An account that needs
 * a second check must open its address in the web view page without signing in.
 */
package com.alibaba.android.user.login.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;
import com.alibaba.wukong.auth.AuthService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import unnamed.LoginRpcClient;
import unnamed.R;

/** The password login page as the account switch opens it: its LoginPresenter logs in or tells why not. */
@RunWith(RobolectricTestRunner.class)
public class SignUpWithPwdV2ActivityTest {

    /**
     * The intent names no class; buildActivity sets the component, and the data address plus the
     * phone and area-code extras are what the page reads.
     */
    private static SignUpWithPwdV2Activity open(String phone) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://qr.dingtalk.com/login_pwd_global.html"))
                .putExtra("phone", phone).putExtra("areaCode", "+86");
        return Robolectric.buildActivity(SignUpWithPwdV2Activity.class, intent).setup().get();
    }

    /** Types the password, taps login and waits (the login runs on a worker thread) until the page hears back. */
    private static void login(SignUpWithPwdV2Activity activity, String password) throws InterruptedException {
        // Runs a second of looper time first, so tasks posted from startup or the previous attempt
        // have finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Remembers the current dialog so the loop can tell a new one from it.
        Object before = ShadowDialog.getLatestDialog();
        activity.pwdInput.setText(password);
        activity.findViewById(R.id.btn_pwd_login).performClick();
        // Stops after 100 rounds (about 2 s real time), when the page finishes, or when the latest
        // dialog is new and an AlertDialog; a newer dialog of another type keeps it waiting.
        for (int i = 0; i < 100 && !activity.isFinishing()
                && (ShadowDialog.getLatestDialog() == before || !(ShadowDialog.getLatestDialog() instanceof AlertDialog)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void wrongPasswordsAreCountedPerNumberAndTheRightOneSignsIn() throws InterruptedException {
        LoginRpcClient.Account account = LoginRpcClient.getInstance().register("+86-13900000011", "password1", "Dee");
        LoginRpcClient.getInstance().register("+86-13900000012", "password2", "Eve");
        SignUpWithPwdV2Activity activity = open("13900000011");

        login(activity, "wrong1");
        login(activity, "wrong2");
        assertEquals("wrong password", dialogMessage());
        login(activity, "wrong3");
        // The third wrong password for the same number replaces the server text with the
        // forgot-password tip.
        assertEquals(activity.getString(R.string.dt_login_forget_pwd_tip), dialogMessage());

        // Another number starts its own count.
        activity.phoneInput.setText("13900000012");
        // One wrong password for the other number shows the plain server text again, so its count
        // started at zero.
        login(activity, "wrong1");
        assertEquals("wrong password", dialogMessage());

        activity.phoneInput.setText("13900000011");
        // Back on the first number, the right password signs in even after three failures.
        login(activity, "password1");
        assertEquals(account.uid, AuthService.getInstance().getOpenId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoginThatNeedsASecondVerificationOpensItsPageInTheWebView() throws InterruptedException {
        LoginRpcClient.Account account = LoginRpcClient.getInstance().register("+86-13900000013", "password3", "Fay");
        // Setting verify2nd on the server's account makes its login answer ask for a second
        // verification.
        account.verify2nd = "https://login.example/verify2nd?token=t1";
        SignUpWithPwdV2Activity activity = open("13900000013");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.pwdInput.setText("password3");
        activity.findViewById(R.id.btn_pwd_login).performClick();
        Intent page = null;
        // Polls up to 250 rounds for a started activity, since the login runs on a worker thread.
        for (int i = 0; i < 250 && page == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            page = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(account.verify2nd, page.getStringExtra("url"));
        // The second check is pending, so the account must not be signed in yet.
        assertNotEquals(account.uid, AuthService.getInstance().getOpenId());
    }
}
