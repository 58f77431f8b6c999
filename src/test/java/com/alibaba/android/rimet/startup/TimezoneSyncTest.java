/*
 * Signs a user in on both the auth service and UserEngine, stores a time-zone offset of "-1" in
 * the cloud settings, runs the main process's launch-time receiver setup and checks that the
 * setting then holds the device's raw offset as a string. The finally block undoes the sign-in so
 * later tests start signed out.
 */
package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.LoginParam;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import unnamed.LaunchReceiverDelegate;
import unnamed.UserEngine;

/** A signed-in start keeps the cloud's time-zone offset equal to the device's. */
@RunWith(RobolectricTestRunner.class)
public class TimezoneSyncTest {

    @Test
    public void signedInStartUploadsADifferingOffset() {
        Application app = RuntimeEnvironment.getApplication();
        AuthService auth = AuthService.getInstance();
        auth.init(app);
        LoginParam login = new LoginParam();
        login.openId = 42;
        login.appKey = "app";
        login.secretToken = "token";
        auth.login(login, null);
        // UserEngine gets the same uid 42 as the login and a logged-in flag, so both report the
        // same signed-in user.
        UserEngine.getInstance().setCurrentUid(42);
        UserEngine.getInstance().setLogin(true);
        CloudSettingService settings = IMEngine.getIMService(CloudSettingService.class);
        // The seeded value differs from the device's offset, so the final assertion can only pass
        // if the start wrote a new value.
        settings.updateString("user_settings", "timezone_offset", "-1", CloudSetting.EffectScopeType.ALL, null);

        try {
            // the main process's launch-time setup, as the start runs it
            new LaunchReceiverDelegate().onApplicationCreate(app);
            // The setup posts work to the main looper, so it is drained before the setting is
            // read.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(String.valueOf(TimeZone.getDefault().getRawOffset()),
                    settings.getSetting("user_settings", "timezone_offset").getValue());
        } finally {
            // Undone in reverse order of setup, leaving uid 0 and no login behind.
            UserEngine.getInstance().setLogin(false);
            UserEngine.getInstance().setCurrentUid(0);
            auth.logout();
        }
    }
}
