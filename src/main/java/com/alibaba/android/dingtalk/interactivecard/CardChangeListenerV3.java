package com.alibaba.android.dingtalk.interactivecard;

import com.alibaba.android.dingtalk.interactivecard.datacenter.LooperTask;

import java.util.Collection;

/** Also told when a card's dynamic data changes and when the polling tasks change. */
public interface CardChangeListenerV3 extends CardChangeListener {
    void onDynamicDataChange(String uniqueKey, long cardInstanceId);

    void onDynamicDataLooperTaskListChange(Collection<LooperTask> tasks);
}
