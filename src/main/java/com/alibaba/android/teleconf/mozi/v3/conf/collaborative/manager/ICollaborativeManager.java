package com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager;

import unnamed.CollaborativeNode;

/**
 * Collaborative documents shared in the conference: the listener and view types of their manager.
 */
public interface ICollaborativeManager {

    enum State {
        NONE,
        BROWSING,
        EDITING
    }

    /** Told when the shared document changes (null when none is shared). */
    interface CollaborativeChangedListener {
        void onColChanged(CollaborativeNode oldNode, CollaborativeNode newNode);

        /** The state of the shared document changed (browsing, editing); most listeners ignore it. */
        default void onNewCollaborativeInfo(State state) {
        }
    }

    /** Told when the browsing history of the shared document changes. */
    interface HistoryChangeListener {
        void onHistoryChange();
    }

    /** Told when the page switches between conference and document mode. */
    interface ModeChangeListener {
        void onModeChange(int mode);
    }

    /** The full-screen view of the shared document. */
    interface ICollaborativeFullView {
    }
}
