/*
 * Drives the first login page under Robolectric. A number typed into phoneInput is checked with
 * LoginRpcClient when btn_next is clicked, and results arrive as dialogs, toasts or started
 * activities. Local broadcasts change the area code and report privacy consent. Consent is acted
 * on only when "from" names this page. The last test switches the Alipay entry config on through a
 * mock with the config cache cleared, and switches it off in finally so later tests see the
 * default.
 */
package com.alibaba.android.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalk.config.base.IGaeaConfigMultiproc;

import unnamed.LoginRpcClient;
import unnamed.R;

/** The first login step: the number is checked with the login server and the next page opens. */
@RunWith(RobolectricTestRunner.class)
public class NewUserLoginActivityTest {

    /**
     * Builds the page from an explicit intent and runs it through setup, so views and receivers
     * exist.
     */
    private static NewUserLoginActivity open() {
        return Robolectric.buildActivity(NewUserLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewUserLoginActivity.class))
                .setup().get();
    }

    @Test
    public void registeredNumberGoesOnToPasswordLoginAfterPrivacyConsent() {
        // Registered with a password before the page opens, so the status query finds an account
        // that can log in by password.
        LoginRpcClient.getInstance().register("+86-13800138000", "secret123", "Ann");
        NewUserLoginActivity activity = open();
        // Spaces and the dash are stripped. The next page gets "13800138000" and the default area
        // code "+86".
        activity.phoneInput.setText("138 0013-8000");
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Next first shows the privacy dialog. Only after its positive button is pressed does the
        // password page start and this page finish.
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUpWithPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800138000", next.getStringExtra("phone"));
        assertEquals("+86", next.getStringExtra("areaCode"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the latest AlertDialog's text through the platform message view id.
     */
    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void numberStepRules() {
        NewUserLoginActivity activity = open();
        // Whitespace alone counts as an empty number and gets the empty-number dialog.
        activity.phoneInput.setText("   ");
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.login_empty_phone_number), dialogMessage());

        activity.phoneInput.setText("13811112222");
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An unregistered number shows the server's message in a dialog.
        assertEquals("This number is not registered.", dialogMessage());

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // The area picker's broadcast code "852" is shown with a plus sign.
        broadcasts.sendBroadcastSync(new Intent("com.workapp.select.area").putExtra("code", "852"));
        assertEquals("+852", activity.areaCodeView.getText().toString());

        // Consent from another page is ignored: the dialog stays the same and nothing is started.
        broadcasts.sendBroadcastSync(new Intent("internal_action_privacy_agreement").putExtra("from", "OtherPage"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This number is not registered.", dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // this page's own agreement broadcast starts the SIM one-tap auth for the number queried
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        broadcasts.sendBroadcastSync(new Intent("internal_action_privacy_agreement").putExtra("from", "NewUserLoginActivity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+86-13811112222", dialogMessage());

        // offline: the network message, no status query
        shadowOf((android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The button is left enabled after the offline message, so Next can be pressed again.
        assertTrue(activity.findViewById(R.id.btn_next).isEnabled());
    }

    /** Turns the bottom Alipay entry's config on (or drops the mock) with the config cache cleared. */
    private static void alipayEntry(boolean on) throws Exception {
        // The config reader is private, so it is reached by reflection to clear its memory cache.
        // Without that, a value cached by an earlier page could mask the new mock.
        java.lang.reflect.Method reader = GaeaConfigInterface.class.getDeclaredMethod("reader");
        reader.setAccessible(true);
        ((IGaeaConfigMultiproc) reader.invoke(GaeaConfigInterface.getInstance())).clearMemoryCache();
        // Passing null removes the mock instead of setting the switch off.
        GaeaConfigInterface.getInstance().setMockConfig(!on ? null : GaeaSwitches.on("login_alipay_entry_enable_android"));
    }

    @Test
    public void otherEntriesOpenTheirPagesAndAlipayAsksForPrivacyFirst() throws Exception {
        // The common prefix of the web pages the entries open.
        String host = "https://qr.app.example/page/";
        alipayEntry(true);
        try {
            NewUserLoginActivity activity = open();
            ShadowActivity page = shadowOf(activity);
            activity.phoneInput.setText("13800138000");
            // The new-user entry passes the typed number and the default area code to the register
            // page.
            activity.findViewById(R.id.login_new_user).performClick();
            Intent register = page.getNextStartedActivity();
            assertEquals(host + "register.html", register.getDataString());
            assertEquals("13800138000", register.getStringExtra("phone"));
            assertEquals("+86", register.getStringExtra("areaCode"));

            View oidc = activity.findViewById(R.id.tv_oidc_login);
            assertEquals(View.VISIBLE, oidc.getVisibility());
            oidc.performClick();
            assertEquals(host + "oidc_login.html", page.getNextStartedActivity().getDataString());

            // without the conference and student switches the list is report loss and cancel
            activity.findViewById(R.id.login_more).performClick();
            ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // With only the Alipay switch on, the more menu holds exactly two items, and the first
            // is report loss.
            assertEquals(2, items.getAdapter().getCount());
            assertEquals(activity.getString(R.string.login_report_loss_title), items.getAdapter().getItem(0).toString());
            items.performItemClick(null, 0, 0);
            assertEquals(host + "report_loss.html", page.getNextStartedActivity().getDataString());

            // Alipay asks for the privacy agreement first, then finds no Alipay SDK
            activity.findViewById(R.id.if_alipay_login).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(R.string.dt_login_privacy_content), dialogMessage());
            // No toast yet shows that the privacy dialog comes before any Alipay attempt.
            assertNull(ShadowToast.getTextOfLatestToast());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("no alipay sdk(404)", ShadowToast.getTextOfLatestToast());
        } finally {
            // Runs even if an assertion fails, so the mock does not leak into other tests.
            alipayEntry(false);
        }
    }
}
