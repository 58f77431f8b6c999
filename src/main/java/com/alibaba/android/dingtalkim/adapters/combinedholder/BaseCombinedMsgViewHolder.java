package com.alibaba.android.dingtalkim.adapters.combinedholder;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Collections;

import unnamed.CombineMessageUtils;
import unnamed.MessageKey;

/**
 * Base of the rows that draw a fold of messages as one card: the fold (a message that is not
 * folded is a fold of itself), the chat it is in, the chat's org and the name scheme its names
 * are shown by (worked out by the row on first use, kept while the chat stays the same).
 */
public abstract class BaseCombinedMsgViewHolder extends AbsChatViewHolder {

    protected MessageKey combinedMessage;
    protected Conversation conversation;
    protected long scopeId;
    protected DingtalkBaseConsts.NAME_SCHEME nameScheme;

    @Override
    public void bindView(Activity activity, long currentUid, Message message, int position) {
        super.bindView(activity, currentUid, message, position);
        if (message == null) {
            combinedMessage = null;
            return;
        }
        MessageKey key = CombineMessageUtils.getCombined(message);
        combinedMessage = key != null ? key : new MessageKey(Collections.singletonList(message));
        if (conversation != message.conversation()) {
            nameScheme = null;
        }
        conversation = message.conversation();
        scopeId = ConversationUtils.getOrgId(conversation);
    }

    protected String getResString(int resId) {
        return hostActivity.getString(resId);
    }

    /** The reactions shown under the row's message; a fold's card has none of its own. */
    public void updateExpressionView(int position, boolean forceInThisVersionIfShowExpression, long conversationId) {
    }
}
