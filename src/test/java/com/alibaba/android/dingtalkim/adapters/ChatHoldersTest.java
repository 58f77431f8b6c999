/*
 * Opens the chat screen over a fresh group conversation in each test and checks how rows of
 * different message kinds are drawn and how they respond to taps. setUp logs in as uid 1 and
 * stores a uniquely named group, and message() stores messages in that group. openChat keeps the
 * activity controller so that tearDown can destroy it. row() idles the main looper, lays the list
 * out at a fixed size and returns the child view for a message. Tests store their messages before
 * opening the chat and then look rows up by message, with helpers such as link() adding the
 * extensions a kind of row reads.
 */
package com.alibaba.android.dingtalkim.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalk.photoui.PhotoBrowserActivity;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceResultModel;
import com.alibaba.dingtalk.cspace.upload.SpaceUploadManager;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import unnamed.AudioToTextServer;
import unnamed.R;
import unnamed.SpaceRpcClient;
import unnamed.UserEngine;

/** Messages in the open chat's list, each drawn by the holder of its kind, with their reactions and tails. */
@RunWith(RobolectricTestRunner.class)
public class ChatHoldersTest {

    /**
     * Recreated in each setUp with a nanoTime suffix, so messages from earlier tests never land in
     * it.
     */
    private ConversationImpl group;
    /**
     * Stays null until openChat runs, so tearDown destroys only a chat that was opened.
     */
    private ActivityController<ChatMsgActivity> page;

    @Before
    public void setUp() {
        ImTestSupport.login(1);
        group = new ConversationImpl("holders-" + System.nanoTime(), Conversation.TYPE_GROUP);
        IMStore.getInstance().putConversation(group);
    }

    @After
    public void tearDown() {
        if (page != null) {
            page.destroy();
        }
    }

    /**
     * Sets mMid as well as passing mid to the constructor, then stores the message so the opened
     * chat loads it.
     */
    private MessageImpl message(long sender, long mid, MessageContent content) {
        MessageImpl message = new MessageImpl(group.conversationId(), sender, mid, content);
        message.mMid = mid;
        IMStore.getInstance().addMessage(message);
        return message;
    }

    private ChatMsgActivity openChat() {
        page = ImTestSupport.openChat(group.conversationId());
        return page.get();
    }

    /** The row that shows message, laid out as the list draws it. */
    private View row(ChatMsgActivity chat, Message message) {
        // Idles first so pending list updates are applied. Measuring and laying out at 480 by 1600
        // makes the list build its visible children. The message's adapter position minus the
        // first visible position gives the child index; getChildAt returns null for an index
        // outside the drawn rows.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = chat.messageList;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(chat.messageAdapter.getPosition(message) - list.getFirstVisiblePosition());
    }

