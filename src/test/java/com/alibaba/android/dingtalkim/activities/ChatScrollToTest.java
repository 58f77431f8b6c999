package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 6: another screen asks the open chat to scroll its list to the bottom. */
@RunWith(RobolectricTestRunner.class)
public class ChatScrollToTest {

    private static void scrollTo(ListView list, String cid, boolean bottom) {
        list.setSelection(0);
        list.layout(0, 0, 480, 800);
        LocalBroadcastManager.getInstance(list.getContext()).sendBroadcast(new Intent("action_msg_list_scroll_to")
                .putExtra("cid", cid).putExtra("key_is_to_bottom", bottom));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void onlyThisChatWithToBottomScrollsToItsLastMessage() {
        ImTestSupport.login(1);
        ConversationImpl group = new ConversationImpl("scroll-" + System.nanoTime(), Conversation.TYPE_GROUP);
        IMStore.getInstance().putConversation(group);
        for (int i = 1; i <= 20; i++) {
            MessageImpl message = new MessageImpl(group.conversationId(), 2, 100 + i, new MessageContent.TextContent("m" + i));
            message.mMid = 100 + i;
            IMStore.getInstance().addMessage(message);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInstance().navToChat(from, group.conversationId(), (IntentRewriter) null);
        ActivityController<ChatMsgActivity> page =
                Robolectric.buildActivity(ChatMsgActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        try {
            ListView list = page.get().chatListLayout.listView;
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            int last = list.getCount() - 1;

            scrollTo(list, "other", true);
            assertEquals(0, list.getFirstVisiblePosition());
            scrollTo(list, group.conversationId(), false);
            assertEquals(0, list.getFirstVisiblePosition());
            assertTrue(list.getLastVisiblePosition() < last);
            scrollTo(list, group.conversationId(), true);
            assertEquals(last, list.getLastVisiblePosition());
        } finally {
            page.destroy();
        }
    }
}
