/*
 * Loads every conversation the IM engine lists on the shared task thread, hands a copy to the
 * inherited list handling, and then tells the page's listener on the UI thread. A failing engine
 * call ends the task with onLoadError instead. Each later list change or finished load also
 * recomputes an unread total for the listener.
 */
package com.alibaba.android.dingtalkim.session.v7.data;

import android.app.Activity;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConversationLoader;

/**
 * The loader of the all-conversations page: every kept conversation, sorted, kept in step with
 * the engine like a category's; its listener hears each load and the unread total shown.
 */
public class AllSessionDataLoader extends ConversationLoader {

    /**
     * onLoadSuccess and onLoadError are posted to the UI thread; while no listener is set, results
     * and unread totals are dropped.
     */
    public interface AllDataLoadListener {
        void onLoadSuccess(List<Conversation> conversations, boolean fullRefresh);

        void onLoadError();

        void onUpdateDisplayViewUnreadCount(int count);
    }

    private final boolean preload;
    private AllDataLoadListener allDataLoadListener;

    public AllSessionDataLoader(Activity activity, ICallback callback, boolean preload) {
        super(activity, callback, null);
        this.preload = preload;
    }

    public void setAllDataLoadListener(AllDataLoadListener listener) {
        this.allDataLoadListener = listener;
    }

    @Override
    public void loadConversations(final boolean fullRefresh) {
        postTask(new Runnable() {
            @Override
            public void run() {
                final List<Conversation> list;
                try {
                    // A start of 0 and a count of Integer.MAX_VALUE ask for the whole list in one
                    // call; only a RuntimeException is caught here.
                    list = IMEngine.getIMService(ConversationService.class).listConversations(null, 0, Integer.MAX_VALUE);
                } catch (RuntimeException e) {
                    CallbackUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (allDataLoadListener != null) {
                                allDataLoadListener.onLoadError();
                            }
                        }
                    });
                    return;
                }
                // The inherited handling gets its own copy, so whatever it does to that copy
                // leaves the list passed to onLoadSuccess as the engine returned it.
                applyConversationList(new ArrayList<>(list), fullRefresh);
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (allDataLoadListener != null) {
                            allDataLoadListener.onLoadSuccess(list, fullRefresh);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void notifyListChanged(ArrayList<DingtalkConversation> list) {
        super.notifyListChanged(list);
        updateUnreadCount(list);
    }

    @Override
    protected void notifyLoadFinished(boolean isFirstLoad, ArrayList<DingtalkConversation> list) {
        super.notifyLoadFinished(isFirstLoad, list);
        updateUnreadCount(list);
    }

    /**
     * Sums unread counts only over rows whose conversation has notifications on, so muted chats
     * add nothing: 3 unread (on) plus 5 unread (muted) gives 3. Null rows and rows without a
     * conversation are skipped.
     */
    private void updateUnreadCount(List<DingtalkConversation> list) {
        if (allDataLoadListener == null) {
            return;
        }
        int count = 0;
        for (DingtalkConversation dc : list) {
            if (dc != null && dc.mConversation != null && dc.mConversation.isNotificationEnabled()) {
                count += dc.mConversation.unreadMessageCount();
            }
        }
        allDataLoadListener.onUpdateDisplayViewUnreadCount(count);
    }
}
