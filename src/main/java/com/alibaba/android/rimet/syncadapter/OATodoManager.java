package com.alibaba.android.rimet.syncadapter;

import com.alibaba.android.rimet.biz.home.widget.UnReadCountManager;
import com.alibaba.android.task.base.interfaces.TaskInterface;

import unnamed.SyncUndoModelHandler;

/**
 * The OA to-do count on the home screen (unread slot 7): set from the counts that sync pushes, and
 * read again from the task module when the push was too long to carry them.
 */
public final class OATodoManager {
    static final int UNREAD_SLOT_UNDO = 7;
    private static final OATodoManager INSTANCE = new OATodoManager();

    private OATodoManager() {
    }

    public static OATodoManager a() {
        return INSTANCE;
    }

    /** Starts taking the to-do counts that sync pushes. */
    public void c() {
        SyncUndoModelHandler.init();
    }

    /** Refreshes the count from the task module. */
    public void d() {
        TaskInterface task = TaskInterface.a();
        if (task != null && task.h()) {
            a(task.g());
        }
    }

    /** A new to-do count. */
    public void a(int undoCount) {
        UnReadCountManager.a().a(UNREAD_SLOT_UNDO, undoCount);
    }
}
