/*
 * Covers the comment flow of a live whose cid names a group conversation: sending from the input
 * bar, showing the sender's own and others' messages, and hiding the list with the barrage switch.
 * The IM store is the state shared with the page. The group is put there before the live opens,
 * sent messages are read back from it, and incoming ones are injected into it. The list is
 * measured and laid out by hand so that its items exist as views before their text is read.
 */
package com.alibaba.android.dingtalk.live.ui.slide;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.gray;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.grays;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.idle;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.avbase.barrage.impl.TextBarrageItemView;
import com.alibaba.android.dingtalk.live.idl.client.InMemoryLiveServer;
import com.alibaba.android.dingtalk.live.idl.models.LiveInfoModel;
import com.alibaba.android.dingtalk.live.ui.audience.plugins.barrageswitch.BarrageSwitchWidget;
import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.R;

/** Job 10: the comments of a group live in the viewer's room: sent from the comment bar, shown as they come. */
@RunWith(RobolectricTestRunner.class)
public class LiveBarrageTest {

    /**
     * Reads an item's text through the layout manager, so it works only after the list is laid
     * out; a position with no view gives null and the findViewById call throws.
     */
    private static String itemText(RecyclerView list, int position) {
        View item = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) item.findViewById(R.id.tv_barrage)).getText().toString();
    }

    @Test
    public void commentsOfTheGroupShowAndSendInTheRoom() {
        launchLiveModule();
        login(8L);
        // The conversation id equals live.cid below, and every later message read or injected uses
        // this same id.
        IMStore.getInstance().putConversation(new ConversationImpl("live_group", Conversation.TYPE_GROUP));
        LiveInfoModel live = new LiveInfoModel();
        live.liveUuid = "talk";
        live.cid = "live_group";
        live.title = "Weekly";
        live.status = InMemoryLiveServer.LIVING;
        live.anchorId = 9L;
        live.playUrl = "https://play.live.example/live/talk.flv";
        InMemoryLiveServer.getInstance().putLive(live);
        // Only the entrance switch is given here; the slide switch is left out.
        grays(gray("art_show_entrance_enable_v2_android", true));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("liveUuid", "talk");
        LiveInterface.getInstance().openLiveShow(from, params);
        SlideLiveActivity page = Robolectric.buildActivity(SlideLiveActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        idle();

        // the comment bar opens the input; an empty text is not sent
        page.findViewById(R.id.live_barrage_input_hint).performClick();
        // The send view is kept and reused for the real send below.
        View send = page.findViewById(R.id.live_input_send);
        send.performClick();
        // An empty input ends in a toast, and the text is checked before anything is sent.
        assertEquals("Type something first", ShadowToast.getTextOfLatestToast());

        // a comment goes to the live's group and shows in the list
        EditText edit = page.findViewById(R.id.live_input_edit);
        edit.setText("Hello");
        send.performClick();
        idle();
        // The last message of the group is checked, so any earlier messages in the store do not
        // matter.
        List<Message> sent = IMStore.getInstance().listAllMessages("live_group");
        assertEquals("Hello", ((MessageContent.TextContent) sent.get(sent.size() - 1).messageContent()).text());
        // After a successful send, the input's parent, not the edit itself, goes GONE.
        assertEquals(View.GONE, ((View) edit.getParent()).getVisibility());

        // others' comments in the group come too; another group's do not
        IMStore.getInstance().addMessage(new MessageImpl("live_group", 77, System.currentTimeMillis(),
                new MessageContent.TextContent("Welcome")));
        IMStore.getInstance().addMessage(new MessageImpl("other_group", 77, System.currentTimeMillis(),
                new MessageContent.TextContent("elsewhere")));
        idle();
        RecyclerView list = page.findViewById(R.id.live_barrage_list);
        // Exact specs of 1080 by 1200 give the list a size, so the layout manager creates views
        // for positions 0 and 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        // Two items: the viewer's own Hello and the group's Welcome; the other group's message
        // adds none.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(list.getLayoutManager().findViewByPosition(0) instanceof TextBarrageItemView);
        // Only the suffix of the own item is pinned, because its sender prefix is built by the
        // page; the text passed as the message shows the full item if this fails.
        assertTrue(itemText(list, 0), itemText(list, 0).endsWith(": Hello"));
        // Another member's item reads as uid, colon, text, e.g. 77 and Welcome give "77: Welcome".
        assertEquals("77: Welcome", itemText(list, 1));

        // the barrage switch hides the list
        for (View view : page.root.getTouchables()) {
            if (view instanceof BarrageSwitchWidget) {
                view.performClick();
            }
        }
        // The list's parent is hidden, not the list itself.
        assertEquals(View.GONE, ((View) list.getParent()).getVisibility());
    }
}
