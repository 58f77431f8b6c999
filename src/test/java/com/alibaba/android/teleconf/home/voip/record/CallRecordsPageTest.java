package com.alibaba.android.teleconf.home.voip.record;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.teleconf.activities.TeleConfHomeBaseActivity;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import unnamed.R;

/**
 * The call records page opened by the meetings home's intent: two tabs list the voice calls of
 * the call-record conversation grouped by peer (all, and only the missed ones), meetings left
 * out; opening the page clears the conversation's unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordsPageTest {

    private static void record(String key, String title, int callType, int recordStatus, long time) {
        MessageImpl m = new MessageImpl("rec-calls", 7, time, new MessageContent.TextContent(title));
        m.mExtension.put("recordKey", key);
        m.mExtension.put("mConfTitle", title);
        m.mExtension.put("callType", String.valueOf(callType));
        m.mExtension.put("recordStatus", String.valueOf(recordStatus));
        m.mExtension.put("callerId", "7");
        IMStore.getInstance().addMessage(m);
    }

    private static RecyclerView list(Fragment tab) {
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.list_records);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.conf_home_item_title)).getText().toString();
    }

    @Test
    public void tabsListTheCallsByPeerAndOpeningThePageClearsUnread() {
        ImTestSupport.login(1);
        IMStore.getInstance().putConversation(new ConversationImpl("rec-calls", Conversation.TYPE_SINGLE));
        record("p7", "Ann", 2, 0, 1000L);
        record("p7", "Ann", 2, 1, 2000L);
        record("p8", "Bob", 2, 0, 3000L);
        record("m1", "Weekly sync", 0, 0, 4000L);
        Conversation conversation = IMStore.getInstance().getConversation("rec-calls");
        assertEquals(4, conversation.unreadMessageCount());

        Intent intent = new Intent()
                .putExtra(TeleConfHomeBaseActivity.EXTRA_PAGE, TeleConfHomeBaseActivity.PAGE_CALL_RECORDS)
                .putExtra("conversation_id", "rec-calls");
        TeleConfHomeBaseActivity activity = Robolectric.buildActivity(TeleConfHomeBaseActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, conversation.unreadMessageCount());

        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("call_records");
        List<Fragment> tabs = page.getChildFragmentManager().getFragments();
        assertEquals(2, tabs.size());
        RecyclerView all = list(tabs.get(0));
        assertEquals(2, all.getAdapter().getItemCount());
        assertEquals("Bob", title(all, 0));
        assertEquals("Ann (2)", title(all, 1));
        RecyclerView missed = list(tabs.get(1));
        assertEquals(1, missed.getAdapter().getItemCount());
        assertEquals("Ann", title(missed, 0));
    }
}
