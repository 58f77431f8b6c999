package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.dingtalkbase.widgets.voice.VoicePlayer;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Map;

/** In an open chat, a voice that plays to its end is followed by the next unread voice of others. */
@RunWith(RobolectricTestRunner.class)
public class ChatVoiceAutoPlayTest {

    private static MessageImpl add(ConversationImpl chat, long mid, MessageContent content) {
        MessageImpl m = new MessageImpl(chat.conversationId(), 2, mid, content);
        m.mMid = mid;
        IMStore.getInstance().addMessage(m);
        return m;
    }

    @Test
    public void theNextUnreadVoiceOfOthersPlaysOnceOneEnds() {
        ImTestSupport.login(1);
        ConversationImpl chat = new ConversationImpl("autoplay-" + System.nanoTime(), Conversation.TYPE_GROUP);
        IMStore.getInstance().putConversation(chat);
        MessageImpl first = add(chat, 501, new MessageContent.AudioContent("file:///v1.amr", 1000, null, null));
        add(chat, 502, new MessageContent.TextContent("between"));
        MessageImpl next = add(chat, 503, new MessageContent.AudioContent("file:///v3.amr", 1000, null, null));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///v1.amr"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///v3.amr"), new ShadowMediaPlayer.MediaInfo(1000, 0));

        ImTestSupport.openChat(chat.conversationId());

        VoicePlayer.getInstance().play(String.valueOf(first.messageId()), "file:///v1.amr", (Map<String, String>) null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(first.iHaveRead());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(String.valueOf(next.messageId()), VoicePlayer.getInstance().currentAudioId);
    }
}
