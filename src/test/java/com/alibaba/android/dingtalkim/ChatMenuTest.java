/*
 * Builds long-press menus for messages and checks which item ids appear for different chats and
 * message kinds, then taps items in a real chat page to follow their effects. setUp logs in as
 * user 1 and starts a plain activity that menus are built against. The conversation and message
 * helpers put their objects into the shared IMStore singleton, so both menu building and the chat
 * page find them. ids reduces ChatMenusGenerator.buildMenus output to item ids, passing null for
 * its last two arguments.
 */
package com.alibaba.android.dingtalkim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.calendar.activity.ScheduleCreateActivity;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivityTest;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.dingtalk.cspacebase.favorite.idl.FavoriteIService;
import com.alibaba.dingtalk.cspacebase.favorite.idl.FavoriteModel;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatMenuItem;
import unnamed.ChatMenuPlugin;
import unnamed.R;
import unnamed.ServiceLocator;

/** The long-press menu of a message, built from the menu plugins of the registry. */
@RunWith(RobolectricTestRunner.class)
public class ChatMenuTest {

    private Activity activity;

    @Before
    public void setUp() {
        ImTestSupport.login(1);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Registers the conversation in IMStore so lookups by its id find it.
     */
    private static ConversationImpl conversation(String cid, int type) {
        ConversationImpl c = new ConversationImpl(cid, type);
        IMStore.getInstance().putConversation(c);
        return c;
    }

    private static MessageImpl message(String cid, MessageContent content) {
        MessageImpl m = new MessageImpl(cid, 2, 1000, content);
        // The message is added to the store under the given conversation id so menu building and
        // the chat page can find it.
        IMStore.getInstance().addMessage(m);
        return m;
    }

    private List<Integer> ids(Conversation c, Message m) {
        List<Integer> ids = new ArrayList<>();
        // Only the ids are kept, so the order and any duplicates from buildMenus carry over into
        // the list.
        for (ChatMenuItem item : ChatMenusGenerator.buildMenus(activity, c, m, null, null)) {
            ids.add(item.id);
        }
        return ids;
    }

    @Test
    public void textGetsCopyTextButNoDebugItemInReleaseAndSystemMessagesGetNeitherCopyNorAlert() {
        ConversationImpl chat = conversation("1:2", Conversation.TYPE_SINGLE);
        List<Integer> text = ids(chat, message("1:2", new MessageContent.TextContent("hello")));
        assertTrue(text.contains(ChatMenusGenerator.Menus.MENU_ID_COPY_TEXT));
        // Integer.MAX_VALUE is the id checked for the debug item, which must be absent in this
        // run.
        assertFalse(text.contains(Integer.MAX_VALUE));

        MessageImpl system = message("1:2", new MessageContent.TextContent("joined"));
        // Setting the creator type to SYSTEM on an otherwise ordinary text message is what removes
        // both the copy and the alert items.
        system.mCreatorType = Message.CreatorType.SYSTEM;
        List<Integer> sys = ids(chat, system);
        assertFalse(sys.contains(ChatMenusGenerator.Menus.MENU_ID_COPY_TEXT));
        assertFalse(sys.contains(ChatMenusGenerator.Menus.MENU_ID_DING_V2));

    }

    @Test
    public void alertTaskScheduleNoteAndDoLaterItemsNeedAChatThatAllowsAddingFriends() {
        ConversationImpl group = conversation("team", Conversation.TYPE_GROUP);
        MessageImpl m = message("team", new MessageContent.TextContent("deploy on friday"));
        List<Integer> open = ids(group, m);
        // Ids 28 to 31 and 34 are checked as raw numbers; each must be present while the group
        // allows adding friends.
        for (int id : new int[]{28, 29, 30, 31, 34}) {
            assertTrue("item " + id, open.contains(id));
        }
        // The alert menu plugin is fetched by its registry name and must supply a handler for the
        // lightning menu.
        ChatMenuPlugin ding = (ChatMenuPlugin) PluginManager.getInstance().getPlugin("im_chat_menu_ding");
        ChatMenuHandler handler = ding.buildMenuHandler(ChatMenusGenerator.Menus.dingLightningMenu);
        assertTrue(handler != null);

        // The extension value "1" under addFriendForbidden closes the chat; the same message is
        // reused, so only the chat changes.
        group.mExtension.put("addFriendForbidden", "1");
        List<Integer> closed = ids(group, m);
        assertFalse(closed.contains(28));
        assertFalse(closed.contains(29));
        // Item 34 must keep whatever presence it had before, so the restriction leaves it
        // untouched.
        assertEquals(open.contains(34), closed.contains(34));
    }

    @Test
    public void theFavoriteItemKeepsTheMessageInTheSignedInUsersFavorites() throws Exception {
        // Logs in as 93 after setUp's user 1 so the favorite is stored for this user.
        ImTestSupport.login(93);
        ConversationImpl notes = conversation("fav-chat", Conversation.TYPE_GROUP);
        notes.mTitle = "Notes";
        MessageImpl m = message("fav-chat", new MessageContent.TextContent("budget draft"));
        // The message id is set so the favorite's messageId can be checked as 77.
        m.mMid = 77;
        // The chat is opened from the list row by its title, so mTitle has to be set before this
        // call.
        ActivityController<ChatMsgActivity> chat = ImTestSupport.openChatFromRow("Notes");
        ImTestSupport.tapMenuItem(chat.get(), m, ChatMenusGenerator.Menus.MENU_ID_FAVORITE);
        chat.destroy();

        ImTestSupport.Result<List<FavoriteModel>> kept = new ImTestSupport.Result<>();
        // An empty query lists the user's favorites; exactly one must exist, holding the text, the
        // chat id and the message id.
        ServiceLocator.getService(FavoriteIService.class).searchFavorites("", kept);
        assertEquals(1, kept.value.size());
        assertEquals("budget draft", kept.value.get(0).text);
        assertEquals("fav-chat", kept.value.get(0).conversationId);
        assertEquals(77, kept.value.get(0).messageId);
    }

    @Test
    public void theScheduleItemOpensTheEventCreationPageTitledWithTheMessagesText() {
        // A time-based conversation id keeps this chat apart from chats stored by earlier tests in
        // the shared store.
        ConversationImpl group = conversation("plan-" + System.nanoTime(), Conversation.TYPE_GROUP);
        MessageImpl m = message(group.conversationId(), new MessageContent.TextContent("deploy on friday"));
        m.mMid = 5;
        ActivityController<ChatMsgActivity> chat = ImTestSupport.openChat(group.conversationId());
        ImTestSupport.tapMenuItem(chat.get(), m, ChatMenusGenerator.Menus.scheduleMenu.id);
        Intent started = shadowOf(chat.get()).getNextStartedActivity();
        // resolveActivity confirms the started intent reaches the schedule creation page.
        assertEquals(ScheduleCreateActivity.class.getName(), started.resolveActivity(activity.getPackageManager()).getClassName());
        // Launching that page with the captured intent shows its title field filled from the
        // message text.
        ScheduleCreateActivity page = Robolectric.buildActivity(ScheduleCreateActivity.class, started).setup().get();
        assertEquals("deploy on friday", ((TextView) page.findViewById(R.id.schedule_create_title)).getText().toString());
        chat.destroy();
    }
}
