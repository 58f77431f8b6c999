/*
 * Removes conversations in place from the raw conversation list and from the display row list,
 * with a subclass deciding each one through isFilter. Both passes use the iterator's remove, so
 * the list can shrink while it is walked.
 */
package com.alibaba.android.dingtalkim.session.filter;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.im.Conversation;

import java.util.Iterator;
import java.util.List;

/** A session filter that drops, from both lists, each conversation isFilter picks. */
public abstract class BaseConversationFilter implements IMInterface.ConversationFilter {

    /** True to take the conversation out of the list. */
    public abstract boolean isFilter(Conversation conversation);

    @Override
    public void filter(List<Conversation> conversations) {
        // A null list is left alone, so callers need not check first.
        if (conversations == null) {
            return;
        }
        Iterator<Conversation> it = conversations.iterator();
        while (it.hasNext()) {
            if (isFilter(it.next())) {
                it.remove();
            }
        }
    }

    @Override
    public void filterDisplay(List<DingtalkConversation> conversations) {
        if (conversations == null) {
            return;
        }
        Iterator<DingtalkConversation> it = conversations.iterator();
        while (it.hasNext()) {
            DingtalkConversation item = it.next();
            // Null rows are kept, and a row is judged by the conversation it wraps, so one
            // isFilter rule covers both lists.
            if (item != null && isFilter(item.mConversation)) {
                it.remove();
            }
        }
    }
}
