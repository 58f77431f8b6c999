package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The chat page's video button starts a recording once the recorder's native libraries load. */
@RunWith(RobolectricTestRunner.class)
public class ChatVideoRecordTest {

    @Test
    public void withoutTheRecorderLibrariesNoRecorderOpensAndAnX86DeviceIsNotAsked() {
        ImTestSupport.login(1);
        ConversationImpl chat = new ConversationImpl("video-" + System.nanoTime(), Conversation.TYPE_GROUP);
        IMStore.getInstance().putConversation(chat);
        ChatMsgActivity page = ImTestSupport.openChat(chat.conversationId()).get();

        String abi = Build.CPU_ABI;
        try {
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
            page.videoButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("tpffmpeg(so_not_found)", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(page).getNextStartedActivity());

            ShadowToast.reset();
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
            page.videoButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        }
    }
}
