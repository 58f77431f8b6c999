/*
 * One Robolectric test calls doLogin with an access and refresh token pair and a listener that
 * records either "signed in" or the error code it gets. It expects nothing to be reported while
 * the call returns, and exactly one report, code "12305", once two seconds of main-looper time
 * have run.
 */
package com.alibaba.android.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.WukongLoginHelper;

/** The IM engine's sign-in after an account login: one retry after two seconds, then 12305. */
@RunWith(RobolectricTestRunner.class)
public class WukongLoginHelperTest {

    @Test
    public void signInThatFailsTwiceReports12305() {
        LoginResultModel result = new LoginResultModel();
        result.accessToken = "access";
        result.refreshToken = "refresh";
        final List<String> errors = new ArrayList<>();
        new WukongLoginHelper().doLogin("trace", result, "+86-1", "login", new ApiEventListener<UserProfileExtensionObject>() {
            @Override
            public void onDataReceived(UserProfileExtensionObject data) {
                errors.add("signed in");
            }

            @Override
            public void onException(String code, String reason) {
                errors.add(code);
            }
        });
        // The listener must not have been called yet: the outcome arrives only through work posted
        // to the main looper.
        assertTrue(errors.isEmpty());
        // idleFor moves the paused looper's clock forward 2000 ms and runs every task due by then;
        // a longer delay in the helper would leave the list empty and fail the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, errors.size());
        assertEquals("12305", errors.get(0));
    }
}
