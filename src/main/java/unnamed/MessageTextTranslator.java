/*
 * Implements TextTranslate for a chat message. It reads translation state and parameters from the
 * message extension and asks TranslateApi for a translation when none has succeeded yet. It writes
 * the outcome into both the local extras and the extension before reporting to the callback. The
 * rpc status key is first moved from the extension into local extras, and both maps are saved to
 * the message whenever the message is non-null, so that move persists even without a callback.
 * Before sending, emotions (when the switch is on) and custom role ids in the source text are
 * encoded, and the maps recording the replacements are kept to restore them in the translated
 * text. The private helpers only change the two maps; updateExtras is the step that stores them on
 * the message.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.models.idl.TranslateResult;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.TextTranslate;

import java.util.HashMap;
import java.util.Map;

public final class MessageTextTranslator implements TextTranslate {
    @Override
    public final void translate(Message message, Callback<Void> callback) {
        // A null message is ignored and the callback is never called.
        if (message != null) {
            Map<String, String> localExtras = message.localExtras();
            if (localExtras == null) {
                // Missing maps become empty ones so the later puts work, and updateExtras then
                // stores them on the message.
                localExtras = new HashMap<>(16);
            }
            Map<String, String> extension = message.extension();
            if (extension == null) {
                extension = new HashMap<>(16);
            }
            // move rpc status from extension to local extras
            String rpcStatus = (String) extension.get("translate_rpc_status");
            // Stored even when null, so local extras can hold a null status after the move.
            localExtras.put("translate_rpc_status", rpcStatus);
            extension.remove("translate_rpc_status");
            // update translate result
            updateExtras(message, localExtras, extension);

            // translate callback
            if (callback == null) {
                return;
            }

            // success, callback directly
            if ("translate_rpc_status_success".equals(rpcStatus)) {
                // A status already marked successful means a translation is in place, so no
                // request is sent.
                callback.onSuccess(null);
                return;
            }
            // otherwise request translation
            String sourceText = (String) extension.get("msg_trans_original");
            String sourceLang = (String) extension.get("trans_from");
            String targetLang = (String) extension.get("trans_to");

            // skip translation if the original text or a language is missing
            if (StringUtils.isEmpty(sourceText)
                    || StringUtils.isEmpty(sourceLang)
                    || StringUtils.isEmpty(targetLang)) {
                // Missing input is reported as success, not failure, and the maps stay as already
                // saved.
                callback.onSuccess(null);
                return;
            }

            // build translate request
            Conversation conversation = message.conversation();
            if (conversation == null) {
                // Without a conversation there is no conversation id for the request, so this case
                // also ends as success.
                callback.onSuccess(null);
                return;
            }
            // replace emotions in the text, restored after translation
            Map<String, String> map = new HashMap<>();
            if (ImSwitchUtils.isTextTranslateEmotionSwitchEnabled()) {
                // Emotions are encoded before role ids, so the callback decodes in reverse order:
                // role ids first, then emotions.
                sourceText = EmotionUtils.encodeEmotions(sourceText, map);
            }

            // 替换掉自定义角色id，来构造一个实际被翻译的text
            HashMap<String, String> mCustomRoleIdMap = new HashMap<>();
            // encodedText is both what is sent and what the result is compared with to detect an
            // unchanged translation.
            final String encodedText = AtMentionEncoder.encodeRoleIds(sourceText, message.atCustomRoleIds(), mCustomRoleIdMap);

            // send translate
            final Map<String, String> finalLocalExtras = localExtras;
            final Map<String, String> finalMessageExtension = extension;
            TranslateApi.translate(conversation.conversationId(), message.messageId(), encodedText, sourceLang, targetLang, "chat_auto",
                    "send_tranx", new ApiEventListener() {
                        @Override
                        public final void onDataReceived(Object result) {
                            TranslateResult translateResult = (TranslateResult) result;

                            if (translateResult == null) {
                                // A null result goes through onException, so it is saved and
                                // reported as a failure.
                                this.onException("TextTranslateImpl", "Translate result null");
                                return;
                            }

                            // An unchanged translation clears every translation key from both maps
                            // instead of storing a result, and the callback still gets success.
                            if (encodedText.equals(translateResult.result)) {
                                // translation equals original text
                                clearTranslateFields(finalLocalExtras, finalMessageExtension);
                            } else {
                                // Both maps get the provider, provider url and rate with
                                // translate_status '1'. Local extras also get the success rpc
                                // status, which makes a later translate call return early.
                                applyLocalTranslateResult(finalLocalExtras, translateResult);
                                applyExtensionTranslateResult(finalMessageExtension, translateResult);
                                // update content with translated text if
                                // message content was instance of text
                                if (message.messageContent() instanceof MessageContent.TextContent) {
                                    // 恢复自定义角色id
                                    String targetTextRoleId = AtMentionEncoder.decodeRoleIds(translateResult.result, mCustomRoleIdMap);
                                    // Emotions are restored only if the switch is on, mirroring
                                    // the encoding step.
                                    if (ImSwitchUtils.isTextTranslateEmotionSwitchEnabled()) {
                                        targetTextRoleId = EmotionUtils.decodeEmotions(targetTextRoleId, map);
                                    }
                                    MessageContent.TextContent textContent = (MessageContent.TextContent) message.messageContent();
                                    textContent.setText(targetTextRoleId);
                                } else if (message.messageContent() instanceof MessageContent.ReplyMessageContent) {
                                    // 恢复自定义角色id
                                    String targetTextRoleId = AtMentionEncoder.decodeRoleIds(translateResult.result, mCustomRoleIdMap);
                                    if (ImSwitchUtils.isTextTranslateEmotionSwitchEnabled()) {
                                        targetTextRoleId = EmotionUtils.decodeEmotions(targetTextRoleId, map);
                                    }
                                    MessageContent.ReplyMessageContent replyMsgContent = (MessageContent.ReplyMessageContent) message.messageContent();
                                    // For a reply, only the reply text is replaced with the
                                    // translation.
                                    replyMsgContent.setReplyText(targetTextRoleId);
                                } else {
                                    // unexpected message content
                                    this.onException("TextTranslateImpl", "Message content incorrect");
                                    return;
                                }
                            }

                            // Saves the maps on both the changed and the unchanged path before
                            // reporting success.
                            updateExtras(message, finalLocalExtras, finalMessageExtension);
                            callback.onSuccess(null);
                        }

                        @Override
                        public final void onException(String code, String reason) {
                            // Logs the failure, marks both maps failed (translate_status '2', plus
                            // the failed rpc status locally), saves them, then passes the code and
                            // reason to the caller.
                            Logger.log("im", "TextTranslateImpl", StringUtils.concat(
                                    new String[]{"Translate error: code=[", code, "], message=[", reason, "]."}));
                            applyLocalTranslateResult(finalLocalExtras, null);
                            applyExtensionTranslateResult(finalMessageExtension, null);
                            // update translate result
                            updateExtras(message, finalLocalExtras, finalMessageExtension);
                            callback.onException(code, reason);
                        }

                        @Override
                        public final void onProgress(Object date, int progress) {

                        }
                    });
        }
    }

    /**
     * A null message makes this a no-op.
     */
    private static void updateExtras(Message message, Map<String, String> localExtras, Map<String, String> extension) {
        if (message != null) {
            message.updateLocalExtras(localExtras);
            message.updateExtension(extension);
        }
    }

    /**
     * Local extras also lose the rpc status. The extension has none to remove here because
     * translate already moved it out.
     */
    private static void clearTranslateFields(Map localExtras, Map extension) {
        if (localExtras != null) {
            localExtras.remove("msg_trans_original");
            localExtras.remove("msg_trans_provider");
            localExtras.remove("trans_provider_url");
            localExtras.remove("trans_rate");
            localExtras.remove("translate_rpc_status");
            localExtras.remove("translate_status");
            localExtras.remove("trans_from");
            localExtras.remove("trans_to");
            localExtras.remove("send_trans_format");
        }

        if (extension != null) {
            extension.remove("msg_trans_original");
            extension.remove("msg_trans_provider");
            extension.remove("trans_provider_url");
            extension.remove("trans_rate");
            extension.remove("translate_status");
            extension.remove("trans_from");
            extension.remove("trans_to");
            extension.remove("send_trans_format");
        }
    }

    /**
     * apply translate result to local extras.
     *
     * @param resultLocalExtras local extras to be modified
     * @param translateResult   translate result
     */
    private static void applyLocalTranslateResult(Map resultLocalExtras, TranslateResult translateResult) {
        if (translateResult != null) {
            // update extras local
            resultLocalExtras.put("msg_trans_provider", translateResult.provider);
            resultLocalExtras.put("trans_provider_url", translateResult.providerUrl);
            resultLocalExtras.put("trans_rate", translateResult.rateThisTranslation);
            // This success value is what translate checks to skip a second request.
            resultLocalExtras.put("translate_rpc_status", "translate_rpc_status_success");
            resultLocalExtras.put("translate_status", "1");
        } else {
            // On failure only the status keys change; provider fields stored earlier are left in
            // place.
            resultLocalExtras.put("translate_rpc_status", "translate_rpc_status_failed");
            resultLocalExtras.put("translate_status", "2");
        }

        // obsolete field translate
        resultLocalExtras.remove("translate");
    }

    /**
     * apply translate result to message extension.
     *
     * @param messageExtension message extension to be modified
     * @param translateResult  translate result
     */
    private static void applyExtensionTranslateResult(Map messageExtension, TranslateResult translateResult) {
        // update message extension
        if (translateResult != null) {
            messageExtension.put("msg_trans_provider", translateResult.provider);
            messageExtension.put("trans_provider_url", translateResult.providerUrl);
            messageExtension.put("trans_rate", translateResult.rateThisTranslation);
            messageExtension.put("translate_status", "1");
        } else {
            // Unlike local extras, the extension gets no rpc status, only translate_status.
            messageExtension.put("translate_status", "2");
        }

        // remove obsolete field translate
        messageExtension.remove("translate");
    }
}
