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

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.BadgeModel;
import com.alibaba.android.dingtalkim.badge.rpc.idl.service.BadgeServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BaseEntrancePlugin;
import unnamed.ConversationHelper;

/** The service-desk entrance of the conversation list's top bar. */
@RunWith(RobolectricTestRunner.class)
public class EntranceTest {

    private static final class DocConfig implements GaeaConfigInterface.MockConfig {
        @Override
        public boolean isEnable() {
            return true;
        }

        @Override
        public boolean contains(String model, String key) {
            return "header_doc_badge".equals(key) || "home_top_entry_doc_cfg_android".equals(key);
        }

        @Override
        public boolean getBooleanValue(String model, String key, boolean defValue) {
            return "header_doc_badge".equals(key) || defValue;
        }

        @Override
        public String getStringValue(String model, String key, String defValue) {
            return "home_top_entry_doc_cfg_android".equals(key)
                    ? "{\"action_url\":\"dingtalk://dingtalkclient/page/docs?from=test\"}" : defValue;
        }
    }

    @After
    public void tearDown() {
        GaeaConfigInterface.getInstance().setMockConfig(null);
    }

    private static BadgeModel docBadge(String source, int number, int style) {
        BadgeModel m = new BadgeModel();
        m.sourceKey = source;
        m.slotKeys = Collections.singletonList("imheader_doc");
        m.number = number;
        m.style = style;
        return m;
    }

    @Test
    public void documentsEntranceSumsTheDocBadgesAndOpensTheConfiguredUrl() {
        ImTestSupport.login(4);
        GaeaConfigInterface.getInstance().setMockConfig(new DocConfig());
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
    public void serviceDeskShowsOnceItsEntranceConversationIsKeptWithItsUnreadCount() {
        ImTestSupport.login(1);
        // The service desk entrance is on by default in debug builds.
        Doraemon.setRunningMode(Doraemon.MODE_DEBUG);
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] refreshes = {0};
        BaseEntrancePlugin entrance = (BaseEntrancePlugin) PluginManager.getInstance().getPlugin("im_session_dingKitBar_service_desk");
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
        Doraemon.setRunningMode(Doraemon.MODE_RELEASE);
    }
}
