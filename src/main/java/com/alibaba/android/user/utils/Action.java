package com.alibaba.android.user.utils;

/** What to do once an account action has an answer, or while it is under way. */
public interface Action {
    /** The action's answer (an address, a result). */
    default void done(Object result) {
    }

    /** The action is already under way (e.g. a certification being reviewed). */
    default void onActing() {
    }
}
