/*
 * Builds a display-user cache from a member profile and checks the display name for each chat,
 * then merges triples of chat nick, nick and avatar media id for two chats. The stale flag is
 * false after construction and true after the merges.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import kotlin.Triple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chat member's display data: the nick it has in each chat, filled from the member service. */
@RunWith(RobolectricTestRunner.class)
public class DisplayUserCacheTest {

    @Test
    public void memberNickIsShownPerChatAndGapsAreFilledOnce() {
        MemberProfile member = new MemberProfile();
        member.uid = 7;
        member.cid = "g1";
        member.conversationNick = "Teacher Li";
        member.nick = "Li";
        IMDisplayUserCache user = new IMDisplayUserCache(member);
        assertEquals(7, user.getUid());
        // The display name is looked up by conversation id, and g2 has no entry yet, so it gives
        // null.
        assertEquals("Teacher Li", user.getDisplayName(new ConversationImpl("g1", Conversation.TYPE_GROUP)));
        assertNull(user.getDisplayName(new ConversationImpl("g2", Conversation.TYPE_GROUP)));
        assertFalse(user.stale);

        // g1 already has a chat nick, so "Other" doesn't replace it, and "Nick2" doesn't replace
        // "Li"; the avatar media id is taken from this triple.
        user.mergeTriple("g1", new Triple<>("Other", "Nick2", "@media"));
        // g2 had no name, so "In g2" fills it, while the null nick and avatar leave the stored
        // values as they are.
        user.mergeTriple("g2", new Triple<>("In g2", null, null));
        assertEquals("Teacher Li", user.getDisplayName(new ConversationImpl("g1", Conversation.TYPE_GROUP)));
        assertEquals("In g2", user.getDisplayName(new ConversationImpl("g2", Conversation.TYPE_GROUP)));
        assertEquals("Li", user.getNick());
        assertEquals("@media", user.getAvatarMediaId());
        assertTrue(user.stale);
    }
}
