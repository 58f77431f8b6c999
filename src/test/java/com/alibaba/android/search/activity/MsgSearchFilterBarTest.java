/*
 * Builds chats in IMStore, opens the global search activity on the message tab 203 with a keyword,
 * and drives the MsgSearchFilterHolder's bar: the group-by-chat toggle, the muted-chat filter, the
 * result-count broadcast, reset and the sender picker. Each step clicks a view, drains the main
 * looper through idle and reads the result rows back as text through rows. The sender test
 * launches the picker itself from the intent the bar starts. The last test builds a holder
 * directly from arguments naming one chat and checks that it becomes the only chat filter.
 */
package com.alibaba.android.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.search.fragment.SearchContainerFragment;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.widget.SearchResultAdapter;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.MsgSearchFilterHolder;
import unnamed.R;

/** The message tab's filter bar: grouping by chat, muted chats, result counts and reset. */
@RunWith(RobolectricTestRunner.class)
public class MsgSearchFilterBarTest {

    /**
     * Runs everything due, then advances the clock by 50 ms so that posts delayed by up to that
     * long also run before the caller asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /**
     * Stores one group chat with one message from sender 2 at time 1000; muted means notifications
     * disabled.
     */
    private static void chat(String cid, String title, boolean muted, String text) {
        ConversationImpl conversation = new ConversationImpl(cid, Conversation.TYPE_GROUP);
        conversation.mTitle = title;
        conversation.mNotificationEnabled = !muted;
        IMStore.getInstance().putConversation(conversation);
        IMStore.getInstance().addMessage(new MessageImpl(cid, 2, 1000, new MessageContent.TextContent(text)));
    }

    /**
     * Looks the page and list up again on each call instead of keeping them, and renders each row
     * with SearchResultAdapter.textOf, so the result always reflects the latest search.
     */
    private static List<String> rows(GlobalSearchActivity activity) {
        SearchContainerFragment container = (SearchContainerFragment) activity.searchFragment.getChildFragmentManager()
                .findFragmentById(R.id.ll_search_result_fragment_container);
        ListView list = container.getChildFragmentManager().findFragmentById(R.id.search_container_content)
                .getView().findViewById(R.id.search_result_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(SearchResultAdapter.textOf((BaseModel) list.getAdapter().getItem(i)));
        }
        return rows;
    }

