package com.alibaba.android.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoginRpcClient;
import unnamed.R;

/** The first login step: the number is checked with the login server and the next page opens. */
@RunWith(RobolectricTestRunner.class)
public class NewUserLoginActivityTest {

    private static NewUserLoginActivity open() {
        return Robolectric.buildActivity(NewUserLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewUserLoginActivity.class))
                .setup().get();
    }

    @Test
    public void registeredNumberGoesOnToPasswordLoginAfterPrivacyConsent() {
        LoginRpcClient.getInstance().register("+86-13800138000", "secret123", "Ann");
        NewUserLoginActivity activity = open();
        activity.phoneInput.setText("138 0013-8000");
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUpWithPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800138000", next.getStringExtra("phone"));
        assertEquals("+86", next.getStringExtra("areaCode"));
        assertTrue(activity.isFinishing());
    }

    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void numberStepRules() {
        NewUserLoginActivity activity = open();
        activity.phoneInput.setText("   ");
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.login_empty_phone_number), dialogMessage());

        activity.phoneInput.setText("13811112222");
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This number is not registered.", dialogMessage());

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        broadcasts.sendBroadcastSync(new Intent("com.workapp.select.area").putExtra("code", "852"));
        assertEquals("+852", activity.areaCodeView.getText().toString());

        broadcasts.sendBroadcastSync(new Intent("internal_action_privacy_agreement").putExtra("from", "OtherPage"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This number is not registered.", dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
