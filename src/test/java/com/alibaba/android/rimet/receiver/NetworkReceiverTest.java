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



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.FeatureSwitchManager;

/** The connectivity receiver that the main process registers at start. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {

    @Test
    public void wifiBroadcastCachesTheWifiInfoAndTellsListeners() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeatureSwitchManager.cache.put(new FeatureSwitchManager.FeatureKey("general",
                "wifi_info_getting_opt_enable_android", false), true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(ConnectionChangeReceiver.getWifiInfo());
        assertEquals(true, ok.await(5, TimeUnit.SECONDS));
    }
}
