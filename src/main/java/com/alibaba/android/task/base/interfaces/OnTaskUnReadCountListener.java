package com.alibaba.android.task.base.interfaces;

/** Told the number of unread tasks when it changes. */
public interface OnTaskUnReadCountListener {
    void onUnReadCountV2(int count);

    void onUnReadCount(int count);
}
