package com.alibaba.android.ding.task.executor;

/** Something held back for a while before it takes effect: what it is about, its version, and how long it waits. */
public interface PendingStatus {
    /** What it is about; a newer status of the same id replaces an older one. */
    Object id();

    long version();

    long maxPendingDurationInMillis();
}
