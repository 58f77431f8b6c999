/*
 * Opens the home screen's messages tab and checks two headers its header manager places above the
 * conversation list. The network error header shows while offline, opens wireless settings when
 * tapped, and goes once the network is back. The image banner shows for an ad with an image, and
 * an empty ad or its close button removes it; the close also unsubscribes the guide's crowd. The
 * home activity is kept in a field so tearDown can take it down and reset the switches after each
 * test.
 */
package com.alibaba.android.dingtalkim.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.ads.base.AdsInterface;
import com.alibaba.android.dingtalk.ads.base.AdsListener;
import com.alibaba.android.dingtalk.ads.base.models.ImageUnifiedGuideObject;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.chat.account.idl.CrowdServer;
import com.alibaba.android.dingtalkim.chat.account.idl.model.CrowdSubscribeStatus;
import com.alibaba.android.rimet.R;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.user.manager.header.HeaderType;
import com.alibaba.wukong.Callback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import unnamed.HeaderModel;
import unnamed.SessionHeaderManager;

/** The network error and image banner headers of the home screen's conversation list, from the plugin registry. */
@RunWith(RobolectricTestRunner.class)
public class SessionHeaderTest {

    private ActivityController<LaunchHomeActivity> home;
    private SessionFragmentImplV4 messages;

    /** Opens the home screen's messages tab; its list shows the registry's header plugins. */
    private SessionHeaderManager openMessagesTab() {
        ImTestSupport.login(1);
        home = Robolectric.buildActivity(LaunchHomeActivity.class).setup();
        ViewGroup tabBar = home.get().findViewById(R.id.home_tab_bar);
        // The last tab of the bar is the messages tab, whose fragment is then found by its tag.
        tabBar.getChildAt(tabBar.getChildCount() - 1).performClick();
        messages = (SessionFragmentImplV4) home.get().getSupportFragmentManager().findFragmentByTag("home_session_tabApp");
        return messages.getSessionHeaderManager();
    }

    /**
     * A header counts as shown only when its holder exists and its root view is attached to a
     * parent, so a holder kept while detached reads as not shown.
     */
    private static View shown(SessionHeaderManager manager, HeaderType type) {
        HeaderModel holder = manager.getHeaderHolder(type);
        return holder == null || holder.getRootView().getParent() == null ? null : holder.getRootView();
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline is modelled as a null active network; online is a connected wifi network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @After
    public void tearDown() {
        ImTestSupport.setSwitches(null);
        home.pause().stop().destroy();
    }

    @Test
    public void offlineShowsTheNetworkHeaderWhoseTapOpensTheSettingsAndOnlineRemovesIt() {
        // Both switches are set before the tab opens, so they are in place when its headers are
        // built.
        ImTestSupport.setSwitches(GaeaSwitches.on("f_header_network_status_enable", "f_setting_network_enable"));
        setOnline(false);
        SessionHeaderManager manager = openMessagesTab();
        View header = shown(manager, HeaderType.NETWORK_ERROR);

        // The click throws if the header was not shown, so it also checks that the header is
        // there.
        header.performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(home.get()).getNextStartedActivity().getAction());

        setOnline(true);
        // Pausing and resuming makes the page check the network again, and a second of idling lets
        // the header be removed.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shown(manager, HeaderType.NETWORK_ERROR));
        // Coming online drops the holder as well, not only the attached view.
        assertNull(manager.getHeaderHolder(HeaderType.NETWORK_ERROR));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anAdWithAnImageShowsTheBannerAndCloseRemovesItAndUnsubscribesTheGuide() throws Exception {
        SessionHeaderManager manager = openMessagesTab();
        // The listener map is private, so reflection pulls out the listener registered under the
        // key "ADS_0127".
        Field f = AdsInterface.class.getDeclaredField("listeners");
        f.setAccessible(true);
        AdsListener slot = ((Map<String, AdsListener>) f.get(AdsInterface.getInterfaceImpl())).get("ADS_0127");

        ImageUnifiedGuideObject ad = new ImageUnifiedGuideObject();
        ad.mediaId = "@guide";
        ad.actUrl = "https://guide.example/a";
        // An ad with a media id shows the banner, and an ad with no fields set removes it again.
        slot.update(ad);
        assertNotNull(shown(manager, HeaderType.IMAGE_BANNER));
        slot.update(new ImageUnifiedGuideObject());
        assertNull(shown(manager, HeaderType.IMAGE_BANNER));

        // The guide's crowd is subscribed first, so the close below has a subscription to undo.
        new CrowdServer().subscribe("guide_0127", null);
        slot.update(ad);
        shown(manager, HeaderType.IMAGE_BANNER).findViewById(R.id.layout_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(manager, HeaderType.IMAGE_BANNER));
        final CrowdSubscribeStatus[] status = new CrowdSubscribeStatus[1];
        // The assert reads status straight after this call with no wait, so the answer has to
        // arrive before the call returns.
        new CrowdServer().subscribeStatus(Collections.singletonList("guide_0127"), new Callback<Map<String, CrowdSubscribeStatus>>() {
            @Override
            public void onSuccess(Map<String, CrowdSubscribeStatus> result) {
                status[0] = result.get("guide_0127");
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Map<String, CrowdSubscribeStatus> data, int progress) {
            }
        });
        assertEquals(CrowdSubscribeStatus.UNSUBSCRIBED, status[0]);
    }
}
