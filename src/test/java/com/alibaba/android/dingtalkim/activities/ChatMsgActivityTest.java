/*
 * Drives the chat screen under Robolectric. Each test logs in as user 1, stores a fresh group
 * conversation and opens the chat through the test-support navigation. It then feeds the screen
 * local broadcasts, typed text, taps and long presses. Broadcasts are sent through
 * LocalBroadcastManager and the main looper is idled, so the screen's receivers have run before
 * any assertion. The tests check what the screen changes in response: the title bar, the input
 * box, the quote and reply managers, messages written to the store, started activities and toasts.
 * The controller kept in a field is destroyed after each test.
 */
package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

/** The chat screen, opened through the chat module's navigation, and the broadcasts it takes. */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgActivityTest {

    /**
     * The conversation openChat shows; several tests replace it with another kind of chat before
     * opening.
     */
    private ConversationImpl group;
    /**
     * Null until openChat runs, and null again where a test destroys the screen itself, so
     * tearDown destroys only a screen still open.
     */
    private ActivityController<ChatMsgActivity> page;

    @Before
    public void setUp() {
        ImTestSupport.login(1);
        // The nanoTime suffix makes each test's conversation id unique, so messages that other
        // tests stored in the shared store do not appear here.
        group = new ConversationImpl("chat-group-" + System.nanoTime(), Conversation.TYPE_GROUP);
        group.mTitle = "Team";
        IMStore.getInstance().putConversation(group);
    }

    @After
    public void tearDown() {
        // Tests that destroy the screen and set the field to null, or never open one, are skipped
        // here so no controller is destroyed twice.
        if (page != null) {
            page.destroy();
        }
    }

    /**
     * A second call overwrites the field, so a test that opens another chat destroys the earlier
     * screen first or tearDown will miss it.
     */
    private ChatMsgActivity openChat() {
        page = ImTestSupport.openChat(group.conversationId());
        return page.get();
    }

    private void send(Intent intent) {
        // The broadcast is queued on the main looper; idling it runs the receivers synchronously,
        // so callers can assert right after send returns.
        LocalBroadcastManager.getInstance(page.get()).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Messages come from user 2, not the logged-in user 1. The mid is passed to the constructor
     * and also written to mMid. The stored object is returned so tests can put it in intents or
     * look up its adapter position.
     */
    private MessageImpl message(long mid, MessageContent content) {
        MessageImpl message = new MessageImpl(group.conversationId(), 2, mid, content);
        message.mMid = mid;
        IMStore.getInstance().addMessage(message);
        return message;
    }

    private String input(ChatMsgActivity chat) {
        return chat.mInputPanel.getSendMessageEditText().getText().toString();
    }

    @Test
    public void titleBarShowsTheBuiltInEntriesAndItsSettingsEntryOpensTheSettingsAndClearsItsDot() {
        // Set before the chat opens, so the settings icon is first drawn with the red-dot
        // drawable.
        group.mLocalExtras.put("todo_red_dot", "1");
        // No config is pushed: the IM module's own config fills the title menu slot.
        ChatMsgActivity chat = openChat();
        // A plain group shows settings and call; the link entry needs a link chat.
        assertEquals(2, chat.titleMenuBar.getChildCount());
        // Child 0 is the settings entry and child 1 the call entry, told apart by their
        // accessibility descriptions.
        android.widget.ImageView settings = (android.widget.ImageView) chat.titleMenuBar.getChildAt(0);
        assertEquals(chat.getString(R.string.dt_accessibility_conversation_group_chat_info), settings.getContentDescription());
        assertTrue(settings.getDrawable() instanceof unnamed.RedDotDrawables.DotDrawable);
        assertEquals(chat.getString(R.string.dt_accessibility_make_call), chat.titleMenuBar.getChildAt(1).getContentDescription());
        // One tap does two things: it starts ConversationSettingsActivity and writes "0" to the
        // conversation's to-do flag. The icon is then redrawn without the dot.
        settings.performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ConversationSettingsActivity.class.getName(),
                next.resolveActivity(chat.getPackageManager()).getClassName());
        // the tap cleared the to-do dot
        assertEquals("0", group.localExtras("todo_red_dot"));
        assertFalse(((android.widget.ImageView) chat.titleMenuBar.getChildAt(0)).getDrawable() instanceof unnamed.RedDotDrawables.DotDrawable);
    }

    @Test
    public void aLinkChatsTitleBarOpensItsUrl() {
        // A single chat with tag 8 and a "url" extension gets a link entry, which is the last
        // child of the title bar.
        group = new ConversationImpl("chat-link-" + System.nanoTime(), Conversation.TYPE_SINGLE);
        group.mTag = 8;
        group.mExtension.put("url", "https://example.com/page");
        IMStore.getInstance().putConversation(group);
        ChatMsgActivity chat = openChat();
        View link = chat.titleMenuBar.getChildAt(chat.titleMenuBar.getChildCount() - 1);
        link.performClick();
        assertEquals("https://example.com/page", String.valueOf(shadowOf(chat).getNextStartedActivity().getData()));
    }

    @Test
    public void quoteNeedsTheMenuSeedAndQuotesOtherMessagesAsTextButNotForABannedUser() {
        ChatMsgActivity chat = openChat();
        assertEquals("Team", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        Message text = message(5, new MessageContent.TextContent("hello"));

        // The seed is one more than the screen's current mMsgMenuSeed, so the broadcast is
        // ignored. Only a quote carrying the current seed takes effect.
        send(new Intent(ChatMsgActivity.ACTION_QUOTE_REPLY).putExtra("message", text)
                .putExtra("user_name", "Bob").putExtra("intent_key_menu_seed", chat.mMsgMenuSeed + 1));
        assertFalse(chat.mQuoteManager.hasQuote(text));

        send(new Intent(ChatMsgActivity.ACTION_QUOTE_REPLY).putExtra("message", text)
                .putExtra("user_name", "Bob").putExtra("intent_key_menu_seed", chat.mMsgMenuSeed));
        // A text message is held by the quote manager and nothing is written into the input box.
        assertTrue(chat.mQuoteManager.hasQuote(text));
        assertEquals("", input(chat));

        // A custom-content message is not held as a quote. Instead a quote line with the label,
        // the sender name and the bracketed form shown in the assertion is written into the input
        // box.
        Message card = message(6, new MessageContent.CustomMessageContent(null, null));
        send(new Intent(ChatMsgActivity.ACTION_QUOTE_REPLY).putExtra("message", card)
                .putExtra("user_name", "Bob").putExtra("intent_key_menu_seed", chat.mMsgMenuSeed));
        assertEquals(chat.getString(R.string.dt_im_message_quote) + ":Bob: [104]\n", input(chat));

        // a user banned from speaking here is told so, and nothing is quoted
        group.mUserBanWords = true;
        // The ban flag is set after the screen opened and still takes effect. The check is
        // therefore made when the broadcast arrives, not when the chat opens.
        Message later = message(9, new MessageContent.TextContent("later"));
        send(new Intent(ChatMsgActivity.ACTION_QUOTE_REPLY).putExtra("message", later)
                .putExtra("user_name", "Bob").putExtra("intent_key_menu_seed", chat.mMsgMenuSeed));
        assertEquals(chat.getString(R.string.dt_banned_cannot_do_this_operation), ShadowToast.getTextOfLatestToast());
        assertFalse(chat.mQuoteManager.hasQuote(later));
    }

    @Test
    public void typingAtOpensThePickerAndASingleChatTellsThePeerAtMostEveryFiveSeconds() {
        ChatMsgActivity chat = openChat();
        // Typing "@" alone starts the picker, which carries the screen's at seed so its answer can
        // be matched later.
        chat.mInputPanel.getSendMessageEditText().append("hi @");
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals("ACTIVITY_IDENTIFY_AT", picker.getStringExtra("activity_identify"));
        assertEquals(chat.mAtSeed, picker.getLongExtra("intent_key_at_seed", -1));
        // The first screen is destroyed here because openChat below overwrites the controller
        // field.
        page.destroy();

        // Type 1 is the single-chat type that these typing events come from.
        ConversationImpl single = new ConversationImpl("single-" + System.nanoTime(), 1);
        IMStore.getInstance().putConversation(single);
        group = single;
        chat = openChat();
        // Seeds 20 candidates under "ok" so the fast-emotion suggestions have entries to show.
        chat.fastEmotionManager.emotionMap.put("ok", new ArrayList<Object>(java.util.Collections.nCopies(20, "[OK]")));
        chat.mInputPanel.getSendMessageEditText().append("ok");
        // Two quick edits add only one TYPING event; the second edit follows too soon after the
        // first to add another.
        chat.mInputPanel.getSendMessageEditText().append("!");
        assertEquals(java.util.Collections.singletonList(Conversation.TypingCommand.TYPING), single.mTypingEvents);
        chat.mInputPanel.getSendMessageEditText().setText("ok");
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper runs, setting the text to "ok" shows 15 of the 20 seeded candidates.
        assertEquals(15, chat.fastEmotionManager.suggestions.size());
        // Emptying the box adds a CANCEL, so the events are exactly TYPING then CANCEL.
        chat.mInputPanel.getSendMessageEditText().setText("");
        assertEquals(Conversation.TypingCommand.CANCEL, single.mTypingEvents.get(single.mTypingEvents.size() - 1));
        assertEquals(2, single.mTypingEvents.size());
    }

    @Test
    public void markdownReplyQuotesTheSenderAndCanGoOutAtOnce() {
        ChatMsgActivity chat = openChat();
        Message text = message(7, new MessageContent.TextContent("see you"));
        Intent reply = new Intent(ChatMsgActivity.ACTION_MARKDOWN_REPLY).putExtra("message", text)
                .putExtra("user_name", "Bob").putExtra("intent_key_menu_seed", chat.mMsgMenuSeed);
        // A markdown reply puts "> sender: text" in the reply manager and "@sender " in the input
        // box.
        send(reply);
        assertEquals("> Bob: see you", chat.mReplyManager.getReplyText());
        assertEquals("@Bob ", input(chat));

        // The copy keeps the message, name and seed. The service-group and reply-directly flags
        // together with send_text make the reply go out at once. The newest stored message is a
        // ReplyMessageContent holding the very same Message object, and the reply manager is
        // emptied.
        send(new Intent(reply).putExtra("extra_from_svc_grp", true).putExtra("extra_reply_directly", true)
                .putExtra("send_text", "ok"));
        List<Message> sent = IMStore.getInstance().listAllMessages(group.conversationId());
        MessageContent.ReplyMessageContent content = (MessageContent.ReplyMessageContent) sent.get(sent.size() - 1).messageContent();
        assertSame(text, content.repliedMessage());
        assertEquals(null, chat.mReplyManager.getReply());
    }

    @Test
    public void pickedMentionsAndNameCardsReachTheChat() throws Exception {
        ChatMsgActivity chat = openChat();
        ArrayList<UserIdentityObject> picked = new ArrayList<>();
        UserIdentityObject bob = new UserIdentityObject();
        bob.uid = 22;
        bob.nick = "Bob";
        picked.add(bob);

        Intent at = new Intent("com.workapp.choose.people.from.group.member")
                .putExtra("activity_identify", "ACTIVITY_IDENTIFY_AT")
                .putParcelableArrayListExtra("choose_user_identities", picked);
        // A pick answered with a seed other than the screen's mAtSeed is dropped and the input
        // stays empty.
        send(new Intent(at).putExtra("intent_key_at_seed", chat.mAtSeed + 1));
        assertEquals("", input(chat));
        send(new Intent(at).putExtra("intent_key_at_seed", chat.mAtSeed));
        // The matching pick inserts "@Bob " and records the uid, as the string "22", against the
        // nick in mAtUidMap.
        assertEquals("@Bob ", input(chat));
        assertEquals("Bob", chat.mAtUidMap.get("22"));

        // A name-card pick carries no seed. It sends a custom message whose "uid" and "name"
        // extensions come from the picked user.
        send(new Intent("com.workapp.choose.people.from.contact")
                .putExtra("activity_identify", "ACTIVITY_IDENTIFY_NAME_CARD")
                .putParcelableArrayListExtra("choose_user_identities", picked));
        // The send completes asynchronously, so the test polls until the store holds a message.
        ImTestSupport.waitFor(() -> !IMStore.getInstance().listAllMessages(group.conversationId()).isEmpty());
        List<Message> sent = IMStore.getInstance().listAllMessages(group.conversationId());
        MessageContent.CustomMessageContent card = (MessageContent.CustomMessageContent) sent.get(0).messageContent();
        assertEquals("22", card.extension("uid"));
        assertEquals("Bob", card.extension("name"));
    }

    @Test
    public void typedTextWithTwoPickedMentionsGoesOutOnOkAndTheBoxClears() throws Exception {
        // The title is unique because openChatFromRow finds the conversation's row by its title.
        group.mTitle = "Sending " + group.conversationId();
        group.mLastModify = System.currentTimeMillis();
        page = ImTestSupport.openChatFromRow(group.mTitle);
        ChatMsgActivity chat = page.get();
        // The typed "@" starts the picker, and the answer reuses it for the first mention. That
        // gives "ping @N71 @N72 " and not a doubled "@".
        chat.mInputPanel.getSendMessageEditText().append("ping @");
        ArrayList<UserIdentityObject> picked = new ArrayList<>();
        for (long uid : new long[] {71, 72}) {
            UserIdentityObject user = new UserIdentityObject();
            user.uid = uid;
            user.nick = "N" + uid;
            picked.add(user);
        }
        send(new Intent("com.workapp.choose.people.from.group.member").putExtra("activity_identify", "ACTIVITY_IDENTIFY_AT")
                .putExtra("intent_key_at_seed", chat.mAtSeed).putParcelableArrayListExtra("choose_user_identities", picked));
        // the typed "@" is the first mention's
        assertEquals("ping @N71 @N72 ", input(chat));

        // The send button sends the box's text. The message's atOpenIds maps each picked uid, as a
        // long, to its nick, and the box is then cleared.
        chat.mInputPanel.getSendButton().performClick();
        ImTestSupport.waitFor(() -> !IMStore.getInstance().listAllMessages(group.conversationId()).isEmpty());
        Message sent = IMStore.getInstance().listAllMessages(group.conversationId()).get(0);
        assertEquals("ping @N71 @N72 ", ((MessageContent.TextContent) sent.messageContent()).text());
        assertEquals(2, sent.atOpenIds().size());
        assertEquals("N72", sent.atOpenIds().get(72L));
        assertEquals("", input(chat));
    }

    /**
     * Casts the content to TextContent, so it only works for text messages.
     */
    private static String text(ChatMsgActivity chat, int position) {
        return ((MessageContent.TextContent) chat.messageAdapter.getMessage(position).messageContent()).text();
    }

    @Test
    public void theOpenChatShowsItsNewMessagesSentOrReceivedButNotAnotherChatsAndStopsWhenClosed() throws Exception {
        group.mTitle = "Live " + group.conversationId();
        group.mLastModify = System.currentTimeMillis();
        page = ImTestSupport.openChatFromRow(group.mTitle);
        ChatMsgActivity chat = page.get();
        chat.mInputPanel.getSendMessageEditText().append("mine");
        chat.mInputPanel.getSendButton().performClick();
        // Sending completes off the main thread, so the test polls until the adapter shows the new
        // message.
        ImTestSupport.waitFor(() -> chat.messageAdapter.getCount() == 1);
        assertEquals("mine", text(chat, 0));

        ConversationImpl other = new ConversationImpl("other-" + System.nanoTime(), Conversation.TYPE_GROUP);
        IMStore.getInstance().putConversation(other);
        // This message belongs to another conversation and must not reach this chat. The next one
        // does, appended after the sent message at position 1.
        IMStore.getInstance().addMessage(new MessageImpl(other.conversationId(), 2, 0, new MessageContent.TextContent("elsewhere")));
        IMStore.getInstance().addMessage(new MessageImpl(group.conversationId(), 2, 0, new MessageContent.TextContent("theirs")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, chat.messageAdapter.getCount());
        assertEquals("theirs", text(chat, 1));

        page.destroy();
        // Nulled so tearDown does not destroy the screen a second time.
        page = null;
        IMStore.getInstance().addMessage(new MessageImpl(group.conversationId(), 2, 0, new MessageContent.TextContent("later")));
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy, the list still holds two messages, so a message stored later no longer
        // reaches a closed screen.
        assertEquals(2, chat.chatMessageList.getMessages().size());
    }

    @Test
    public void aMenuItemTappedAfterALongPressIsCarriedOutOnItsMessage() {
        // Turned on for this test only; the finally block turns it off again so other tests start
        // with it off.
        unnamed.RuntimeFlags.setFilePreview(true);
        try {
            MessageImpl text = message(8, new MessageContent.TextContent("hello"));
            MessageImpl file = message(9, new MessageContent(501) {
            });
            ChatMsgActivity chat = openChat();
            // After the copy item is tapped the menu is closed and the clipboard's first item
            // holds the message text.
            ImTestSupport.tapMenuItem(chat, text, ChatMenusGenerator.Menus.MENU_ID_COPY_TEXT);
            assertFalse(chat.msgActionMenu.isShowing());
            ClipboardManager clipboard = chat.getSystemService(ClipboardManager.class);
            assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            // a file's "preview on" turns previews on, and its menu then offers "preview off"
            ImTestSupport.tapMenuItem(chat, file, ChatMenusGenerator.Menus.MENU_ID_FILE_PREVIEW_ON);
            assertTrue(unnamed.FilePreviewChecks.isPreviewEnabled());
            ImTestSupport.tapMenuItem(chat, file, ChatMenusGenerator.Menus.MENU_ID_FILE_PREVIEW_OFF);
            assertFalse(unnamed.FilePreviewChecks.isPreviewEnabled());
        } finally {
            unnamed.RuntimeFlags.setFilePreview(false);
        }
    }

    /**
     * Builds the same 501 content as above and adds a "space" extension, a JSON string carrying
     * the space id, file id, a fixed name plan.pdf and type pdf. The ids are concatenated without
     * escaping, so they must not contain quotes.
     */
    private MessageImpl file(long mid, String spaceId, String fileId) {
        MessageImpl file = message(mid, new MessageContent(501) {
        });
        file.mExtension.put("space", "{\"spaceId\":\"" + spaceId + "\",\"fileId\":\"" + fileId
                + "\",\"fileName\":\"plan.pdf\",\"fileType\":\"pdf\"}");
        return file;
    }

    @Test
    public void aFileTheSpaceHoldsOpensInTheDevicesViewerAndOneItDoesNotIsToldOf() throws Exception {
        // the file goes into the space through its upload queue; the space's list gives its id
        java.io.File plan = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "plan.pdf");
        // A three-byte file in the cache dir is queued for upload to a space with a fresh nanoTime
        // id, at path "/". Idling the looper lets the queue run.
        java.nio.file.Files.write(plan.toPath(), new byte[]{1, 2, 3});
        String spaceId = String.valueOf(System.nanoTime());
        com.alibaba.dingtalk.cspace.upload.SpaceUploadManager.getInstance().add(org.robolectric.RuntimeEnvironment.getApplication(),
                android.net.Uri.fromFile(plan), spaceId, "/");
        shadowOf(Looper.getMainLooper()).idle();
        ImTestSupport.Result<com.alibaba.dingtalk.cspace.idl.model.CSpaceResultModel> stored = new ImTestSupport.Result<>();
        unnamed.SpaceRpcClient.getInstance().listDentries(spaceId, null, null, 0, stored);
        // The first entry the space lists is the uploaded file, and its dentry id becomes the held
        // message's file id.
        String fileId = stored.value.data.dentryModel.items.get(0).dentryId;
        MessageImpl held = file(8, spaceId, fileId);
        // "none" names a file the space does not hold.
        MessageImpl missing = file(9, spaceId, "none");
        unnamed.RuntimeFlags.setFilePreview(true);
        try {
            ChatMsgActivity chat = openChat();
            ImTestSupport.tapMenuItem(chat, held, ChatMenusGenerator.Menus.MENU_ID_FILE_PREVIEW_ON);
            shadowOf(Looper.getMainLooper()).idle();
            Intent viewer = shadowOf(chat).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            // The viewer intent's data is the CDN base followed by spaceId and fileId joined with
            // "/", and its type is application/pdf.
            assertEquals("https://cdn.space.example/" + spaceId + "/" + fileId, viewer.getDataString());
            assertEquals("application/pdf", viewer.getType());

            // a tap on the bubble of a file the space doesn't hold: told so, nothing opens
            chat.messageList.getChildAt(chat.messageAdapter.getPosition(missing)).findViewById(R.id.chatting_space_bubble).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("file not found(404)", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(chat).getNextStartedActivity());
        } finally {
            unnamed.RuntimeFlags.setFilePreview(false);
        }
    }

    @Test
    public void titleChangesOfThisChatShowAndTallScreenshotsAreRefused() {
        ChatMsgActivity chat = openChat();
        // A title change for another cid is ignored; only the one naming this conversation renames
        // the title.
        send(new Intent("com.workapp.conversation.title.CHANGED").putExtra("cid", "other").putExtra("conversation_title", "X"));
        send(new Intent("com.workapp.conversation.title.CHANGED").putExtra("cid", group.conversationId())
                .putExtra("conversation_title", "Renamed"));
        assertEquals("Renamed", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());

        // The content is sized to 100 by 10000, so the screenshot broadcast is refused with the
        // oversize toast and no capture stays in progress. The helper below uses 4000, which is
        // accepted.
        chat.screenshotContent.measure(0, 0);
        chat.screenshotContent.layout(0, 0, 100, 10000);
        chat.screenshotContent.measure(android.view.View.MeasureSpec.makeMeasureSpec(100, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(10000, android.view.View.MeasureSpec.EXACTLY));
        send(new Intent("intent_action_multiselect_screenshot"));
        assertEquals(chat.getString(R.string.dt_im_screenshot_height_oversize_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(chat.isCapturingScreenshot());

        // A one-element array lets the anonymous observer increment the count.
        int[] redraws = {0};
        chat.messageAdapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        // While the screen is paused the nick-update broadcast causes no adapter change; after
        // resume it does.
        page.pause();
        send(new Intent("action_group_nick_updated"));
        assertEquals(0, redraws[0]);
        page.resume();
        send(new Intent("action_group_nick_updated"));
        assertTrue(redraws[0] > 0);

        // The screen must stay open after this broadcast.
        send(new Intent("finish_chat"));
        assertFalse(chat.isFinishing());
    }

    @Test
    public void membersPickedForAVideoCallStartAMeetingFromThisChatAndAnEmptyPickStartsNone() {
        // the meeting module's engine, as its start sets it up
        com.alibaba.android.mozisdk.ConfTestEngine.init("1");
        ChatMsgActivity chat = openChat();
        // Empty picks start nothing. With uids 11 and 22 the meeting activity is started, the
        // callee list keeps the picked order and fromCid is this conversation. The chat stays open
        // afterwards.
        Intent pick = new Intent("com.workapp.choose.people.from.group.member")
                .putExtra("activity_identify", "ACTIVITY_IDENTIFY_VIDEO_CONFERENCE");
        send(new Intent(pick).putParcelableArrayListExtra("choose_user_identities", new ArrayList<UserIdentityObject>()));
        assertEquals(null, shadowOf(chat).getNextStartedActivity());

        ArrayList<UserIdentityObject> picked = new ArrayList<>();
        for (long uid : new long[] {11, 22}) {
            UserIdentityObject user = new UserIdentityObject();
            user.uid = uid;
            picked.add(user);
        }
        send(new Intent(pick).putParcelableArrayListExtra("choose_user_identities", picked));
        Intent meeting = shadowOf(chat).getNextStartedActivity();
        assertEquals(com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity.class.getName(),
                meeting.getComponent().getClassName());
        com.alibaba.android.teleconf.mozi.activity.TeleConfIntentAction action = meeting.getParcelableExtra("conf-action");
        assertEquals(java.util.Arrays.asList(11L, 22L), action.createConfIntent.calleeList);
        assertEquals(group.conversationId(), action.createConfIntent.fromCid);
        assertFalse(chat.isFinishing());
    }

    /**
     * Sizes the content exactly to 100 by 4000, sends the screenshot broadcast, idles the looper
     * and returns the screenshot view.
     */
    private View screenshot(ChatMsgActivity chat) {
        chat.screenshotContent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        chat.screenshotContent.layout(0, 0, 100, 4000);
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("intent_action_multiselect_screenshot"));
        shadowOf(Looper.getMainLooper()).idle();
        return chat.screenshotView;
    }

    @Test
    public void aScreenshotShowsOverTheChatAndARealmChatsCannotBeEdited() {
        ChatMsgActivity chat = openChat();
        View view = screenshot(chat);
        assertEquals(View.VISIBLE, view.getVisibility());
        // The captured bitmap is as tall as the 4000-pixel content, and a file is written under
        // the cache's "screenshot" directory.
        assertEquals(4000, chat.screenshotView.screenshot.result.getHeight());
        assertTrue(new java.io.File(chat.getCacheDir(), "screenshot").list().length > 0);
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_edit).getVisibility());
        assertFalse(chat.isCapturingScreenshot());

        // With this conversation id the screenshot still shows, but the edit button is hidden.
        group = new ConversationImpl("__V_REALM__", Conversation.TYPE_GROUP);
        IMStore.getInstance().putConversation(group);
        page.destroy();
        view = screenshot(openChat());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btn_edit).getVisibility());
    }

    @Test
    public void longPressOnATextShowsItsMenuWithCopyAndTheAlertItemsWhileASystemMessageGetsNone() {
        MessageImpl system = message(7, new MessageContent.TextContent("joined"));
        // A SYSTEM creator makes the long press return true while showing no menu.
        system.mCreatorType = Message.CreatorType.SYSTEM;
        message(8, new MessageContent.TextContent("hello"));
        ChatMsgActivity chat = openChat();
        android.widget.ListView list = chat.chatListLayout.listView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, chat.messageAdapter.getCount());
        int sys = chat.messageAdapter.getPosition(system);

        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(sys), sys, sys));
        assertFalse(chat.msgActionMenu.isShowing());

        // The two messages sit at positions 0 and 1, so 1 - sys is the text message; the same
        // value is passed as position and id.
        int text = 1 - sys;
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(text), text, text));
        assertTrue(chat.msgActionMenu.isShowing());
        List<Integer> ids = new ArrayList<>();
        for (unnamed.ChatMenuItem item : chat.msgActionMenu.getItems()) {
            ids.add(item.id);
        }
        assertTrue(ids.contains(com.alibaba.android.dingtalkim.menu.ChatMenusGenerator.Menus.MENU_ID_COPY_TEXT));
        // a group that allows adding friends: alert, task, schedule, note and do-later (job 9)
        assertTrue(ids.toString(), ids.containsAll(java.util.Arrays.asList(28, 29, 30, 31, 34)));
        // The menu's content is a RecyclerView grid. Its first cell shows the first item's title,
        // and tapping that cell closes the menu.
        android.widget.PopupWindow popup = shadowOf(chat.getApplication()).getLatestPopupWindow();
        RecyclerView grid = (RecyclerView) popup.getContentView();
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 400);
        View cell = grid.getChildAt(0);
        assertEquals(chat.msgActionMenu.getItems().get(0).title, ((TextView) cell.findViewById(R.id.tv)).getText().toString());
        cell.performClick();
        assertFalse(chat.msgActionMenu.isShowing());
    }

    @Test
    public void theNewestPageShowsAndRestingAtTheTopLoadsTheOlderPageAboveIt() {
        // Stores m1 to m45 with mids 101 to 145.
        for (int i = 1; i <= 45; i++) {
            message(100 + i, new MessageContent.TextContent("m" + i));
        }
        ChatMsgActivity chat = openChat();
        // The first page holds the 20 newest messages, m26 to m45. Laying out the list scrolls it
        // away from the top, so the first visible position is past 0.
        assertEquals(20, chat.messageAdapter.getCount());
        assertEquals("m26", ((MessageContent.TextContent) chat.messageAdapter.getMessage(0).messageContent()).text());
        android.widget.ListView list = chat.chatListLayout.listView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertTrue(list.getFirstVisiblePosition() > 0);

        list.setSelection(0);
        list.layout(0, 0, 480, 800);
        // Resting idle at position 0 loads 20 older messages above the page: 40 in all, starting
        // at m6. The loading flag is then cleared.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, chat.messageAdapter.getCount());
        assertEquals("m6", ((MessageContent.TextContent) chat.messageAdapter.getMessage(0).messageContent()).text());
        assertFalse(chat.isLoadingMore);
    }

    @Test
    public void longPressOnRichTextShowsTheCopyTipWhoseTapClosesTheMenuAndBringsTheChatBack() {
        // The switch is turned on for this test and reset to null in finally.
        ImTestSupport.setSwitches(GaeaSwitches.on("enable_rich_text_new_copy_android"));
        try {
            message(8, new MessageContent(1300) {
            });
            ChatMsgActivity chat = openChat();
            android.widget.ListView list = chat.messageList;
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            // The header views come before the rows, so the first message sits after them; the id
            // passed is the message's mid, 8.
            int position = list.getHeaderViewsCount();
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 8);
            assertTrue(chat.msgActionMenu.isShowing());
            View tip = shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals(chat.getString(R.string.im_rich_text_copy_tip), ((TextView) tip).getText().toString());

            // Tapping the copy tip closes the menu and restarts the chat for the same conversation
            // with FLAG_ACTIVITY_CLEAR_TOP.
            tip.performClick();
            assertFalse(chat.msgActionMenu.isShowing());
            Intent again = shadowOf(chat).getNextStartedActivity();
            assertEquals(group.conversationId(), again.getStringExtra("conversation_id"));
            assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        } finally {
            ImTestSupport.setSwitches(null);
        }
    }
}
