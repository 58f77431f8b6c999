/*
 * Checks that, on a signed-in start, the startup task named NestInitTask wires the engine's scheme
 * service so that a link handed to it opens an activity inside the app. The test finds the task in
 * the registry's create list, logs in, runs the task with a fresh launch context, builds a
 * foreground activity, fires the link and drains the main looper before reading the started
 * intent. The logout in the finally block keeps the sign-in from leaking into later tests in the
 * same JVM.
 */
package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkbase.nest.DDNestManager;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.LoginParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LaunchRegistry;
import unnamed.LaunchTask;

/** The Nest task of a signed-in start routes the engine's links: "dtmd" links to the IM module, others to the app's pages. */
@RunWith(RobolectricTestRunner.class)
public class NestSchemeTest {

    @Test
    public void engineLinksOpenInTheForegroundScreen() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchTask task = null;
        // The loop keeps the last task with that name; if none matches, task stays null and the
        // assertion below fails before any login happens.
        for (LaunchTask t : LaunchRegistry.getInstance().createTasks.getTasks()) {
            if ("NestInitTask".equals(t.getName())) {
                task = t;
            }
        }
        assertNotNull(task);
        LoginParam login = new LoginParam();
        login.openId = 9;
        login.appKey = "app";
        login.secretToken = "token";
        AuthService.getInstance().login(login, null);
        try {
            task.run(new LaunchContext(app));
            // The activity must exist before runScheme so that its shadow records the intent the
            // scheme starts.
            FragmentActivity top = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            DDNestManager.getInstance().schemeService.runScheme("dtmd://dingtalkclient/sendMessage?content=hi");
            // The scheme's work is posted to the main looper; without idling,
            // getNextStartedActivity would still return null.
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(top).getNextStartedActivity();
            assertNotNull(opened);
            assertEquals("dtmd://dingtalkclient/sendMessage?content=hi", String.valueOf(opened.getData()));
            // An intent whose package is the app's own can only resolve to this app's components.
            assertEquals(app.getPackageName(), opened.getPackage());
        } finally {
            AuthService.getInstance().logout();
        }
    }
}
