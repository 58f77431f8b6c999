/*
 * Simulates a kick-out while the app is in front. The test re-attaches the lifecycle monitor,
 * starts the home activity, re-registers the account receiver against this application, signs in a
 * mail account, and sends the kick-out broadcast with a msg extra. The receiver then shows the
 * message, signs the mail account out, and kills the process. The shadow only records the kill, so
 * the test keeps running and can read the mail state afterwards.
 */
package com.alibaba.android.rimet.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.alimei.framework.SDKListener;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.mail.account.MultiMailManager;
import com.alibaba.alimei.sdk.api.AccountApi;
import com.alibaba.android.dingtalkbase.tools.ProcessRebootManager;
import com.alibaba.android.rimet.RimetDDContext;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppContextHolder;


/** A kick-out while the app is in front: its message is shown as it came, the mail accounts are signed out, then the process restarts. */
@RunWith(RobolectricTestRunner.class)
public class KickOutTest {

    @After
    public void tearDown() {
        // The restart sets the reboot manager's rebooting flag, which is process-wide, so it is
        // reset to false after each test.
        ProcessRebootManager.getInstance().rebooting = false;
    }

    @Test
    public void kickOutInFrontToastsTheMessageAndRestarts() {
        Application app = RuntimeEnvironment.getApplication();
        ((LifecycleMonitor) Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT)).attach(app);
        Robolectric.buildActivity(LaunchHomeActivity.class).setup();
        // The account receiver is held process-wide, so it is unregistered and registered again
        // here so that it listens on this application's local broadcasts.
        RimetDDContext launchContext = (RimetDDContext) AppContextHolder.getInstance().appContext;
        launchContext.unRegisterAccountReceiver();
        launchContext.registerAccountReceiver();

        // The listener throws on failure, so a failed login stops the test at this point rather
        // than at the mail assertions.
        AccountApi.getInstance().login("kicked@corp.example", "pw", new SDKListener<String>() {
            @Override
            public void onSuccess(String token) {
            }

            @Override
            public void onException(AlimeiSdkException e) {
                throw new AssertionError(e);
            }
        });

        // The receiver runs synchronously; the toast and the restart it posts run in the idle that
        // follows.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                new Intent("com.alibaba.wukong.auth.KICKOUT").putExtra("msg", "Signed in on another phone"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Signed in on another phone", ShadowToast.getTextOfLatestToast());
        // ShadowProcess records the kill of this pid without ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // the mail accounts signed in on the phone are signed out with the user
        assertFalse(MultiMailManager.getInstance().getLoginAccountNames().contains("kicked@corp.example"));
        // A null token shows the account's credentials were removed, not only its name dropped
        // from the list.
        assertNull(AccountApi.getInstance().getAccessToken("kicked@corp.example"));
    }
}
