package com.alibaba.android.ding.task.executor;

/** A cancel that stands for its wait: tasks of its id up to its version are refused meanwhile. */
public interface PendingCancelIntent extends PendingStatus {
}
