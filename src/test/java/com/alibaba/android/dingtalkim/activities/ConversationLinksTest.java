package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.R;
import unnamed.UserEngine;

/** The links page of a group, opened from its settings (from the chat's title bar): liking, commenting on and opening a link. */
@RunWith(RobolectricTestRunner.class)
public class ConversationLinksTest {

    @Test
    public void aLinkIsLikedCommentedOnAndOpenedUnlessRecalled() {
        ImTestSupport.login(1);
        UserEngine.getInstance().setCurrentUid(1);
        ConversationImpl group = new ConversationImpl("links-" + System.nanoTime(), Conversation.TYPE_GROUP);
        group.mOwnerId = 1;
        group.mMembers.add(new Member(1, Member.RoleType.MASTER));
        IMStore.getInstance().putConversation(group);
        MessageImpl link = new MessageImpl(group.conversationId(), 2, 10,
                new MessageContent.LinkedContent("https://example.org/a", "Plan", "text", null));
        link.mMid = 10;
        IMStore.getInstance().addMessage(link);
        IMStore.getInstance().addMessage(new MessageImpl(group.conversationId(), 2, 11, new MessageContent.TextContent("no link")));

        ActivityController<ChatMsgActivity> chat = ImTestSupport.openChat(group.conversationId());
        chat.get().titleMenuBar.getChildAt(0).performClick();
        ActivityController<ConversationSettingsActivity> settingsPage = Robolectric.buildActivity(ConversationSettingsActivity.class,
                shadowOf(chat.get()).getNextStartedActivity()).setup();
        ConversationSettingsActivity settings = settingsPage.get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.conversation_setting_links).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        ActivityController<ConversationLinksActivity> linksPage = Robolectric.buildActivity(ConversationLinksActivity.class, open).setup();
        ConversationLinksActivity page = linksPage.get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = page.findViewById(R.id.conversation_links_list);
        assertEquals(1, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.conversation_link_like).performClick();
        row = list.getAdapter().getView(0, null, list);
        assertEquals(page.getString(R.string.conversation_link_cancel_like),
                ((TextView) row.findViewById(R.id.conversation_link_like)).getText().toString());

        assertEquals(View.GONE, page.inputPanel.getVisibility());
        row.findViewById(R.id.conversation_link_comment).performClick();
        assertEquals(View.VISIBLE, page.inputPanel.getVisibility());
        page.inputPanel.getSendMessageEditText().setText("agreed");
        page.inputPanel.getSendButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Message> messages = IMStore.getInstance().listAllMessages(group.conversationId());
        MessageContent.ReplyMessageContent reply = (MessageContent.ReplyMessageContent) messages.get(messages.size() - 1).messageContent();
        assertSame(link, reply.repliedMessage());
        assertEquals(View.GONE, page.inputPanel.getVisibility());

        // its title opens the link; once recalled, with the recall check on, a notice shows instead
        row.findViewById(R.id.conversation_link_title).performClick();
        assertEquals("https://example.org/a", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
        ImTestSupport.setSwitches(GaeaSwitches.on("conversation_links_recall_check_android"));
        try {
            link.mRecallStatus = 1;
            row.findViewById(R.id.conversation_link_title).performClick();
            assertEquals(null, shadowOf(page).getNextStartedActivity());
            assertEquals(page.getString(R.string.dt_im_msg_has_recalled),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        } finally {
            ImTestSupport.setSwitches(null);
        }
        linksPage.destroy();
        settingsPage.destroy();
        chat.destroy();
    }
}