    @Test
    public void aVoiceShowsItsLengthAndItsTextOnceTurnedIntoText() throws Exception {
        // A unique audio url per run, so the audio-to-text server holds no text for it until the
        // test publishes some.
        String url = "voice-" + System.nanoTime();
        // 4200 ms is shown as 5", so a part of a second counts as a whole second.
        Message voice = message(2, 5, new MessageContent.AudioContent(url, 4200, Arrays.asList(1, 2), null));
        ChatMsgActivity chat = openChat();
        View view = row(chat, voice);
        assertTrue(view.getTag() instanceof UserVoiceFromViewHolder);
        assertEquals("5\"", ((TextView) view.findViewById(R.id.voice_play_view)).getText().toString());

        // The server holds no text for it: the try fails and the row offers the tip.
        chat.getVoiceTranslateManager().translate(chat, "test", voice, voice, null, true);
        // Tells the chat its messages changed, so the row is redrawn with the failed translation's
        // tip.
        chat.onMessagesChanged();
        View tip = row(chat, voice).findViewById(R.id.tv_voice_translate_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());

        // Once the server has text for this url, tapping the tip retries. The redrawn row shows
        // that text and hides the tip.
        AudioToTextServer.getInstance().publish(url, "see you at ten");
        tip.performClick();
        View again = row(chat, voice);
        TextView text = again.findViewById(R.id.chatting_content_translate_tv);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("see you at ten", text.getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.tv_voice_translate_tip).getVisibility());
        // and under it the audio-to-text tip, inflated when first needed
        assertEquals(chat.getString(R.string.chat_audio_to_text_tip),
                ((TextView) again.findViewById(R.id.chatting_auto_audio_to_text_tip_tv)).getText().toString());
    }

    @Test
    public void aVideoShowsItsLengthAndTheSendersSideItsSendingState() {
        // The received video runs 7000 ms and the sent one 65000 ms, shown as 0:07 and 1:05 in
        // minutes and seconds. Only the sender's row in SENDING state shows a status text.
        Message received = message(2, 6, new MessageContent.VideoContent("v1", null, 7000));
        MessageImpl sent = message(1, 7, new MessageContent.VideoContent("v2", null, 65000));
        sent.mStatus = Message.MessageStatus.SENDING;
        ChatMsgActivity chat = openChat();

        View from = row(chat, received);
        assertTrue(from.getTag() instanceof UserVideoFromViewHolder);
        assertEquals("0:07", ((TextView) from.findViewById(R.id.chatting_video_duration_tv)).getText().toString());
        assertEquals(View.GONE, from.findViewById(R.id.chatting_video_status_tv).getVisibility());

        View to = row(chat, sent);
        assertTrue(to.getTag() instanceof UserVideoToViewHolder);
        assertEquals("1:05", ((TextView) to.findViewById(R.id.chatting_video_duration_tv)).getText().toString());
        assertEquals(chat.getString(R.string.im_holders_video_sending),
                ((TextView) to.findViewById(R.id.chatting_video_status_tv)).getText().toString());
        // each side's bubble takes its own arrow
        java.util.function.Function<View, Integer> arrow = row -> ((android.graphics.drawable.GradientDrawable)
                ((android.graphics.drawable.LayerDrawable) row.findViewById(R.id.chatting_video_bubble).getBackground())
                        .getDrawable(1)).getColor().getDefaultColor();
        assertNotEquals(arrow.apply(from), arrow.apply(to));
    }

    @Test
    public void emotionsAloneAreDrawnLargeWithoutABubbleAndOnlyAManagerEditsAnAnnouncement() {
        // Text made up only of emoticon codes counts as "emotions alone". Text that mixes words
        // and an emoticon does not.
        Message emotions = message(2, 8, new MessageContent.TextContent("[Smile][Wink]"));
        Message words = message(2, 9, new MessageContent.TextContent("hi [Smile]"));
        // "@0" with open id 0 mapped to "all" is drawn as "@all". Uid 1 is the sender, so this row
        // uses the outgoing holder and shows the at-all convert layout.
        MessageImpl toAll = message(1, 10, new MessageContent.TextContent("@0 meeting at ten"));
        toAll.mAtOpenIds = new java.util.HashMap<>();
        toAll.mAtOpenIds.put(0L, "all");
        ChatMsgActivity chat = openChat();

        View large = row(chat, emotions);
        assertTrue(large.getTag() instanceof UserTextFromViewHolder);
        assertEquals(48f, ((TextView) large.findViewById(R.id.chatting_content_tv)).getTextSize(), 0f);
        assertEquals(null, large.findViewById(R.id.ll_container).getBackground());
        View plain = row(chat, words);
        assertTrue(((TextView) plain.findViewById(R.id.chatting_content_tv)).getTextSize() != 48f);
        assertTrue(plain.findViewById(R.id.ll_container).getBackground() != null);

        View own = row(chat, toAll);
        assertTrue(own.getTag() instanceof UserTextToViewHolder);
        assertEquals("@all meeting at ten", ((TextView) own.findViewById(R.id.chatting_content_tv)).getText().toString());
        assertEquals(View.VISIBLE, own.findViewById(R.id.chatting_at_all_convert_layout).getVisibility());
        // Uid 1 isn't yet a manager of the group, so the tap only raises the owner-or-admin toast
        // and starts no activity.
        own.findViewById(R.id.chatting_at_all_2_announcement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chat.getString(R.string.dt_im_only_group_owner_and_admin_can_edit_announcement),
                ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(chat).getNextStartedActivity());

        // Adding uid 1 as an ADMIN member is enough: the same row view is tapped again, and this
        // time an activity starts. Its url carries the conversation id and msgId=10.
        group.mMembers.add(new com.alibaba.wukong.im.Member(1, com.alibaba.wukong.im.Member.RoleType.ADMIN));
        own.findViewById(R.id.chatting_at_all_2_announcement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(chat).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.contains("cid=" + group.conversationId() + "&msgId=10"));
    }

    /** A link message to the space's file, with the document card its "open" entry leads to. */
    private MessageImpl link(long mid, String spaceId, String fileId) {
        MessageImpl link = message(2, mid, new MessageContent(501) {
        });
        link.mExtension.put("space_link", "{\"linkSpaceId\":\"" + spaceId + "\",\"linkFileId\":\"" + fileId
                + "\",\"fileName\":\"Notes\",\"fileType\":\"file\"}");
        link.mExtension.put("fileCardUrl", "https://docs.example/card/" + mid);
        return link;
    }

    @Test
    public void anExpiredFileShowsExpiredAndALinkOpensItsDocumentOnlyWhileTheDriveHoldsIt() throws Exception {
        MessageImpl file = message(2, 1, new MessageContent(501) {
        });
        // The holder is expected to show the expired notice for this space record, including the
        // picStatus value set here.
        file.mExtension.put("space", "{\"spaceId\":\"9\",\"fileId\":\"f1\",\"fileName\":\"plan.pdf\",\"picStatus\":7}");
        // The file goes into the drive through its own upload queue; the drive's list gives its id.
        String spaceId = String.valueOf(System.nanoTime());
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), new byte[]{1, 2, 3});
        // The 3-byte file in the cache dir goes through the upload queue, and idling the main
        // looper lets the queued upload finish.
        SpaceUploadManager.getInstance().add(RuntimeEnvironment.getApplication(), Uri.fromFile(notes), spaceId, "/");
        shadowOf(Looper.getMainLooper()).idle();
        String[] fileId = new String[1];
        // fileId[0] is read right after this call, so the test relies on onSuccess having run by
        // then. onException and onProgress leave it null. The first listed entry is taken as the
        // uploaded file.
        SpaceRpcClient.getInstance().listDentries(spaceId, null, null, 0, new Callback<CSpaceResultModel>() {
            @Override
            public void onSuccess(CSpaceResultModel result) {
                fileId[0] = result.data.dentryModel.items.get(0).dentryId;
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(CSpaceResultModel data, int progress) {
            }
        });
        MessageImpl held = link(2, spaceId, fileId[0]);
        // A link to a file id the drive doesn't list, used for the "can't be seen" case.
        MessageImpl missing = link(3, spaceId, "none");
        ChatMsgActivity chat = openChat();

        View fileRow = row(chat, file);
        assertTrue(fileRow.getTag() instanceof UserSpaceViewHolder);
        assertEquals(View.VISIBLE, fileRow.findViewById(R.id.space_message_iconNotice).getVisibility());
        assertEquals(chat.getString(R.string.dt_space_file_expired),
                ((TextView) fileRow.findViewById(R.id.space_message_iconNoticeText)).getText().toString());

        // A link's fifth operation opens the document: the drive holds the file, so its card opens.
        ViewGroup operations = row(chat, held).findViewById(R.id.chatting_space_operations);
        assertEquals(View.VISIBLE, operations.getVisibility());
        operations.getChildAt(4).performClick();
        // The held link's fifth operation starts an activity whose data is that message's own
        // fileCardUrl.
        assertEquals("https://docs.example/card/2", shadowOf(chat).getNextStartedActivity().getDataString());

        // The drive has no such file: the user is told it can't be seen, and nothing opens.
        ((ViewGroup) row(chat, missing).findViewById(R.id.chatting_space_operations)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chat.getString(R.string.dt_cspace_file_invisiable_tips_v1), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void tappingAnImageOpensThePhotoBrowserOverTheChatsImagesAtThatOne() {
        // Two image messages, where the second is tapped. The browser gets both urls in chat order
        // and starts at index 1.
        message(2, 4, new MessageContent.ImageContent("https://img.example/a.png"));
        MessageImpl tapped = message(2, 5, new MessageContent.ImageContent("https://img.example/b.png"));
        ChatMsgActivity chat = openChat();
        row(chat, tapped).findViewById(R.id.chatting_content_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(Arrays.asList("https://img.example/a.png", "https://img.example/b.png"),
                opened.getStringArrayListExtra(PhotoBrowserActivity.EXTRA_PHOTOS));
        // The browser is built from the started intent, to check that its pager holds both photos
        // and shows the tapped one.
        PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, opened).setup().get();
        assertEquals(2, browser.pager.getAdapter().getCount());
        assertEquals(1, browser.pager.getCurrentItem());
    }

    @Test
    public void aTopicMessageShowsItsReactionsWithTheNamesOfTheFirstFewTheCountAndMore() throws Exception {
        String[] nicks = {"Ann", "Bo", "Cy"};
        // Profiles for uids 31 to 33 give the reaction row the nicks it lists in uid order.
        for (int i = 0; i < nicks.length; i++) {
            UserProfileExtensionObject profile = new UserProfileExtensionObject();
            profile.uid = 31 + i;
            profile.nick = nicks[i];
            UserEngine.getInstance().saveProfile(profile, profile.uid);
        }
        MessageImpl topic = message(2, 6, new MessageContent.TextContent("Lunch?"));
        // One sampled reaction named smile, with three uids and a count of 10. topic_more_emotions
        // set to "1" adds a second "more" chip.
        topic.mExtension.put("topic_sample_emotions", "[{\"name\":\"smile\",\"uids\":[31,32,33],\"count\":10}]");
        topic.mExtension.put("topic_more_emotions", "1");
        ChatMsgActivity chat = openChat();

        RecyclerView reactions = row(chat, topic).findViewById(R.id.chatting_topic_interaction);
        assertEquals(View.VISIBLE, reactions.getVisibility());
        String comma = chat.getString(R.string.dt_common_comma);
        // Polls until the first chip reads "[smile]", then the people count, then the three nicks
        // joined by the localized comma with "..." after the last. The list must also hold exactly
        // two chips, the second reading "more".
        ImTestSupport.waitFor(() -> {
            TextView first = (TextView) reactions.getChildAt(0);
            String shown = first == null ? "" : first.getText().toString();
            return shown.startsWith("[smile]") && shown.contains(chat.getString(R.string.dt_common_num_people, "10"))
                    && shown.endsWith("Ann" + comma + "Bo" + comma + "Cy...")
                    && reactions.getChildCount() == 2
                    && chat.getString(R.string.more).contentEquals(((TextView) reactions.getChildAt(1)).getText());
        });
    }

    @Test
    public void aGroupMessageIsNamedByItsSenderThroughTheDisplayUserCache() throws Exception {
        // The switch is turned on for this test only; the finally block clears the switches so
        // later tests don't inherit them.
        ImTestSupport.setSwitches(GaeaSwitches.on("smart_group_supported_android"));
        try {
            UserProfileExtensionObject li = new UserProfileExtensionObject();
            li.uid = 4701;
            li.nick = "Li";
            UserEngine.getInstance().saveProfile(li, li.uid);
            UserProfileExtensionObject wu = new UserProfileExtensionObject();
            wu.uid = 4702;
            wu.nick = "Wu";
            UserEngine.getInstance().saveProfile(wu, wu.uid);
            // Only uid 4702 gets a group nick, so one row shows its group nick while the other
            // falls back to its profile nick.
            IMEngine.getIMService(GroupNickService.class).setGroupNick(group.conversationId(), wu.uid, "Teacher Wu", null);
            MessageImpl text = message(4701, 8, new MessageContent.TextContent("Homework"));
            MessageImpl reply = message(4702, 9, new MessageContent.TextContent("Due Monday"));
            ChatMsgActivity chat = openChat();

            TextView name = row(chat, text).findViewById(R.id.chatting_title);
            TextView replier = row(chat, reply).findViewById(R.id.chatting_title);
            // The chat's name scheme puts a member's group nick before the profile nick.
            ImTestSupport.waitFor(() -> "Li".contentEquals(name.getText()) && "Teacher Wu".contentEquals(replier.getText()));
        } finally {
            ImTestSupport.setSwitches(null);
        }
    }

    @Test
    public void aRichTextMessageGetsATailThatShowsItsConversation() {
        // An empty anonymous content of the type number shown; its row is expected to show a tail
        // that opens a dialog when tapped.
        MessageImpl rich = message(2, 3, new MessageContent(1300) {
        });
        ChatMsgActivity chat = openChat();

        TextView tail = row(chat, rich).findViewById(R.id.chatting_msg_tail);
        assertEquals(View.VISIBLE, tail.getVisibility());
        tail.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
