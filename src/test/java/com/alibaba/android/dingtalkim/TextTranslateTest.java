/*
 * Passes three messages through the engine's TextTranslate service and checks each callback and
 * the extension fields left on each message. The first two cases answer before translate returns;
 * the third goes to the service and is waited on with waitFor.
 */
package com.alibaba.android.dingtalkim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.TextTranslate;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Message translation as the IM engine hands it out. */
@RunWith(RobolectricTestRunner.class)
public class TextTranslateTest {

    /**
     * Every message shares cid "1:9", sender 9 and timestamp 1000, and is added to IMStore before
     * it is translated.
     */
    private static MessageImpl message(String text) {
        MessageImpl m = new MessageImpl("1:9", 9, 1000, new MessageContent.TextContent(text));
        IMStore.getInstance().addMessage(m);
        return m;
    }

    @Test
    public void doneTranslationsAnswerAtOnceIncompleteOnesSendNothingOthersAreTranslated() throws Exception {
        ImTestSupport.login(1);
        IMStore.getInstance().putConversation(new ConversationImpl("1:9", Conversation.TYPE_SINGLE));
        TextTranslate translator = IMEngine.getIMService(TextTranslate.class);

        MessageImpl done = message("hola");
        // A success status already in the extension answers at once, and the status moves from the
        // extension to localExtras.
        done.mExtension.put("translate_rpc_status", "translate_rpc_status_success");
        ImTestSupport.Result<Void> doneAnswer = new ImTestSupport.Result<>();
        translator.translate(done, doneAnswer);
        assertTrue(doneAnswer.done);
        assertEquals("translate_rpc_status_success", done.localExtras().get("translate_rpc_status"));
        assertNull(done.extension("translate_rpc_status"));

        // With only msg_trans_original and no languages, the callback answers at once and the
        // original is left in place.
        MessageImpl incomplete = message("hola");
        incomplete.mExtension.put("msg_trans_original", "hola");
        ImTestSupport.Result<Void> incompleteAnswer = new ImTestSupport.Result<>();
        translator.translate(incomplete, incompleteAnswer);
        assertTrue(incompleteAnswer.done);
        assertEquals("hola", incomplete.extension("msg_trans_original"));

        // With trans_from and trans_to set, the service is actually called; waitFor polls for the
        // callback for up to 5 s.
        MessageImpl asked = message("hola [Smile]");
        asked.mExtension.put("msg_trans_original", "hola [Smile]");
        asked.mExtension.put("trans_from", "es");
        asked.mExtension.put("trans_to", "en");
        ImTestSupport.Result<Void> answer = new ImTestSupport.Result<>();
        translator.translate(asked, answer);
        ImTestSupport.waitFor(() -> answer.done);
        // A null code means onSuccess ran rather than onException.
        assertNull(answer.code);
        // The service had no other text for it, so no translation is kept.
        assertFalse(asked.extension().containsKey("msg_trans_original"));
        assertEquals("hola [Smile]", ((MessageContent.TextContent) asked.messageContent()).text());
    }
}
