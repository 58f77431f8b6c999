package com.alibaba.android.dingtalkim.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.activities.MsgForwardActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The forward page: forwarding a chat's message, and shares from other apps. */
@RunWith(RobolectricTestRunner.class)
public class MsgForwardTest {

    private ConversationImpl source;
    private ConversationImpl target;

    @Before
    public void setUp() {
        ImTestSupport.login(1);
        source = group("Source");
        target = group("Target");
    }

    private static ConversationImpl group(String title) {
        ConversationImpl conversation = new ConversationImpl("fwd-" + title + System.nanoTime(), Conversation.TYPE_GROUP);
        conversation.mTitle = title;
        conversation.mLastModify = System.currentTimeMillis();
        IMStore.getInstance().putConversation(conversation);
        return conversation;
    }

    /** Opens the page, picks the target chat in its list and confirms. */
    private MsgForwardActivity forwardToTarget(Intent intent) {
        MsgForwardActivity page = Robolectric.buildActivity(MsgForwardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = page.findViewById(unnamed.R.id.lv_recent_conversation);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && target.mCid.equals(((com.alibaba.android.dingtalkim.base.model.DingtalkConversation) item).mConversation.conversationId())) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private List<MessageContent> sentToTarget() {
        List<MessageContent> contents = new ArrayList<>();
        for (Message message : IMStore.getInstance().listAllMessages(target.mCid)) {
            contents.add(message.messageContent());
        }
        return contents;
    }

    @Test
    public void aForwardedMessageReachesThePickedChatAndThePageCloses() {
        MessageImpl message = new MessageImpl(source.mCid, 2, 41, new MessageContent.TextContent("hello"));
        message.mMid = 41;
        IMStore.getInstance().addMessage(message);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle request = new Bundle();
        request.putSerializable("message", message);
        request.putString("message_id", "41");
        request.putString("conversation_id", source.mCid);
        request.putInt("intent_key_im_forward_mode", 2);
        IMInterface.getInstance().startForwardActivity(chat, "", request);

        MsgForwardActivity page = forwardToTarget(shadowOf(chat).getNextStartedActivity());
        List<MessageContent> sent = sentToTarget();
        assertEquals(1, sent.size());
        assertEquals("hello", ((MessageContent.TextContent) sent.get(0)).text());
        assertEquals(page.getString(unnamed.R.string.dt_im_forward_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void sharesFromOtherAppsSendTextOrPicturesButNotTheAppsOwnFiles() {
        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared words");
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(text, 0);
        assertEquals(MsgForwardActivity.class.getName(), handler.activityInfo.name);
        forwardToTarget(text.setClassName(RuntimeEnvironment.getApplication(), handler.activityInfo.name));
        assertEquals("shared words", ((MessageContent.TextContent) sentToTarget().get(0)).text());

        File own = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "secret.png");
        ArrayList<Uri> pictures = new ArrayList<>();
        pictures.add(Uri.fromFile(own));
        pictures.add(Uri.parse("content://media/external/images/7"));
        Intent images = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures);
        forwardToTarget(images.setClass(RuntimeEnvironment.getApplication(), MsgForwardActivity.class));
        List<MessageContent> sent = sentToTarget();
        assertEquals(2, sent.size());
        assertEquals("content://media/external/images/7",
                ((MessageContent.CustomMessageContent) sent.get(1)).extension("imageUrl"));
    }
}
