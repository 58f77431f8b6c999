/*
 * Supplies sender info and per-key view state for a sender grid keyed by MessageKey. With smart
 * groups supported, getData fetches at once through SenderInfoFetcher; otherwise the first request
 * for a key is held in pendingFetches and run after 100 ms on the main thread by PendingFetch, so
 * repeated requests for that key in the meantime collapse into one fetch. The grid animation
 * belongs to the first key that claims an activity property and plays until
 * markGridItemAnimatorDone flags that key, and line counts are cached in the key's extras.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.adapters.combinedholder.senderview.ISenderGridViewModel;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DupTextCombinedMsgViewModel implements ISenderGridViewModel {

    /**
     * Null unless built with a ChatMsgActivity, in which case isShowGridItemAnimator always
     * returns false.
     */
    private ChatMsgActivity activity;

    // 按消息合并请求，延迟100ms后再拉取发送者信息
    private Map<MessageKey, PendingFetch> pendingFetches = new HashMap<>();

    public DupTextCombinedMsgViewModel(Activity activity) {
        if(activity instanceof ChatMsgActivity) {
            this.activity = (ChatMsgActivity)activity;
        }

    }

    @Override
    public final SenderInfoResult getData(MessageKey messageKey, List<Message> messages) {
        return SenderInfoHelper.buildSenderInfo(messageKey, messages);
    }

    @Override
    public final void getData(MessageKey messageKey, List<Message> messages, Callback<SenderInfoResult> callback) {
        if(ImGrayUtil.isSmartGroupSupported()) {
            this.fetchSenderInfoOfMsgList(messageKey, messages, callback);
        } else {
            PendingFetch pendingFetch = this.pendingFetches.get(messageKey);
            if(pendingFetch == null) {
                pendingFetch = new PendingFetch(messageKey, messages, callback);
                this.pendingFetches.put(messageKey, pendingFetch);
                MainThreadHandler.getHandler().postDelayed(pendingFetch, 100L);
            } else if(pendingFetch.key == messageKey) {
                pendingFetch.messages = messages;
                pendingFetch.callback = callback;
            }
        }
    }

    private void fetchSenderInfoOfMsgList(final MessageKey messageKey, final List<Message> messages, final Callback<SenderInfoResult> callback) {
        SenderInfoFetcher.getSenderInfoOfMsgList(messages, new Callback<SenderInfoResult>() {
            @Override
            public void onProgress(SenderInfoResult result, int progress) {
            }

            @Override
            public void onSuccess(SenderInfoResult result) {
                // Only complete results are applied; the callback receives every result, partial
                // or null.
                if(result != null && result.items != null && result.complete) {
                    List<SenderInfo> items = result.items;
                    SenderInfoHelper.applySenderInfo(messageKey, messages, items);
                }

                CallbackUtils.onSuccess(callback, result);
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logStrings("DupTextCombinedMsgViewModel", new String[]{"getSenderInfoOfMsgList exception, code=", code, ",reason=", reason});
                CallbackUtils.onException(callback, code, reason);
            }
        });
    }

    @Override
    public final boolean isShowGridItemAnimator(MessageKey messageKey) {
        if(messageKey == null) {
            return false;
        } else {
            boolean isAnimatorOwner = false;
            if(this.activity != null) {
                Object property;
                // The first key to ask stores itself on the activity and owns the animation; a
                // later key owns it only if it is that same object.
                if((property = this.activity.getProperty("k_show_dup_text_animator")) == null) {
                    this.activity.setProperty("k_show_dup_text_animator", messageKey);
                    isAnimatorOwner = true;
                } else if(messageKey == property) {
                    isAnimatorOwner = true;
                }
            }

            if(!isAnimatorOwner) {
                return false;
            } else {
                // Compared by identity with Boolean.TRUE, which is exactly what
                // markGridItemAnimatorDone stores.
                return messageKey.getExtra("show_grid_animator_msg_done") != Boolean.TRUE;
            }
        }
    }

    @Override
    public final void markGridItemAnimatorDone(MessageKey messageKey) {
        if(messageKey == null) {
            return;
        }

        messageKey.putExtra("show_grid_animator_msg_done", Boolean.TRUE);
    }

    @Override
    public final int getCachedLines(MessageKey messageKey) {
        if(messageKey == null) {
            return 0;
        } else {
            Integer lines = (Integer)messageKey.getExtra("current_view_lines");
            // A key with no cached lines gives 0.
            return NumberParser.getIntOrDefault(lines, 0);
        }
    }

    @Override
    public final void putCacheLines(MessageKey messageKey, int lines) {
        if(messageKey != null) {
            messageKey.putExtra("current_view_lines", lines);
        }

    }

    /**
     * Fields stay mutable so getData can replace messages and callback before the run.
     */
    final class PendingFetch implements Runnable {
        MessageKey key;
        List<Message> messages;
        Callback<SenderInfoResult> callback;

        PendingFetch(MessageKey key, List<Message> messages, Callback<SenderInfoResult> callback) {
            this.key = key;
            this.messages = messages;
            this.callback = callback;
        }

        @Override
        public final void run() {
            // Removing first lets a request arriving after this point schedule a new delayed fetch
            // instead of updating this one, which has already started.
            DupTextCombinedMsgViewModel.this.pendingFetches.remove(this.key);
            DupTextCombinedMsgViewModel.this.fetchSenderInfoOfMsgList(this.key, this.messages, this.callback);
        }
    }
}
