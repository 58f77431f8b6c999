/*
 * Loads group members with MemberPreloader and checks how MemberService and DisplayUserCache
 * answer from them. Only uid 7, which has a group nick, is loaded. DisplayUserCache answers uid 7
 * at once through onProgress and fetches uid 8 from its saved profile once the main looper runs,
 * then reports both through onSuccess. Changing the nick afterwards marks the cached user stale.
 * The second test turns on smart_group_supported_android and checks that SenderInfoFetcher answers
 * first with the in-memory member and the message that member sent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.utils.RpcCombineManager;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.chat.member.MemberService;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Chat members: loaded from the device into the member service, they name the senders of a chat. */
@RunWith(RobolectricTestRunner.class)
public class MemberCacheTest {

    @Test
    public void loadedMembersNameTheChatsSendersAndNickChangesMarkThemStale() {
        IMEngine.getIMService(GroupNickService.class).setGroupNick("g9", 7, "Teacher Li", null);
        // Of uids 7 and 8, only 7 comes back: the one given a group nick in g9.
        Map<Long, ?> loaded = MemberPreloader.Companion.getInstance().loadMembers("g9", Arrays.asList(7L, 8L));
        assertEquals("[7]", loaded.keySet().toString());
        // Loading also puts uid 7 into MemberService's memory, so a query for both uids finds one.
        assertEquals(1, MemberService.getInstance().queryFromMemory("g9", Arrays.asList(7L, 8L)).size());

        UserProfileExtensionObject wang = new UserProfileExtensionObject();
        wang.uid = 8;
        wang.nick = "Wang";
        // uid 8 gets a saved profile with a nick but no group nick, so it is not in memory and
        // must be fetched.
        UserEngine.getInstance().saveProfile(wang, 8);
        DisplayUserCache cache = DisplayUserCache.Companion.getInstance();
        // Listeners are registered before any lookup; the stale check at the end relies on them
        // hearing the nick change.
        cache.registerListeners();
        final Conversation chat = new ConversationImpl("g9", Conversation.TYPE_GROUP);
        final List<String> answers = new ArrayList<>();
        final List<IMDisplayUserCache> shown = new ArrayList<>();
        cache.getUserData(chat, new ArrayList<>(Arrays.asList(7L, 8L)), new Callback<List<IMDisplayUserCache>>() {
            @Override
            public void onProgress(List<IMDisplayUserCache> users, int progress) {
                // onProgress records the count and the first user's name, and onSuccess records
                // the count and the second user's name, so each entry shows which user has
                // arrived.
                answers.add(users.size() + ":" + users.get(0).getDisplayName(chat));
                shown.addAll(users);
            }

            @Override
            public void onSuccess(List<IMDisplayUserCache> users) {
                answers.add(users.size() + ":" + users.get(1).getDisplayName(chat));
            }

            @Override
            public void onException(String code, String reason) {
                answers.add(code);
            }
        });
        // The member held in memory answers at once; the other is fetched from the contacts.
        assertEquals("[1:Teacher Li]", answers.toString());
        // Running the main looper delivers the fetched profile, so onSuccess reports both users.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1:Teacher Li, 2:Wang]", answers.toString());

        IMEngine.getIMService(GroupNickService.class).setGroupNick("g9", 7, "Head Li", null);
        // shown holds the objects handed out by onProgress; the same object is flagged stale once
        // the nick changes.
        assertTrue(shown.get(0).stale);
    }

    @Test
    public void aSenderAnsweredFromMemoryIsGivenTheMessageItSent() {
        // The switch is reset to null in finally so it does not carry into other tests.
        ImTestSupport.setSwitches(GaeaSwitches.on("smart_group_supported_android"));
        try {
            IMStore.getInstance().putConversation(new ConversationImpl("g11", Conversation.TYPE_GROUP));
            IMEngine.getIMService(GroupNickService.class).setGroupNick("g11", 17, "Teacher Zhao", null);
            // Only uid 17 has a group nick, so only 17 is loaded into memory; 18 must still be
            // fetched.
            MemberPreloader.Companion.getInstance().loadMembers("g11", Arrays.asList(17L, 18L));
            // The message from uid 18 comes first in the list, so the first answer being 17 shows
            // that memory answers ahead of list order.
            Message fromQian = new MessageImpl("g11", 18, 1, new MessageContent.TextContent("Hello"));
            Message fromZhao = new MessageImpl("g11", 17, 2, new MessageContent.TextContent("Welcome"));
            final List<SenderInfoResult> answers = new ArrayList<>();
            SenderInfoFetcher.getSenderInfoOfMsgList(Arrays.asList(fromQian, fromZhao), new Callback<SenderInfoResult>() {
                @Override
                public void onSuccess(SenderInfoResult result) {
                    answers.add(result);
                }

                @Override
                public void onException(String code, String reason) {
                }

                @Override
                public void onProgress(SenderInfoResult result, int progress) {
                }
            });
            // The member held in memory answers first, alone; the other sender is still fetched.
            SenderInfo zhao = answers.get(0).items.get(0);
            assertEquals(17, zhao.uid);
            // assertSame ties the answer to the very message object uid 17 sent, even though it
            // came second in the list.
            assertSame(fromZhao, zhao.message);
        } finally {
            ImTestSupport.setSwitches(null);
        }
    }

}
