package com.alibaba.android.rimet.biz.home.widget;

import android.util.Log;
import android.util.SparseIntArray;

/** Unread counts of the home tabs and entries, by slot (7 is tasks). */
public final class UnReadCountManager {
    private static final String TAG = "UnReadCountManager";
    private static final UnReadCountManager INSTANCE = new UnReadCountManager();

    private final SparseIntArray counts = new SparseIntArray();

    private UnReadCountManager() {
    }

    public static UnReadCountManager getInstance() {
        return INSTANCE;
    }

    public static UnReadCountManager a() {
        return INSTANCE;
    }

    /** Sets the unread count of a slot. */
    public synchronized void a(int slot, int count) {
        counts.put(slot, count);
    }

    public synchronized int getUnreadCount(int slot) {
        return counts.get(slot, 0);
    }

    /** Logs every slot's count. */
    public synchronized void dumpUnreadCount() {
        for (int i = 0; i < counts.size(); i++) {
            Log.i(TAG, "slot " + counts.keyAt(i) + ": " + counts.valueAt(i));
        }
    }
}
