/*
 * Turns a reply request broadcast from the message menu into a markdown reply in the chat input. A
 * broadcast is accepted only when it names a user and carries the seed currently held in
 * mMsgMenuSeed, so requests from an older menu are dropped. A valid reply is built through
 * MarkdownReplyGenerateParam and MarkdownReplyUtils, added to mReplyManager along with its @ info,
 * and given a MarkdownReplyCloseListener. Any @ maps, role maps and send_text in the intent then
 * fill the input draft, which may be sent at once.
 */
package com.alibaba.android.dingtalkim.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyGenerateParam
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyUtils
import com.alibaba.android.dingtalkim.imtools.reply.PartialReplyObject
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils
import com.alibaba.wukong.im.Message
import unnamed.ActivityUtils
import unnamed.AtMentionEncoder
import unnamed.ChatPermissions
import unnamed.IntentExtras
import unnamed.ReplyAnswerHolder
import unnamed.ResourceIds2
import unnamed.StringUtils

// Receives markdown reply requests from the message menu
internal class MarkdownReplyReceiver(val activity: ChatMsgActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The menu is hidden and the @ positions are cleared before any check, so both happen even
        // when the request is rejected.
        if (activity.mReplyMenu != null) {
            activity.mReplyMenu.hide()
        }
        activity.clearAtPosition()

        val message = intent.getSerializableExtra("message") as? Message
        val menuSeed = intent.getLongExtra("intent_key_menu_seed", 0L)
        val userName = intent.getStringExtra("user_name")

        if (TextUtils.isEmpty(userName) || menuSeed != activity.mMsgMenuSeed) {
            return
        }

        if (message != null && MarkdownReplyUtils.isMarkdownReply(message, userName)) {
            // When input is banned, a blocked conversation returns silently and other bans show a
            // toast; in both cases no reply is added.
            if (activity.isInputBanned()) {
                if (ChatPermissions.isBlocked(message.conversation(), null)) {
                    return
                }
                ActivityUtils.showToast(ResourceIds2.StringIds.dt_banned_cannot_do_this_operation)
                return
            }

            // Service-group requests carry the answered message id (-1 if absent) and the answer
            // id. answerParams stays null for all other requests, which later turns off both the
            // forwarded text and the direct send.
            val isSvcGroup = intent.getBooleanExtra("extra_from_svc_grp", false)
            val replyDirect = intent.getBooleanExtra("extra_reply_directly", false)
            var answerParams: ReplyAnswerHolder.Params? = null
            if (isSvcGroup) {
                val msgId = intent.getLongExtra("result_msg_id", -1L)
                val answerId = intent.getStringExtra("result_answer_id")
                answerParams = ReplyAnswerHolder.Params(msgId, answerId, replyDirect)
            }

            val needAppendAtInfo = IntentExtras.getBoolean(intent, "intent_key_need_append_at_info", true)
            val replyContext = IntentExtras.getSerializable(intent, "intent_key_chat_reply_context_extra")
            val partialReplyObj = IntentExtras.getSerializable(intent, "intent_key_reply_part_of_text") as PartialReplyObject?
            val replyType = activity.mReplyType

            val atInfoMap = IntentExtras.getSerializable(intent, "intent_key_at_uid_map") as HashMap<String, String>?

            val paramsBuilder = MarkdownReplyGenerateParam.Builder()
            paramsBuilder.activity = activity
            paramsBuilder.message = message
            paramsBuilder.partialReply = partialReplyObj
            paramsBuilder.sourceText = userName
            paramsBuilder.atText = userName
            paramsBuilder.replyType = replyType
            paramsBuilder.answer = answerParams
            paramsBuilder.extra = replyContext

            val paramsObj = paramsBuilder.build()
            val replyInfo = MarkdownReplyUtils.createReply(paramsObj)
            MarkdownReplyUtils.attachAtInfo(replyInfo, atInfoMap, message)

            if (replyInfo != null && replyInfo.isValid()) {
                if (activity.mReplyManager != null) {
                    // Input is prepared, the keyboard hidden and the draft saved before addReply.
                    // Forwarded text is requested only for service-group answers that are not sent
                    // directly.
                    activity.prepareSend(1)
                    activity.hideKeyboard()
                    activity.saveDraft()
                    val needForwardText = answerParams != null && !replyDirect
                    activity.mReplyManager.addReply(replyInfo.replyText, replyInfo, needForwardText, true)

                    // When @ info is wanted, the reply's @ map is sent as a copy and then emptied.
                    // With no map, sendAtInfo still runs with null.
                    if (needAppendAtInfo) {
                        if (replyInfo.atInfoMap != null && !replyInfo.atInfoMap.isEmpty()) {
                            val atMap = if (replyInfo.atInfoMap != null) HashMap<String, String>(replyInfo.atInfoMap) else null
                            activity.sendAtInfo(atMap, activity.mAtInfoTarget)
                            if (replyInfo.atInfoMap != null) {
                                replyInfo.atInfoMap.clear()
                            }
                        } else {
                            activity.sendAtInfo(null, activity.mAtInfoTarget)
                        }
                    }
                }
                replyInfo.closeListener = MarkdownReplyCloseListener(this@MarkdownReplyReceiver)
            }

            // Any failure while reading or merging the @ and role maps is swallowed, so the draft
            // text is still set.
            if (activity.mInputPanel != null && activity.mInputPanel.getSendMessageEditText() != null) {
                try {
                    val externalAtMap = IntentExtras.getSerializable(intent, "intent_key_at_uid_map") as HashMap<String, String>?
                    if (externalAtMap != null) {
                        activity.mAtUidMap.putAll(externalAtMap)
                    }
                    val choosedRoleMap = IntentExtras.getSerializable(intent, "choose_role_map") as HashMap<String, String>?
                    if (choosedRoleMap != null) {
                        activity.mChoosedRoleMap.putAll(choosedRoleMap)
                    }
                } catch (e: Throwable) { }

                var sendText = IntentExtras.getString(intent, "send_text")
                if (!TextUtils.isEmpty(sendText)) {
                    // send_text is rewritten with the merged @ map, encoded with the chosen roles
                    // and turned into an emotion spannable at mEmotionSize before it becomes the
                    // draft.
                    sendText = AtMentionEncoder.encode(StringUtils.applyAtMap(sendText, activity.mAtUidMap), activity.mChoosedRoleMap)
                    val colorText = EmotionUtils.buildSpannable(activity, sendText, activity.mEmotionSize, false, false)
                    activity.mInputPanel.setDraftText(colorText)
                }

                // Only a service-group answer with extra_reply_directly is sent right after the
                // draft is set.
                if (answerParams != null && replyDirect) {
                    activity.sendDirectly()
                }
            }
        }
    }
}
