/*
 * Checks that a message pointing at an interactive card by cardInstanceId is drawn by the card
 * holder with the card the in-memory card service holds. It also checks that the card's drawn
 * height is then kept in the message's local extras. The card is published first, then a group and
 * the message are stored, and the chat is opened from the intent that IMInterface.navToChat
 * starts. Because the card draws later than the list, both checks poll through
 * ImTestSupport.waitFor.
 */
package com.alibaba.android.dingtalkim.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.idl.InMemoryCardService;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.R;

/** An interactive card message in the open chat: the card engine draws the card the server holds. */
@RunWith(RobolectricTestRunner.class)
public class CardMessageTest {

    @Test
    public void aCardMessageShowsItsCardAndKeepsTheHeightTheCardTakes() throws Exception {
        ImTestSupport.login(1);
        // The card's instance id 2201 is what the message's extension refers to, as the string
        // "2201"; the row is expected to show the title in cardData.
        InteractiveCardObject card = new InteractiveCardObject();
        card.cardInstanceId = 2201;
        card.version = 1;
        card.cardData = "{\"title\":\"Expense approved\"}";
        InMemoryCardService.getInstance().publishCard(card);
        // The nanoTime suffix gives each run its own conversation id, so messages stored by other
        // tests don't show in this list.
        ConversationImpl group = new ConversationImpl("cards-" + System.nanoTime(), Conversation.TYPE_GROUP);
        IMStore.getInstance().putConversation(group);
        // An empty anonymous MessageContent carries only the type number given; the card content
        // comes through the cardInstanceId extension.
        MessageImpl message = new MessageImpl(group.conversationId(), 2, 11, new MessageContent(2900) {
        });
        message.mMid = 11;
        message.mExtension.put("cardInstanceId", "2201");
        IMStore.getInstance().addMessage(message);

        // A plain activity serves as the starting point for navToChat, which is given no intent
        // rewriter; the chat is then built from the intent that navToChat started.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInstance().navToChat(from, group.conversationId(), (IntentRewriter) null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<ChatMsgActivity> page = Robolectric.buildActivity(ChatMsgActivity.class, intent).setup();
        ChatMsgActivity chat = page.get();
        ListView list = chat.messageList;
        final View[] row = new View[1];
        // Each poll measures and lays the list out at 480 by 1600 so its rows exist. The row index
        // is the message's adapter position minus the first visible position, and a negative index
        // means the row isn't drawn. The poll succeeds once the card container holds exactly one
        // child whose text contains the card title.
        ImTestSupport.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            int position = chat.messageAdapter.getPosition(message) - list.getFirstVisiblePosition();
            row[0] = position < 0 ? null : list.getChildAt(position);
            ViewGroup cards = row[0] == null ? null : row[0].findViewById(R.id.card_view_container);
            return cards != null && cards.getChildCount() == 1
                    && ((TextView) cards.getChildAt(0)).getText().toString().contains("Expense approved");
        });
        assertTrue(row[0].getTag() instanceof InteractiveCardViewHolder);
        // The card told its drawn size: the message keeps it, so the row opens at that height next time.
        ImTestSupport.waitFor(() -> message.localExtras() != null && message.localExtras().get("card_height") != null);
        // The stored height is a string and must parse to a positive float.
        assertTrue(Float.parseFloat(message.localExtras().get("card_height")) > 0);
        page.destroy();
    }
}
