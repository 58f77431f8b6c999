package com.alibaba.android.dingtalkim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.im.MessageContent;

import android.content.Intent;

import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.BadgeModel;
import com.alibaba.android.dingtalkim.badge.rpc.idl.service.BadgeServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.session.SessionFragmentImplV4;
import com.alibaba.android.rimet.R;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BaseEntrancePlugin;
import unnamed.ConversationHelper;

/** The entrances of the conversation list's top bar (kit bar). */
@RunWith(RobolectricTestRunner.class)
public class EntranceTest {

    @After
    public void tearDown() {
        ImTestSupport.setSwitches(null);
        Doraemon.setRunningMode(Doraemon.MODE_RELEASE);
    }

    private static BadgeModel docBadge(String source, int number, int style) {
        BadgeModel m = new BadgeModel();
        m.sourceKey = source;
        m.slotKeys = Collections.singletonList("imheader_doc");
        m.number = number;
        m.style = style;
        return m;
    }

    private static List<String> kitBar(SessionFragmentImplV4 fragment) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            titles.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theMessagesTabShowsTheAlertAndCalendarEntrancesWhileSwitchedOnAndTheCalendarOpensTheSchedule() {
        ImTestSupport.login(6);
        org.robolectric.android.controller.ActivityController<LaunchHomeActivity> page =
                Robolectric.buildActivity(LaunchHomeActivity.class).setup();
        LaunchHomeActivity home = page.get();
        ViewGroup tabBar = home.findViewById(R.id.home_tab_bar);
        tabBar.getChildAt(tabBar.getChildCount() - 1).performClick();
        SessionFragmentImplV4 fragment = (SessionFragmentImplV4) home.getSupportFragmentManager().findFragmentByTag("home_session_tabApp");
        shadowOf(Looper.getMainLooper()).idle();
        String calendar = home.getString(R.string.dt_common_calendar);
        String alerts = home.getString(R.string.ding_chat_menu);
        List<String> titles = kitBar(fragment);
        assertTrue(titles.toString(), titles.contains(calendar) && titles.contains(alerts));

        ViewGroup bar = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
        bar.getChildAt(titles.indexOf(calendar)).performClick();
        assertEquals(com.alibaba.android.calendar.activity.ScheduleListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ImTestSupport.setSwitches(GaeaSwitches.of("f_ding"::equals, (key, defValue) -> !"f_ding".equals(key) && defValue, (key, defValue) -> defValue));
        fragment.refreshKitBar(fragment.kitBarData);
        assertFalse(kitBar(fragment).contains(alerts));
        assertTrue(kitBar(fragment).contains(calendar));
        page.destroy();
    }

    @Test
    public void documentsEntranceSumsTheDocBadgesAndOpensTheConfiguredUrl() {
        ImTestSupport.login(4);
        ImTestSupport.setSwitches(GaeaSwitches.of(key -> "header_doc_badge".equals(key) || "home_top_entry_doc_cfg_android".equals(key),
                (key, defValue) -> "header_doc_badge".equals(key) || defValue,
                (key, defValue) -> "home_top_entry_doc_cfg_android".equals(key)
                        ? "{\"action_url\":\"dingtalk://dingtalkclient/page/docs?from=test\"}" : defValue));
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] refreshes = {0};
        BaseEntrancePlugin entrance = (BaseEntrancePlugin) PluginManager.getInstance().getPlugin("im_session_dingKitBar_doc");
        entrance.setHost(new BaseEntrancePlugin.Host() {
            @Override
            public void refresh() {
                refreshes[0]++;
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        });
        entrance.init();
        shadowOf(Looper.getMainLooper()).idle();

        BadgeServer.report(docBadge("doc_person", 2, 0), false);
        BadgeServer.report(docBadge("doc_shared", 3, 1), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refreshes[0] > 0);
        assertEquals(5, entrance.getEntranceItem().count);
        assertEquals(1, entrance.getEntranceItem().badgeType);

        entrance.onClick(null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("dingtalk://dingtalkclient/page/docs?from=test", opened.getDataString());
    }

    @Test
    public void serviceDeskShowsOnceItsEntranceConversationIsKeptWithItsUnreadCount() throws Exception {
        ImTestSupport.login(1);
        // The service desk entrance is on by default in debug builds.
        Doraemon.setRunningMode(Doraemon.MODE_DEBUG);
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] refreshes = {0};
        BaseEntrancePlugin entrance = (BaseEntrancePlugin) PluginManager.getInstance().getPlugin("im_session_dingKitBar_service_desk");
        // the registry keeps one entrance, whose switch an earlier test's home may have read in release mode
        java.lang.reflect.Field enabled = unnamed.ServiceDeskEntrancePlugin.class.getDeclaredField("serviceDeskEnabled");
        enabled.setAccessible(true);
        enabled.set(entrance, null);
        entrance.setHost(new BaseEntrancePlugin.Host() {
            @Override
            public void refresh() {
                refreshes[0]++;
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        });
        entrance.init();
        assertFalse(entrance.isVisible());

        String cid = ConversationHelper.getEntranceConversationId(3124529440L);
        ConversationImpl desk = new ConversationImpl(cid, Conversation.TYPE_SINGLE);
        desk.mEntranceId = 3124529440L;
        IMStore.getInstance().putConversation(desk);
        IMStore.getInstance().addMessage(new MessageImpl(cid, 99, 1000, new MessageContent.TextContent("hi")));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(refreshes[0] > 0);
        assertTrue(entrance.isVisible());
        assertEquals(1, entrance.getEntranceItem().count);
        assertEquals(1, entrance.getEntranceItem().badgeType);
    }
}
