/*
 * Checks the replacement getConnectionInfo. While the feature switch is on, it returns the very
 * instance cached by the connectivity receiver, even after the system's connection info has
 * changed. Once the switch is off, it returns a different object. The cache is filled first by
 * sending a connectivity broadcast with a connected wifi network active and idling the main
 * looper.
 */
package com.alibaba.android.rimet.receiver;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadow.api.Shadow;

import unnamed.FeatureSwitchManager;

/** The AOP bridge's interceptor, set up by the application, answers WifiInfo calls from the receiver's cache. */
@RunWith(RobolectricTestRunner.class)
public class WifiInfoHookTest {

    @Test
    public void freshCachedWifiInfoIsReturnedWithoutASystemCallOnlyWhileTheSwitchIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        FeatureSwitchManager.FeatureKey optKey = new FeatureSwitchManager.FeatureKey("general",
                "wifi_info_getting_opt_enable_android", false);
        FeatureSwitchManager.cache.put(optKey, true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The reference is kept so that identity, not equality, can be compared below.
        WifiInfo cached = ConnectionChangeReceiver.getWifiInfo();

        WifiManager wifi = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A fresh WifiInfo is set on the shadow wifi manager, so that a system call would return a
        // different object than the cached one; assertSame therefore shows the cache was used.
        WifiInfo changed = Shadow.newInstanceOf(WifiInfo.class);
        shadowOf(wifi).setConnectionInfo(changed);
        try {
            assertSame(cached, com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(wifi));
            // The switch is read again on the next call, so turning it off takes effect without
            // another broadcast.
            FeatureSwitchManager.cache.put(optKey, false);
            assertNotSame(cached, com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(wifi));
        } finally {
            // Removing the key, rather than leaving it false, puts the switch back to unset for
            // later tests.
            FeatureSwitchManager.cache.remove(optKey);
        }
    }
}
