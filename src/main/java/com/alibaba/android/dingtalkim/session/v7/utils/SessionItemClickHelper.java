/*
 * Handles a tap on a conversation row. The page's CustomSessionListPlugin gets the first chance to
 * take the tap; otherwise the chat opens through IMInterface with the category id in its extras.
 */
package com.alibaba.android.dingtalkim.session.v7.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.session.plugin.CustomSessionListPlugin;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.im.category.CategoryObject;

/** A session row's tap: the page's plugin may take it, otherwise the chat opens. */
public class SessionItemClickHelper {

    public interface SessionItemClickCallback {
        CustomSessionListPlugin getCustomSessionListPlugin();
    }

    private final Activity activity;
    private final CategoryObject category;
    private final SessionItemClickCallback callback;

    public SessionItemClickHelper(Activity activity, boolean fromHome, CategoryObject category, Object extra,
                                  boolean efficientMode, Statistics statistics, SessionItemClickCallback callback) {
        // Only the activity, category and callback are kept; the other constructor arguments are
        // not stored.
        this.activity = activity;
        this.category = category;
        this.callback = callback;
    }

    public void handleClick(View view, DingtalkConversation conversation, long categoryId) {
        // Rows without an engine conversation, such as tips and guides, are ignored.
        if (conversation == null || conversation.mConversation == null) {
            return;
        }
        CustomSessionListPlugin plugin = callback == null ? null : callback.getCustomSessionListPlugin();
        // A plugin that returns true consumes the tap and the chat does not open.
        if (plugin != null && plugin.onItemClick(activity, conversation)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The chat receives the category id the caller passed in, not the stored category.
        bundle.putLong("category_id", categoryId);
        IMInterface.getInstance().navToChat(activity, conversation.mConversation.conversationId(), bundle, false);
    }
}
