package com.alibaba.android.dingtalkim.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.ads.base.AdsInterface;
import com.alibaba.android.dingtalk.ads.base.AdsListener;
import com.alibaba.android.dingtalk.ads.base.models.ImageUnifiedGuideObject;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.chat.account.idl.CrowdServer;
import com.alibaba.android.dingtalkim.chat.account.idl.model.CrowdSubscribeStatus;
import com.alibaba.android.dingtalkim.session.header.SessionHeaderHost;
import com.alibaba.android.rimet.R;
import com.alibaba.android.user.manager.header.HeaderType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.wukong.Callback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import unnamed.SessionHeaderItem;
import unnamed.SessionHeaderManager;

/** The network error and image banner headers of the home conversation list, from the plugin registry. */
@RunWith(RobolectricTestRunner.class)
public class SessionHeaderTest {

    private FragmentActivity activity;
    private LinearLayout list;
    private SessionHeaderManager manager;

    private SessionHeaderItem header(String key) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new LinearLayout(activity);
        manager = new SessionHeaderManager(activity, list);
        final Fragment fragment = new Fragment();
        SessionHeaderItem item = (SessionHeaderItem) PluginManager.getInstance().getPlugin(key);
        item.attachHost(new SessionHeaderHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public Fragment getFragment() {
                return fragment;
            }

            @Override
            public SessionHeaderManager getSessionHeaderManager() {
                return manager;
            }

            @Override
            public boolean isHomeSession() {
                return true;
            }
        });
        manager.addHeaderItem(item);
        return item;
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @After
    public void tearDown() {
        ImTestSupport.setSwitches(null);
    }

    @Test
    public void offlineShowsTheNetworkHeaderWhoseTapOpensTheSettingsAndOnlineRemovesIt() {
        ImTestSupport.setSwitches(GaeaSwitches.on("f_header_network_status_enable", "f_setting_network_enable"));
        SessionHeaderItem network = header("chat_sessionNetworkError_header");
        setOnline(false);
        network.onCreate();
        assertEquals(1, list.getChildCount());

        list.getChildAt(0).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        setOnline(true);
        network.onShow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getChildCount());
        assertNull(manager.getHeaderHolder(HeaderType.NETWORK_ERROR));
        network.onDestroy();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anAdWithAnImageShowsTheBannerAndCloseRemovesItAndUnsubscribesTheGuide() throws Exception {
        SessionHeaderItem banner = header("chat_sessionImageBanner_header");
        banner.onCreate();
        Field f = AdsInterface.class.getDeclaredField("listeners");
        f.setAccessible(true);
        AdsListener slot = ((Map<String, AdsListener>) f.get(AdsInterface.getInterfaceImpl())).get("ADS_0127");

        ImageUnifiedGuideObject ad = new ImageUnifiedGuideObject();
        ad.mediaId = "@guide";
        ad.actUrl = "https://guide.example/a";
        slot.update(ad);
        assertEquals(1, list.getChildCount());
        slot.update(new ImageUnifiedGuideObject());
        assertEquals(0, list.getChildCount());

        new CrowdServer().subscribe("guide_0127", null);
        slot.update(ad);
        list.getChildAt(0).findViewById(R.id.layout_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
        final CrowdSubscribeStatus[] status = new CrowdSubscribeStatus[1];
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
        banner.onDestroy();
    }
}
