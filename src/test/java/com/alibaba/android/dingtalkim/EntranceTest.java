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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BaseEntrancePlugin;
import unnamed.ConversationHelper;

/** The service-desk entrance of the conversation list's top bar. */
@RunWith(RobolectricTestRunner.class)
public class EntranceTest {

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
