package com.alibaba.android.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;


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
}
