/*
 * A list row that carries a callback rather than fixed text; ItemTipItemHolder asks that callback
 * for the tip text each time the row is bound.
 */
package com.alibaba.android.dingtalkim.session.v7.data;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

/** A tip row after the conversations of a special category. */
public class ItemTipConversation extends DingtalkConversation {

    public interface ItemTipCallback {
        CharSequence getItemTipText();
    }

    /**
     * Stays null until set, and the holder then shows no text.
     */
    private ItemTipCallback itemTipCallback;

    public void setItemTipCallback(ItemTipCallback callback) {
        this.itemTipCallback = callback;
    }

    public ItemTipCallback getItemTipCallback() {
        return itemTipCallback;
    }
}
