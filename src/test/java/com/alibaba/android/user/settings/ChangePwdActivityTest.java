/*
 * One Robolectric test opens ChangePwdActivity from settings for a freshly registered, current
 * account. It checks that a password with seven non-space characters is refused. It then checks
 * that eight non-space characters are accepted and stored, with a success toast, one
 * action_user_password_changed local broadcast and the activity finishing.
 */
package com.alibaba.android.user.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.user.settings.activity.ChangePwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoginRpcClient;
import unnamed.R;
import unnamed.UserEngine;

/** Changing the signed-in user's password from the settings. */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    @Test
    public void passwordOfEightCharactersIsChangedAndTheChangeIsBroadcast() {
        LoginRpcClient.Account account = LoginRpcClient.getInstance().register("+86-13600000001", "oldpassword", "Eve");
        UserEngine.getInstance().setCurrentUid(account.uid);
        final List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("action_user_password_changed"));
        // The TARGET extra marks the entry point as the settings screen, and only that value is
        // covered here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePwdActivity.class)
                .putExtra("TARGET", "intent_key_change_pwd_from_setting");
        ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.et_pwd_input);

        // "abcd efg" is eight characters but seven without the space, and the confirm button stays
        // disabled. Calling onClick directly still shows dt_pwd_unavailable_tip, so the length
        // check also runs on click, not only through the button's enabled state.
        input.setText("abcd efg");
        assertFalse(activity.findViewById(R.id.btn_confirm).isEnabled());
        activity.onClick(activity.findViewById(R.id.btn_confirm));
        assertEquals(activity.getString(R.string.dt_pwd_unavailable_tip), ShadowToast.getTextOfLatestToast());

        // "abcd efgh" has eight non-space characters, which enables the button. The stored
        // password ends up as "abcdefgh", so the space is removed before the change is applied.
        input.setText("abcd efgh");
        assertTrue(activity.findViewById(R.id.btn_confirm).isEnabled());
        activity.findViewById(R.id.btn_confirm).performClick();
        // The change completes through posted work, so the looper is drained before the account,
        // the toast and the broadcast count are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("abcdefgh", account.password);
        assertEquals(activity.getString(R.string.input_pwd_change_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, broadcasts.size());
        assertTrue(activity.isFinishing());
    }
}
