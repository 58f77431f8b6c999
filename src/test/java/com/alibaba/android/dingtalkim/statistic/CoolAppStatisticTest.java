/*
 * Checks which messages IMCoolAppStatistic reports, the parameter map it builds, and the JSON
 * MessageStatJsonBuilder builds for single and group chats. Each conversation is put into IMStore
 * before any message that names its cid, and each message is added to the store before it is
 * inspected. The card is an anonymous MessageContent of type 1200, which comes back unchanged as
 * the messageType parameter.
 */
package com.alibaba.android.dingtalkim.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import unnamed.MessageStatJsonBuilder;

/** The statistics a card message's click and its card context carry. */
@RunWith(RobolectricTestRunner.class)
public class CoolAppStatisticTest {

    @Test
    public void cardMessagesAreReportedUnlessTheyTrackTheirOwnClicksAndCarryTheirSource() throws Exception {
        ImTestSupport.login(1);
        ConversationImpl single = new ConversationImpl("1:9", Conversation.TYPE_SINGLE);
        single.mPeerId = 9;
        IMStore.getInstance().putConversation(single);
        // The empty anonymous subclass gives a content with type 1200 and nothing else.
        MessageImpl card = new MessageImpl("1:9", 9, 1000, new MessageContent(1200) {
        });
        card.mExtension.put("sourceid", "app7");
        IMStore.getInstance().addMessage(card);

        // isReportable answers false for what must be reported.
        assertFalse(IMCoolAppStatistic.isReportable(card));
        // Setting card_click_track to "1" turns isReportable from false to true.
        card.mExtension.put("card_click_track", "1");
        assertTrue(IMCoolAppStatistic.isReportable(card));
        // A plain text message returns true from isReportable, like a card that tracks its own
        // clicks.
        MessageImpl text = new MessageImpl("1:9", 9, 1001, new MessageContent.TextContent("hi"));
        IMStore.getInstance().addMessage(text);
        assertTrue(IMCoolAppStatistic.isReportable(text));

        Map<String, String> params = IMCoolAppStatistic.buildMessageParams(card);
        assertEquals("1200", params.get("messageType"));
        assertEquals("1:9", params.get("cid"));
        // The sourceid in the message extension is copied into the parameters as is.
        assertEquals("app7", params.get("sourceid"));
        assertFalse(params.containsKey("displayname"));

        JSONObject stat = MessageStatJsonBuilder.buildStatJson(card);
        assertEquals("im", stat.getString("bizScene"));
        assertEquals("1", stat.getString("isSingleConv"));
        // In a single chat the receiver list holds the peer, 9.
        assertEquals(9L, stat.getJSONArray("receiverId").getLong(0));
        assertTrue(stat.has("currentLoggedUserId"));

        // In a group conversation the JSON has isSingleConv "0" and no receiverId at all.
        IMStore.getInstance().putConversation(new ConversationImpl("g5", Conversation.TYPE_GROUP));
        MessageImpl groupCard = new MessageImpl("g5", 9, 1002, new MessageContent(1200) {
        });
        IMStore.getInstance().addMessage(groupCard);
        JSONObject groupStat = MessageStatJsonBuilder.buildStatJson(groupCard);
        assertEquals("0", groupStat.getString("isSingleConv"));
        assertFalse(groupStat.has("receiverId"));
        // A null message gives null parameters rather than an exception.
        assertNull(IMCoolAppStatistic.buildMessageParams(null));
    }
}