    @Test
    public void mergeMuteCountAndResetNarrowTheMessageResults() {
        chat("filter_loud", "Team", false, "xyzzy plan for monday");
        chat("filter_quiet", "Muted", true, "xyzzy notes");
        idle();

        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class)
                        .putExtra("keyword", "xyzzy").putExtra("tab", 203)).setup().get();
        idle();
        SearchContainerFragment container = (SearchContainerFragment) activity.searchFragment.getChildFragmentManager()
                .findFragmentById(R.id.ll_search_result_fragment_container);
        MsgSearchFilterHolder holder = (MsgSearchFilterHolder) container.filterHolder;
        View bar = holder.getView();

        // Grouping by chat is on at first: one row a chat, and no count panel.
        assertEquals(2, rows(activity).size());
        // Grouped rows put the chat title before the text, and the muted chat still appears while
        // no filter is set.
        assertTrue(rows(activity).contains("Muted: xyzzy notes"));
        assertEquals(View.GONE, bar.findViewById(R.id.ly_panel).getVisibility());

        // Grouping off: each message, and the count.
        bar.findViewById(R.id.ly_by_conversation).performClick();
        idle();
        // Ungrouped rows show the bare message text without the title.
        assertTrue(rows(activity).contains("xyzzy plan for monday"));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.ly_panel).getVisibility());
        TextView count = bar.findViewById(R.id.tv_msg_count);
        // Two chats with one matching message each give a count of 2.
        assertEquals("Messages found: 2", count.getText().toString());

        // Muted chats only.
        View muteItem = bar.findViewById(R.id.ly_filter_container).findViewById(R.id.search_filter_disturb);
        // The muted-chat item sits inside the filter container; turning it on leaves only the chat
        // whose notifications are off.
        muteItem.performClick();
        idle();
        assertEquals(1, rows(activity).size());
        assertEquals("xyzzy notes", rows(activity).get(0));
        // The reset button is shown only while a filter is active.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tv_reset).getVisibility());

        // A count broadcast for this bar: above 20 gets a plus.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_msg_result_update")
                .putExtra("intent_key_msg_filter_identities", holder.getView().getFilterIdentity())
                .putExtra("extra_search_result_count", 25));
        idle();
        // The broadcast carries this bar's filter identity, so this bar takes its count; 25 is
        // above 20 and is shown with a plus.
        assertEquals("Messages found: 25+", count.getText().toString());

        // Reset clears the filters and searches again.
        bar.findViewById(R.id.tv_reset).performClick();
        // Reset clears the muted filter, so both messages match again and the reset button hides
        // itself.
        idle();
        assertEquals(2, rows(activity).size());
        assertEquals(View.GONE, bar.findViewById(R.id.tv_reset).getVisibility());
    }

    @Test
    public void pickingASenderKeepsOnlyTheirMessages() {
        com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject sam =
                new com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject();
        sam.uid = 2L;
        sam.nick = "Sam";
        // no profile kept by an earlier test in this process
        unnamed.UserEngine.getInstance().onKickOut();
        // The current user is uid 1, so the saved profile for uid 2 is another user the picker can
        // offer.
        unnamed.UserEngine.getInstance().setCurrentUid(1L);
        unnamed.UserEngine.getInstance().saveProfile(sam, 2L);
        chat("sender_chat", "Crew", false, "plugh from sam");
        // The chat's first message is from sender 2, who has a saved profile; this second one is
        // from sender 3, who has none.
        IMStore.getInstance().addMessage(new MessageImpl("sender_chat", 3, 2000, new MessageContent.TextContent("plugh from kim")));
        idle();

        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class)
                        .putExtra("keyword", "plugh").putExtra("tab", 203)).setup().get();
        idle();
        SearchContainerFragment container = (SearchContainerFragment) activity.searchFragment.getChildFragmentManager()
                .findFragmentById(R.id.ll_search_result_fragment_container);
        View bar = ((MsgSearchFilterHolder) container.filterHolder).getView();
        // Turning grouping off lists the chat's two matching messages as separate rows.
        bar.findViewById(R.id.ly_by_conversation).performClick();
        idle();
        assertEquals(2, rows(activity).size());

        bar.findViewById(R.id.ly_filter_container).findViewById(R.id.search_filter_sender).performClick();
        // Robolectric records the picker intent rather than launching it, so the test builds the
        // picker from that intent below.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        com.alibaba.android.user.contact.activities.ContactChooseActivity choose = Robolectric.buildActivity(
                com.alibaba.android.user.contact.activities.ContactChooseActivity.class, picker).setup().get();
        ListView people = choose.findViewById(R.id.contact_choose_list);
        // The saved profile's nick is the picker's first row.
        assertEquals("Sam", people.getAdapter().getItem(0));
        people.performItemClick(people.getChildAt(0), 0, 0);
        // Confirming sends the chosen sender back to the bar; after idling only messages from
        // sender 2 remain.
        choose.findViewById(R.id.contact_choose_done).performClick();
        idle();

        assertEquals(1, rows(activity).size());
        assertEquals("plugh from sam", rows(activity).get(0));
    }

    @Test
    public void aSingleChatPassedInIsTheChatFilter() {
        com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject sam =
                new com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject();
        sam.uid = 2L;
        sam.nick = "Sam";
        unnamed.UserEngine.getInstance().setCurrentUid(1L);
        unnamed.UserEngine.getInstance().saveProfile(sam, 2L);
        android.os.Bundle arguments = new android.os.Bundle();
        // The chat is named only through the arguments, after the current uid and a profile have
        // been set up.
        arguments.putString("conversation_id", "1:2");
        MsgSearchFilterHolder holder = new MsgSearchFilterHolder(
                Robolectric.buildActivity(android.app.Activity.class).setup().get(), arguments, null);
        idle();
        // The holder turns the passed chat into exactly one conversation filter without any search
        // being run.
        assertEquals(1, holder.getView().getFilterConversations().size());
    }
}
