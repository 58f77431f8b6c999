/*
 * Opens chats whose extension carries a chat-context flag and a JSON list of pinned boxes, each
 * pointing at a card published to the in-memory card service, and inspects the OneBoxView with id
 * new_top_menu. The first test covers hiding through the local chat-context value, dropping a box
 * that has no card, unfolding with the fold state kept per conversation, and removal through two
 * local broadcasts. The second test taps a box whose msgId names a stored message and expects the
 * list to scroll to it. Every opened chat is destroyed.
 */
package com.alibaba.android.dingtalkim.chatcontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.idl.InMemoryCardService;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.chatcontext.ui.onebox.OneBoxStatus;
import com.alibaba.android.dingtalkim.chatcontext.ui.onebox.OneBoxView;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.FoldStateUtils;
import unnamed.R;

/** The boxes pinned above a chat: shown from the chat's context, each dropped when its card fails or it is removed. */
@RunWith(RobolectricTestRunner.class)
public class PinnedBoxesTest {

    /**
     * Builds one box as JSON text with its box id, its conversation and its card instance id, with
     * msgId 0; the values are pasted in unescaped, so they must not contain quotes or backslashes.
     */
    private static String box(String id, String cid, long cardId) {
        return "{\"boxId\":\"" + id + "\",\"cid\":\"" + cid + "\",\"boxData\":{\"cardInstanceId\":" + cardId + ",\"msgId\":0}}";
    }

    @Test
    public void boxesShowUnlessSwitchedOffAndEachLeavesOnItsBroadcastOrCardFailure() throws Exception {
        ImTestSupport.login(1);
        // Cards 2301 and 2302 are published at version 1 so that boxes a and b can be drawn.
        for (long id : new long[] {2301, 2302}) {
            InteractiveCardObject card = new InteractiveCardObject();
            card.cardInstanceId = id;
            card.version = 1;
            card.cardData = "{\"title\":\"box " + id + "\"}";
            InMemoryCardService.getInstance().publishCard(card);
        }
        // The nanoTime suffix keeps the conversation id unique across tests and runs.
        String cid = "boxes-" + System.nanoTime();
        ConversationImpl group = new ConversationImpl(cid, Conversation.TYPE_GROUP);
        group.mExtension.put("chat_context_update", "{\"topInteractionObject\":{\"showOneBox\":true}}");
        // Box c has no card: the card engine can't draw it, and the box is dropped.
        group.mExtension.put("top_interaction_boxes", "[" + box("a", cid, 2301) + "," + box("b", cid, 2302) + "," + box("c", cid, 0) + "]");
        IMStore.getInstance().putConversation(group);
        // The user's own switch hides the boxes though the chat's shows them.
        group.updateLocalExtras("chat_context_update", "{\"topInteractionObject\":{\"showOneBox\":false}}");
        ActivityController<ChatMsgActivity> hidden = ImTestSupport.openChat(group.conversationId());
        assertEquals(View.GONE, hidden.get().findViewById(R.id.new_top_menu).getVisibility());
        hidden.destroy();

        // Setting the local value to an empty string lets the conversation's own showOneBox true
        // take effect.
        group.updateLocalExtras("chat_context_update", "");
        ActivityController<ChatMsgActivity> page = ImTestSupport.openChat(group.conversationId());
        OneBoxView boxes = page.get().findViewById(R.id.new_top_menu);
        // Waits for loading to settle: two items remain, a and b, in their listed order.
        ImTestSupport.waitFor(() -> boxes.getVisibility() == View.VISIBLE && boxes.adapter.getItemCount() == 2);
        assertEquals("a", boxes.adapter.items.get(0).boxId);
        // Folded at first; the bar under the boxes unfolds them, and the chat keeps that for its next opening.
        assertEquals(OneBoxStatus.FOLD, boxes.getOneBoxStatus());
        // Child 1 is the bar, and one click moves the view from FOLD straight to FULLY_UNFOLD.
        boxes.getChildAt(1).performClick();
        assertEquals(OneBoxStatus.FULLY_UNFOLD, boxes.getOneBoxStatus());
        assertTrue(FoldStateUtils.isFolded(page.get().getConversation()));

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(page.get());
        // The removal broadcast names box a by boxId; after the looper drains, b is first and the
        // view stays visible.
        broadcasts.sendBroadcast(new Intent("intent_action_one_box_removed").putExtra("boxId", "a"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b", boxes.adapter.items.get(0).boxId);
        assertEquals(View.VISIBLE, boxes.getVisibility());

        // A card-exception broadcast for the last box empties the adapter, and with no boxes left
        // the view goes GONE.
        broadcasts.sendBroadcast(new Intent("action_one_box_exception").putExtra("boxId", "b"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, boxes.adapter.getItemCount());
        assertEquals(View.GONE, boxes.getVisibility());
        page.destroy();
    }

    @Test
    public void tappingABoxThatNamesAMessageScrollsTheChatToIt() throws Exception {
        ImTestSupport.login(1);
        InteractiveCardObject card = new InteractiveCardObject();
        card.cardInstanceId = 2311;
        card.version = 1;
        card.cardData = "{\"title\":\"vote\"}";
        InMemoryCardService.getInstance().publishCard(card);
        String cid = "box-msg-" + System.nanoTime();
        // Message ids run from first to first plus 19, and the box's msgId is first, the id of the
        // first message added.
        long first = System.nanoTime();
        ConversationImpl group = new ConversationImpl(cid, Conversation.TYPE_GROUP);
        group.mExtension.put("chat_context_update", "{\"topInteractionObject\":{\"showOneBox\":true}}");
        group.mExtension.put("top_interaction_boxes", "[{\"boxId\":\"v\",\"cid\":\"" + cid
                + "\",\"boxData\":{\"cardInstanceId\":2311,\"msgId\":" + first + "}}]");
        IMStore.getInstance().putConversation(group);
        for (int i = 0; i < 20; i++) {
            MessageImpl message = new MessageImpl(cid, 2, 100 + i, new MessageContent.TextContent("m" + i));
            message.mMid = first + i;
            IMStore.getInstance().addMessage(message);
        }
        ActivityController<ChatMsgActivity> page = ImTestSupport.openChat(cid);
        try {
            OneBoxView boxes = page.get().findViewById(R.id.new_top_menu);
            ImTestSupport.waitFor(() -> boxes.adapter.getItemCount() == 1);
            ListView list = page.get().chatListLayout.listView;
            // Measuring and laying out by hand at 480 by 800 gives the list real rows; selecting
            // the last row puts the first visible position past 0.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.setSelection(list.getCount() - 1);
            list.layout(0, 0, 480, 800);
            assertTrue(list.getFirstVisiblePosition() > 0);

            boxes.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            boxes.layout(0, 0, 480, boxes.getMeasuredHeight());
            ((ViewGroup) boxes.getChildAt(0)).getChildAt(0).performClick();
            // Laying the list out again applies the scroll the click asked for; a first visible
            // position of 0 puts the list back at its top, where the first message added, the
            // box's target, sits.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            assertEquals(0, list.getFirstVisiblePosition());
        } finally {
            page.destroy();
        }
    }
}
