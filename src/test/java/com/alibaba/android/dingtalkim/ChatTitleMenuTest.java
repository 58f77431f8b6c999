/*
 * Checks the chat title bar's menu entries, each fetched from PluginManager by name. entry fills a
 * ChatContext with the activity, the conversation and an optional nav bar template, then calls
 * prepare; the title, icon and visibility are read only after that. Conversations are stored in
 * IMStore with a tag, 0 for plain chats and 8 for the notice and link chats the tests use.
 */
package com.alibaba.android.dingtalkim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BaseChatEntry;
import unnamed.MenuEntry;
import unnamed.R;

/** The chat title bar's entries, as the registry hands them to the title menu slot. */
@RunWith(RobolectricTestRunner.class)
public class ChatTitleMenuTest {

    private Activity activity;

    @Before
    public void setUp() {
        ImTestSupport.login(1);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private BaseChatEntry entry(String name, Conversation conversation, NavBarConfigObj navBar) {
        // The plugin is cast to BaseChatEntry to reach prepare and ChatContext; a plugin of
        // another type fails here with a ClassCastException.
        BaseChatEntry entry = (BaseChatEntry) PluginManager.getInstance().getPlugin(name, MenuEntry.class);
        BaseChatEntry.ChatContext context = new BaseChatEntry.ChatContext();
        context.activity = activity;
        context.conversation = conversation;
        context.navBarConfig = navBar;
        entry.prepare(context);
        return entry;
    }

    private static ConversationImpl conversation(String cid, int type, long tag) {
        ConversationImpl c = new ConversationImpl(cid, type);
        // Only the tag is set besides id and type; extensions are added by the tests afterwards,
        // before entry is called.
        c.mTag = tag;
        IMStore.getInstance().putConversation(c);
        return c;
    }

    @Test
    public void settingsEntryOfASingleChatIsNamedForOneToOne() {
        ConversationImpl single = conversation("1:2", Conversation.TYPE_SINGLE, 0);
        // The settings entry of a single chat takes the one-to-one settings string as its title.
        assertEquals(activity.getString(R.string.conversation_setting_OTO),
                entry("im_chat_title_menu_setting", single, null).getMenuObject().title);
    }

    @Test
    public void callEntryShowsForPlainChatsUnlessRestrictedOrTurnedOffByTemplate() {
        assertTrue(entry("im_chat_title_menu_tele", conversation("1:3", Conversation.TYPE_SINGLE, 0), null).isVisible());
        // Tag 8 hides the call entry, and so does the extension jobWorkCircle set to "1" on a
        // plain chat.
        assertFalse(entry("im_chat_title_menu_tele", conversation("notice", Conversation.TYPE_SINGLE, 8), null).isVisible());
        ConversationImpl restricted = conversation("1:4", Conversation.TYPE_SINGLE, 0);
        restricted.mExtension.put("jobWorkCircle", "1");
        assertFalse(entry("im_chat_title_menu_tele", restricted, null).isVisible());

        NavBarConfigObj navBar = new NavBarConfigObj();
        // A template that sets a conference entry config, even an empty one, hides the call entry.
        navBar.setConference(new NavBarConfigObj.EntryConfig());
        assertFalse(entry("im_chat_title_menu_tele", conversation("1:5", Conversation.TYPE_SINGLE, 0), navBar).isVisible());
    }

    @Test
    public void urlEntryShowsForLinkChatsWithAUrl() {
        ConversationImpl linked = conversation("link", Conversation.TYPE_SINGLE, 8);
        // Tag 8 alone does not show the URL entry; once the url extension is present the entry
        // shows and also carries an icon.
        assertFalse(entry("im_chat_title_menu_url", linked, null).isVisible());
        linked.mExtension.put("url", "https://example.com/page");
        BaseChatEntry entry = entry("im_chat_title_menu_url", linked, null);
        assertTrue(entry.isVisible());
        assertNotNull(entry.getMenuObject().icon);
    }
}
