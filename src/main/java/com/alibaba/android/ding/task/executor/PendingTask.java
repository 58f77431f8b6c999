package com.alibaba.android.ding.task.executor;

/** A task that runs once its wait is over, unless a newer status of its id replaced it. */
public interface PendingTask extends PendingStatus {
    void run();
}
