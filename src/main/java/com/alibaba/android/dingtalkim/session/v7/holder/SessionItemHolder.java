/*
 * Base for every v7 session row. It holds an optional ICustomConversationStatus that text rows
 * consult, and it attaches tap and long-press listeners to the whole item view; tip and guide rows
 * turn these off by overriding them.
 */
package com.alibaba.android.dingtalkim.session.v7.holder;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import unnamed.ConversationStatusTexts;

/** A row of the v7 session list. */
public abstract class SessionItemHolder extends RecyclerView.ViewHolder {

    /** The page's say on a row's status text and its "remaining" indicator. */
    public interface ICustomConversationStatus {
        /**
         * If this returns false, SessionTextItemHolder hides the unread badge even when the count
         * is above zero.
         */
        boolean isShowConversationRemain(DingtalkConversation conversation);

        /**
         * Receives the localized labels, the highlight span and an empty builder. Whatever it
         * appends comes before the last message text.
         */
        boolean handleConversationStatus(ConversationStatusTexts texts, ForegroundColorSpan highlight,
                                         DingtalkConversation conversation, SpannableStringBuilder status);
    }

    /**
     * Null means no custom status is added and the unread badge follows the count alone.
     */
    protected ICustomConversationStatus customConversationStatus;

    public SessionItemHolder(View itemView) {
        super(itemView);
    }

    public void setCustomConversationStatus(ICustomConversationStatus status) {
        this.customConversationStatus = status;
    }

    public abstract void bind(DingtalkConversation conversation, int position, int count, boolean scrolling);

    public void setOnItemClickListener(View.OnClickListener listener) {
        // The listener is attached to the whole row view.
        itemView.setOnClickListener(listener);
    }

    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        itemView.setOnLongClickListener(listener);
    }
}
