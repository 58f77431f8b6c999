/*
 * Exercises message folding from end to end: a test logs in, stores a group conversation and its
 * messages in the IM store, switches the converter's combine flag on, opens the chat activity and
 * lays out its list so that the first row's holder and child views can be read. A separate test
 * checks the sender-mark layout manager by itself on a plain activity. The combine flag is static,
 * so tearDown turns it off and destroys any opened page, keeping later tests from seeing folded
 * lists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.adapters.combinedholder.CombinedTemplateMsgViewHolder;
import com.alibaba.android.dingtalkim.adapters.combinedholder.sendergrid.CombinedTextGridViewHolder;
import com.alibaba.android.dingtalkim.adapters.combinedholder.senderview.layoutmanager.CombinedMsgSenderLayoutManager;
import com.alibaba.android.dingtalkim.adapters.combinedholder.senderview.viewholder.CombinedMsgSenderAdapter;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

/** Repeated texts in the open chat fold into one row: the count, a mark per sender, and "+1". */
@RunWith(RobolectricTestRunner.class)
public class CombinedFoldTest {

    /**
     * Holds the opened chat so that tearDown can destroy it; it stays null in the layout-only
     * test.
     */
    private ActivityController<ChatMsgActivity> page;

    @After
    public void tearDown() {
        // Shared static state that the fold tests set to true, so it is reset after every test.
        MessageConverter.combineEnabled = false;
        if (page != null) {
            page.destroy();
        }
    }

