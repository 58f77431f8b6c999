package com.alibaba.android.teleconf.impls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent;
import com.alibaba.android.teleconf.mozi.activity.TeleConfIntentAction;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import unnamed.R;

/** The chat title's call icon starts the meeting module's call for the open chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTitleCallTest {

    private ActivityController<ChatMsgActivity> page;

    @After
    public void tearDown() {
        if (page != null) {
            page.destroy();
        }
    }

    /** Opens the chat, taps its title's call icon and answers the meeting screen's create intent. */
    private CreateConfIntent tapCall(ConversationImpl conversation) {
        ImTestSupport.login(1);
        ConfTestEngine.init("1");
        IMStore.getInstance().putConversation(conversation);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInstance().navToChat(from, conversation.conversationId(), (IntentRewriter) null);
        page = Robolectric.buildActivity(ChatMsgActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ChatMsgActivity chat = page.get();
        View call = chat.titleMenuBar.getChildAt(chat.titleMenuBar.getChildCount() - 1);
        assertEquals(chat.getString(R.string.dt_accessibility_make_call), call.getContentDescription());
        call.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent meeting = shadowOf(chat).getNextStartedActivity();
        assertEquals(TeleVideoConfActivity.class.getName(), meeting.getComponent().getClassName());
        return ((TeleConfIntentAction) meeting.getParcelableExtra("conf-action")).createConfIntent;
    }

    @Test
    public void aSingleChatCallsThePeerAndAGroupOpensTheMeetingPageFromTheGroup() {
        ConversationImpl single = new ConversationImpl("1:7202", Conversation.TYPE_SINGLE);
        single.mPeerId = 7202;
        CreateConfIntent talk = tapCall(single);
        assertEquals("single_talk", talk.bizType);
        assertEquals(Collections.singletonList(7202L), talk.calleeList);
        assertEquals(false, talk.needPreCreate);
        page.destroy();

        ConversationImpl group = new ConversationImpl("call-group-" + System.nanoTime(), Conversation.TYPE_GROUP);
        CreateConfIntent meeting = tapCall(group);
        assertEquals(group.conversationId(), meeting.fromCid);
        assertEquals(null, meeting.bizType);
        assertTrue(meeting.needPreCreate);
    }
}
