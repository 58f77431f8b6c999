/*
 * Asks the tail providers for a message's tail, and whether a tail matches a message. Rich-text
 * messages are added to stored groups, one of them with addFriendForbidden set. The clock-in
 * checks compare a tail's type, its payload and a target message id against a shown message.
 */
package com.alibaba.android.dingtalkim.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.chat.msgtail.bean.MsgTailObject;
import com.alibaba.android.dingtalkim.chat.msgtail.bean.TailTypeEnum;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.MsgTailProviders;

/** Message tails: no rich-text tail where adding friends is forbidden (the tail in the chat: ChatHoldersTest); a clock-in tail belongs to its target message only. */
@RunWith(RobolectricTestRunner.class)
public class MsgTailTest {

    /**
     * Builds a message in the given conversation with content made from the number 1300 through an
     * empty anonymous subclass, and sets its message id.
     */
    private static MessageImpl richText(String cid, long mid) {
        MessageImpl m = new MessageImpl(cid, 5, 1000, new MessageContent(1300) {
        });
        m.mMid = mid;
        return m;
    }

    /**
     * Stores the group so it can be found by cid; addFriendForbidden is written, as the string 1,
     * only when requested.
     */
    private static ConversationImpl group(String cid, boolean addFriendForbidden) {
        ConversationImpl c = new ConversationImpl(cid, Conversation.TYPE_GROUP);
        c.mTitle = "Team " + cid;
        if (addFriendForbidden) {
            c.mExtension.put("addFriendForbidden", "1");
        }
        IMStore.getInstance().putConversation(c);
        return c;
    }

    @Test
    public void richTextGetsATailUnlessAddingFriendsIsForbidden() {
        ImTestSupport.login(80);
        group("tail:open", false);
        group("tail:closed", true);
        MessageImpl open = richText("tail:open", 1);
        IMStore.getInstance().addMessage(open);
        MessageImpl closed = richText("tail:closed", 2);
        IMStore.getInstance().addMessage(closed);

        assertNull(MsgTailProviders.obtainTail(closed));
        MsgTailObject tail = MsgTailProviders.obtainTail(open);
        assertEquals(TailTypeEnum.RichText, tail.type);
    }

    @Test
    public void aClockInTailMatchesOnlyItsTargetMessage() {
        MessageImpl shown = richText("tail:clock", 7);
        // A match needs all three: the WatermarkClockIn type, a non-empty payload, and a target id
        // equal to the message's id, 7 here; id 8, an empty payload or the RichText type each
        // fail.
        assertTrue(MsgTailProviders.matchesTail(TailTypeEnum.WatermarkClockIn, "{\"at\":1}", 7, shown));
        assertFalse(MsgTailProviders.matchesTail(TailTypeEnum.WatermarkClockIn, "{\"at\":1}", 8, shown));
        assertFalse(MsgTailProviders.matchesTail(TailTypeEnum.WatermarkClockIn, "", 7, shown));
        assertFalse(MsgTailProviders.matchesTail(TailTypeEnum.RichText, "{\"at\":1}", 7, shown));
    }
}
