package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Holding the chat's voice button records; releasing low sends the voice, sliding up drops it. */
@RunWith(RobolectricTestRunner.class)
public class ChatVoiceRecordTest {

    private static void touch(View button, int action, float rawY) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, rawY, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aHeldRecordingIsSentWithItsLengthAndOneSlidUpIsDropped() {
        ImTestSupport.login(1);
        ConversationImpl chat = new ConversationImpl("voice-" + System.nanoTime(), Conversation.TYPE_GROUP);
        IMStore.getInstance().putConversation(chat);
        ChatMsgActivity page = ImTestSupport.openChat(chat.conversationId()).get();

        touch(page.voiceButton, MotionEvent.ACTION_DOWN, 2000);
        assertEquals(View.VISIBLE, page.voiceRecordView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(page.voiceButton, MotionEvent.ACTION_UP, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.voiceRecordView.getVisibility());
        List<Message> sent = IMStore.getInstance().listAllMessages(chat.conversationId());
        assertEquals(1, sent.size());
        assertEquals(2000, ((MessageContent.AudioContent) sent.get(0).messageContent()).duration());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(page.voiceButton, MotionEvent.ACTION_DOWN, 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(page.voiceButton, MotionEvent.ACTION_MOVE, 0);
        touch(page.voiceButton, MotionEvent.ACTION_UP, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!page.voiceRecordView.isRecording());
        assertEquals(1, IMStore.getInstance().listAllMessages(chat.conversationId()).size());
    }
}