    @Test
    public void repeatedTextsFoldIntoOneRowAndPlusOneSendsTheTextAgain() throws Exception {
        ImTestSupport.login(1);
        // The nanoTime suffix gives each run a fresh conversation id, so messages other tests left
        // in the shared store can't join the fold.
        ConversationImpl group = new ConversationImpl("fold-" + System.nanoTime(), Conversation.TYPE_GROUP);
        IMStore.getInstance().putConversation(group);
        // Loaded before combining is switched on, so the converter is ready when the chat reads
        // its messages.
        MessageConverterLoader.ensureLoaded();
        MessageConverter.combineEnabled = true;
        // Each pair is a sender uid and a message time: users 2, 3 and 2 send the same text, which
        // gives three messages from two distinct senders.
        for (long[] m : new long[][]{{2, 5}, {3, 6}, {2, 7}}) {
            MessageImpl message = new MessageImpl(group.conversationId(), m[0], m[1], new MessageContent.TextContent("lunch?"));
            // The message id is set to the same value as the time, so each of the three has its
            // own id.
            message.mMid = m[1];
            IMStore.getInstance().addMessage(message);
        }
        page = ImTestSupport.openChat(group.conversationId());
        ChatMsgActivity chat = page.get();

        // Three stored messages make up a single adapter item, which shows that they folded.
        assertEquals(1, chat.messageAdapter.getCount());
        ListView list = chat.messageList;
        // The list creates no child rows until it is measured and laid out, so this forces one
        // pass at 480 by 1600 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View row = list.getChildAt(0);
        assertTrue(row.getTag() instanceof CombinedTextGridViewHolder);
        // The count is all three messages, formatted by the same formatter the row uses; the mark
        // grid below holds 2 items, one for each distinct sender (2 and 3).
        assertEquals(IconNumberFormatter.format(3), ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("lunch?", ((TextView) row.findViewById(R.id.chatting_content_tv)).getText().toString());

        View plusOne = row.findViewById(R.id.combined_plus_one);
        assertEquals(View.VISIBLE, plusOne.getVisibility());
        plusOne.performClick();
        // Sending finishes asynchronously, so this waits until the store holds the three originals
        // plus the new message.
        ImTestSupport.waitFor(() -> IMStore.getInstance().listAllMessages(group.conversationId()).size() == 4);
        List<Message> all = IMStore.getInstance().listAllMessages(group.conversationId());
        // The newest message is the last one listed; it must repeat the text and carry the
        // plus-one marker.
        Message again = all.get(all.size() - 1);
        assertEquals("lunch?", MessageUtils.getText(again));
        assertEquals("true", again.extension("fromPlusOne"));
    }

    /** The marks keep the spacing their adapter gives them, and a line breaks where it no longer fits. */
    @Test
    public void senderMarksKeepTheirSpacingAcrossAndDown() {
        // A plain activity is enough here, because only the layout manager and its adapter are
        // under test.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RecyclerView marks = new RecyclerView(activity);
        CombinedMsgSenderLayoutManager manager = new CombinedMsgSenderLayoutManager(activity);
        int[] lines = new int[1];
        // The callback stores the line count that the manager reports after each layout.
        manager.setLayoutCallback((lineCount, fill) -> lines[0] = lineCount);
        marks.setLayoutManager(manager);
        CombinedMsgSenderAdapter adapter = new CombinedMsgSenderAdapter(activity);
        marks.setAdapter(adapter);
        adapter.setItems(java.util.Arrays.asList(new SenderInfo(2), new SenderInfo(3), new SenderInfo(4)), false);
        // room for two marks and one spacing: the second mark's own spacing sends it to the next line
        int width = 2 * Dimens.avatarSize + Dimens.lineSpacing;
        marks.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The height is whatever the unspecified measure produced, so every line fits.
        marks.layout(0, 0, width, marks.getMeasuredHeight());
        // Each of the three marks sits on its own line, and the second one's top is the first
        // line's height plus the spacing below it.
        assertEquals(3, lines[0]);
        assertEquals(Dimens.avatarSize + Dimens.lineSpacing, marks.getChildAt(1).getTop());
    }

    @Test
    public void templateMessagesWithOneTitleFoldIntoTheNewestCardWithItsUsersAndAction() throws Exception {
        ImTestSupport.login(1);
        // Profiles for users 2 and 3 are saved so that the card's user list can resolve them.
        for (long uid = 2; uid <= 3; uid++) {
            UserProfileExtensionObject profile = new UserProfileExtensionObject();
            profile.uid = uid;
            profile.nick = "user" + uid;
            UserEngine.getInstance().saveProfile(profile, uid);
        }
        ConversationImpl group = new ConversationImpl("tpl-" + System.nanoTime(), Conversation.TYPE_GROUP);
        IMStore.getInstance().putConversation(group);
        MessageConverterLoader.ensureLoaded();
        MessageConverter.combineEnabled = true;
        // Both cards share the title "New members"; the second, newer one adds a group count of
        // 12, an action, and a notice title that has no URL.
        String[] cards = {"{title:'New members',text:'Ann joined',uids:[2]}",
                "{title:'New members',text:'Ann and Bo joined',uids:[2,3],groupUserCount:12,"
                        + "actionTitle:'Say hi',actionUrl:'https://app.example/hi',bizNoticeTitle:'Notice'}"};
        // Both cards are sent by user 2, with ids and times 5 and 6, so the card with id 6 is the
        // newest.
        for (int i = 0; i < cards.length; i++) {
            MessageImpl message = new MessageImpl(group.conversationId(), 2, 5 + i, new MessageContent.CustomMessageContent(
                    null, new java.util.HashMap<>(Collections.singletonMap("template", cards[i]))));
            message.mMid = 5 + i;
            IMStore.getInstance().addMessage(message);
        }
        page = ImTestSupport.openChat(group.conversationId());
        ChatMsgActivity chat = page.get();

        // Because the two cards share a title, they fold into one row.
        assertEquals(1, chat.messageAdapter.getCount());
        ListView list = chat.messageList;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View row = list.getChildAt(0);
        assertTrue(row.getTag() instanceof CombinedTemplateMsgViewHolder);
        // The text shown is the newest card's text.
        assertEquals("Ann and Bo joined", ((TextView) row.findViewById(R.id.tv_text)).getText().toString());
        RecyclerView users = row.findViewById(R.id.recycler_view);
        // Two users found, and "more" since the card names 12.
        ImTestSupport.waitFor(() -> users.getAdapter().getItemCount() == 3);
        // The notice needs a URL: only the action shows.
        assertEquals(View.GONE, row.findViewById(R.id.tv_action_2).getVisibility());
        TextView action = row.findViewById(R.id.tv_action_1);
        assertEquals("Say hi", action.getText().toString());
        action.performClick();
        // Clicking the action starts an activity whose data is the action URL from the card.
        assertEquals("https://app.example/hi", shadowOf(chat).getNextStartedActivity().getDataString());
    }
}
