package com.alibaba.android.dingtalk.livebase;

import com.alibaba.android.dingtalk.livebase.model.LiveConversationObject;

import java.util.List;

/** Told the conversations with a live going on, each time that list changes. */
public interface LiveListChangeListener {
    void onLiveListChange(List<LiveConversationObject> list);
}
