package com.alibaba.android.dingtalk.search.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalk.search.base.model.MsgNarrowModel;
import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The message search's filter bar (sender, conversation, time, mute). It keeps the keyword being
 * searched, and an identity that result broadcasts for this bar carry
 * ("intent_key_msg_filter_identities").
 */
public abstract class IMsgSearchFilterView extends LinearLayout {

    private static final AtomicInteger COUNTER = new AtomicInteger();

    /** What the bar tells its page. */
    public interface ViewCallback {
        /** A filter changed: search again with the bar's filters. */
        void onConfirmClicked();

        void onCollapsed();

        void onExpanded();

        /** The bar asks to be folded. */
        default void onRequestCollapse() {
        }
    }

    /** Which promotion the bar may show: the organisation, channel and place. */
    public static class PayWallParams {
        public String corpId;
        public String channel;
        public String locationTag;
    }

    protected String keyword;
    protected final String filterIdentity = "msg_filter_" + COUNTER.incrementAndGet() + "_" + System.nanoTime();

    public IMsgSearchFilterView(Context context) {
        super(context);
    }

    public IMsgSearchFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMsgSearchFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getFilterIdentity() {
        return filterIdentity;
    }

    public abstract void setKeyword(String keyword);

    public abstract String getKeyword();

    public abstract void setResultCount(int count);

    /** Which filters show: bits 1 sender, 2 conversation, 4 time, 8 mute. */
    public abstract void setShowFilters(int filters);

    public abstract void setLimit(int limit);

    public abstract long getFilterStartTimeSpan();

    public abstract long getFilterEndTimeSpan();

    public abstract List<Long> getFilterUsers();

    public abstract List<String> getFilterConversations();

    public abstract void setCallback(ViewCallback callback);

    public abstract void setContactChooseRequest(ContactChooseRequest request);

    public abstract void resetFilters(boolean invokeCallback);

    public abstract void notifyCollapsed();

    public abstract void notifyExpanded();

    public abstract void setNarrowModel(MsgNarrowModel model);

    public abstract void setPayWallParams(PayWallParams params);

    /** Folds the bar: the page hears of it. */
    public void collapse() {
        notifyCollapsed();
    }

    public void expand() {
        notifyExpanded();
    }

    public void reset(boolean invokeCallback) {
        resetFilters(invokeCallback);
    }

    /** The start of the time filter, 0 for none. */
    public long getFilterTimeSpan() {
        return getFilterStartTimeSpan();
    }

    public boolean isExpanded() {
        return getVisibility() == VISIBLE;
    }

    /** Muted conversations are searched too. */
    public boolean isMuteEnabled() {
        return false;
    }

    /** Results are merged by conversation. */
    public boolean isMergeEnabled() {
        return false;
    }

    public boolean isFilterDisturb() {
        return isMuteEnabled();
    }

    public boolean isMergeMsg() {
        return isMergeEnabled();
    }
}
