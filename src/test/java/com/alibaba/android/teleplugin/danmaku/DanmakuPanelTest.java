/*
 * Opens the meeting as host with one guest and finds the danmaku fragment in the activity's
 * fragment manager. With the danmaku switch off, no such fragment exists. The emoji test searches
 * every stored conversation for one whose last text message is the tapped emoji. It then listens
 * for the local "exit_chat_activity" broadcast while the meeting ends and expects a single
 * broadcast naming that conversation. The throttle test moves Robolectric's clock with
 * SystemClock.sleep between clicks on the input. The after-hook logs out and clears the switches
 * so login and switch state do not carry into other tests.
 */
package com.alibaba.android.teleplugin.danmaku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.rimet.R;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The running meeting's bottom float panel holds the danmaku panel (its built-in config): an emoji
 * goes to the meeting's chat; the input opens the chat page (at most once a second); when the
 * meeting ends the open chat page is told to close.
 */
@RunWith(RobolectricTestRunner.class)
public class DanmakuPanelTest {

    @After
    public void logout() {
        AuthService.getInstance().logout();
        ImTestSupport.setSwitches(null);
    }

    @Test
    public void withTheDanmakuSwitchOffThePanelHasNoDanmaku() {
        // The switch is set to false before the screen opens, so the panel is built without it.
        ImTestSupport.setSwitches(GaeaSwitches.values(Collections.singletonMap("tele_conf_enable_danmaku_v2_android", false)));
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        assertNull(MeetingScreen.find(screen.getSupportFragmentManager(), TeleDanmakuFragment.class));
    }

    @Test
    public void anEmojiGoesToTheMeetingChatAndTheEndClosesTheChatPage() {
        ImTestSupport.login(1);
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        TeleDanmakuFragment danmaku = MeetingScreen.find(screen.getSupportFragmentManager(), TeleDanmakuFragment.class);
        assertNotNull(danmaku);
        View panel = danmaku.getView();
        panel.findViewById(R.id.conf_danmaku_emotion_input).performClick();
        ConfTestEngine.idle();
        // The emoji is tapped by its text "[OK]" inside the panel.
        MeetingScreen.tap(panel, "[OK]");

        String chat = null;
        // The loop keeps the last matching conversation; if none matches, chat stays null and the
        // next assertion fails.
        for (com.alibaba.wukong.im.Conversation conversation : IMStore.getInstance().listConversations()) {
            List<Message> messages = IMStore.getInstance().listAllMessages(conversation.conversationId());
            // Only each conversation's newest message is compared, and text() returns null for
            // anything that is not text, so equals is then false.
            if (!messages.isEmpty() && "[OK]".equals(text(messages.get(messages.size() - 1)))) {
                chat = conversation.conversationId();
            }
        }
        assertNotNull(chat);

        final List<Intent> exits = new ArrayList<>();
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exits.add(intent);
            }
        }, new IntentFilter("exit_chat_activity"));
        // The first tap opens the confirmation dialog, and the second tap confirms inside it.
        MeetingScreen.tap(screen.getWindow().getDecorView(), "End meeting");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "End meeting");
        ConfTestEngine.idle();
        // Exactly one exit broadcast is expected, and it must carry the conversation found above.
        assertEquals(1, exits.size());
        assertEquals(chat, exits.get(0).getStringExtra("conversation_id"));
    }

    @Test
    public void theInputOpensTheMeetingChatPageAtMostOnceASecond() {
        ImTestSupport.login(1);
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        View input = MeetingScreen.find(screen.getSupportFragmentManager(), TeleDanmakuFragment.class)
                .getView().findViewById(R.id.conf_danmaku_text_input);
        SystemClock.sleep(1000); // the device has been up more than the throttle's second
        input.performClick();
        ConfTestEngine.idle();
        // The started intent must target the chat page, and its conversation id must already exist
        // in the store.
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatMsgActivity.class.getName(), chat.getComponent().getClassName());
        String cid = chat.getStringExtra("conversation_id");
        assertNotNull(IMStore.getInstance().getConversation(cid));

        // A second click at the same clock time falls inside the throttle's second, so no activity
        // is started.
        input.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Under Robolectric this sleep advances the fake clock by a full second, which lets the
        // next click through; the chat page opens again on the same conversation.
        SystemClock.sleep(1000);
        input.performClick();
        assertEquals(cid, shadowOf(screen).getNextStartedActivity().getStringExtra("conversation_id"));
    }

    /**
     * Returns the message text for text content and null for any other content type.
     */
    private static String text(Message message) {
        MessageContent content = message.messageContent();
        return content instanceof MessageContent.TextContent ? ((MessageContent.TextContent) content).text() : null;
    }
}
