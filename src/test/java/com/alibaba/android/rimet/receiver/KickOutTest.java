package com.alibaba.android.rimet.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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


/** A kick-out while the app is in front: its message is shown as it came, then the process restarts. */
@RunWith(RobolectricTestRunner.class)
public class KickOutTest {

    @After
    public void tearDown() {
        ProcessRebootManager.getInstance().rebooting = false;
    }

    @Test
    public void kickOutInFrontToastsTheMessageAndRestarts() {
        Application app = RuntimeEnvironment.getApplication();
        ((LifecycleMonitor) Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT)).attach(app);
        Robolectric.buildActivity(LaunchHomeActivity.class).setup();
        RimetDDContext launchContext = (RimetDDContext) AppContextHolder.getInstance().appContext;
        launchContext.unRegisterAccountReceiver();
        launchContext.registerAccountReceiver();

        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                new Intent("com.alibaba.wukong.auth.KICKOUT").putExtra("msg", "Signed in on another phone"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Signed in on another phone", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
