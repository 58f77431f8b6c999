/*
 * Covers two receivers the start registers. The account receiver, on a logout with no reason,
 * shows the default logout text as a toast. The connectivity receiver, on a connectivity change
 * with a wifi network active, caches the wifi info and calls its listeners. Both hold process-wide
 * state, so the logout test re-attaches the lifecycle monitor and re-registers the account
 * receiver against this test's application before it broadcasts.
 */
package com.alibaba.android.rimet.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.android.rimet.RimetDDContext;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.AppContextHolder;
import unnamed.FeatureSwitchManager;

/** The account and connectivity receivers that the main process registers at start. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndNetworkReceiversTest {

    @Test
    public void logoutWithoutReasonToastsTheDefaultText() {
        Application app = RuntimeEnvironment.getApplication();
        // the lifecycle artifact is process-wide: follow this test's application
        ((LifecycleMonitor) Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT)).attach(app);
        // Takes the home activity through create, start and resume, so an activity is in front
        // when the broadcast arrives.
        Robolectric.buildActivity(LaunchHomeActivity.class).setup();
        // the account receiver is held process-wide: register it with this test's application
        RimetDDContext launchContext = (RimetDDContext) AppContextHolder.getInstance().appContext;
        launchContext.unRegisterAccountReceiver();
        launchContext.registerAccountReceiver();
        // The synchronous send runs the receiver on this thread. The intent carries no reason
        // extra, so the default string is expected; idle then runs what the receiver posted to the
        // main looper.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("com.alibaba.wukong.auth.LOGOUT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(com.alibaba.android.rimet.R.string.account_has_logout), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiBroadcastCachesTheWifiInfoAndTellsListeners() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Turns the wifi-info switch on by writing straight into the switch cache, under group
        // "general" with false as the key's default.
        FeatureSwitchManager.cache.put(new FeatureSwitchManager.FeatureKey("general",
                "wifi_info_getting_opt_enable_android", false), true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network is made active so that the receiver sees wifi when it handles
        // the broadcast.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A latch is used because the listener may be called on another thread; the test waits for
        // it for at most five seconds.
        final CountDownLatch ok = new CountDownLatch(1);
        ConnectionChangeReceiver.addListener(new ConnectionChangeReceiver.INetworkStatusChanged() {
            @Override
            public void onNetworkOK() {
                ok.countDown();
            }

            @Override
            public void onNetworkException() {
            }
        });

        // sendBroadcast only queues the intent; the idle below delivers it on the main looper.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(ConnectionChangeReceiver.getWifiInfo());
        assertEquals(true, ok.await(5, TimeUnit.SECONDS));
    }
}
